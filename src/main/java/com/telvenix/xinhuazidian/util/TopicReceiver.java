/*
 * Keeps AdsIconView.adEnabled in line with network state. A custom broadcast carrying an author
 * extra enables it, and every broadcast then checks mobile and Wi-Fi connectivity.
 */
package com.telvenix.xinhuazidian.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.telvenix.xinhuazidian.ads.view.AdsIconView;

public class TopicReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.example.downloadandnotificationbar.ACTIONBOR")){
			if(intent.getStringExtra("author")!=null){
				AdsIconView.adEnabled=true;
				
			
			}

		}
		// This check runs whatever the action, so its result replaces the value set above.
		ConnectivityManager connectivity=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo=connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo=connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Devices without a mobile or Wi-Fi radio return null for that network type
		boolean mobileConnected=mobileInfo!=null&&mobileInfo.isConnected();
		boolean wifiConnected=wifiInfo!=null&&wifiInfo.isConnected();
		// With neither network connected, ad downloads are turned off and a short toast is shown.
		if(!mobileConnected&&!wifiConnected){
    		Log.i("unconnect--->", "unconnect");
    		AdsIconView.adEnabled=false;
			Toast.makeText(context, "网络连接已断开！", Toast.LENGTH_SHORT).show();
		}else{
			AdsIconView.adEnabled=true;
		}
	}

}
