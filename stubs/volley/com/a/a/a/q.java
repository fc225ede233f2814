// Stand-in for an obfuscated Volley class, the image request: hands on to Volley's ImageRequest.
package com.a.a.a;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

public class q extends ImageRequest {
	public q(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
			Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
		super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
	}
}
