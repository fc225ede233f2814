// Stand-in for an obfuscated Volley class, the holder of the app's request queue: hands on to Volley.
package com.a.a.a;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ab {
	private static ab instance;
	private final RequestQueue queue;

	private ab(Context context) {
		queue=Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized ab a(Context context) {
		if(instance==null) instance=new ab(context);
		return instance;
	}

	public void a(Request<?> request) {
		queue.add(request);
	}
}
