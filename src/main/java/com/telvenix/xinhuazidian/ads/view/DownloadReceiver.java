/*
 * Opens the package installer when a DownloadManager download finishes, but only for the download
 * whose id is held in AdsState.downloadId.
 */
package com.telvenix.xinhuazidian.ads.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.telvenix.xinhuazidian.ads.AdsState;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadManager dManager=(DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
	
		if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())){

			DownloadManager.Query query=new DownloadManager.Query();
			long downId=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			// A missing extra reads as 0, and a stored id of 0 means no download is pending, so
			// both cases are ignored, as are other downloads.
			if(AdsState.downloadId==0||downId!=AdsState.downloadId){
			}else{ 
			query.setFilterById(downId);
			Cursor cursor=dManager.query(query);
			if(cursor.moveToFirst()){
				String fileLocation=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
				if(fileLocation!=null){
					Uri fileUri=Uri.fromFile(new File(fileLocation));
					Intent install=new Intent(Intent.ACTION_VIEW);
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					install.setDataAndType(fileUri, "application/vnd.android.package-archive");
					context.startActivity(install);
					// Resetting the id means a repeated completion broadcast for the same download
					// opens no second installer.
					AdsState.downloadId=0;
				}
				}
				cursor.close();
			}
		}
				
	}

	
}
