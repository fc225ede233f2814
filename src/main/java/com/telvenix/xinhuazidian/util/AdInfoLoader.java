/*
 * Fetches the ad JSON from the URL in the ad_info_url string resource and maps it to an AdInfo,
 * blocking the calling thread on network I/O.
 */
package com.telvenix.xinhuazidian.util;

import android.content.Context;
import android.util.Log;

import com.telvenix.xinhuazidian.R;
import com.telvenix.xinhuazidian.model.AdInfo;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class AdInfoLoader {
	private final Context context;

	private AdInfoLoader(Context context) {
		this.context=context;
	}

	public static AdInfoLoader getInstance(Context context) {
		return new AdInfoLoader(context);
	}

	// Reads the ad from the server; an ad that can't be read has null fields.
	public AdInfo getAdInfo() {
		try(InputStream in=new URL(context.getString(R.string.ad_info_url)).openStream()){
			// The \\A delimiter makes next() return the whole body as one token; an empty body
			// throws and falls to the catch.
			JSONObject json=new JSONObject(new Scanner(in,"UTF-8").useDelimiter("\\A").next());
			// A null fallback keeps absent keys null rather than empty strings.
			return new AdInfo(json.optString("name",null),json.optString("detail",null),
					json.optString("iconUrl",null),json.optString("downloadUrl",null),json.optString("fileName",null));
		}catch(Exception e){
			Log.e("AdInfoLoader", "can't load ad info", e);
			return new AdInfo();
		}
	}
}
