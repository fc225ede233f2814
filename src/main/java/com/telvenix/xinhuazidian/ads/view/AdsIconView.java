/*
 * Shows an ad's icon as a circular image and starts a file download when the icon is tapped. After
 * inflation, the view registers itself as its own click listener and runs LoadIconTask. That task
 * fetches the AdInfo off the main thread, copies its fields into the static AdsState, and queues a
 * Volley request for the icon. The Volley listeners then crop the returned bitmap to a circle and
 * show it, or log the failure. The static adEnabled flag gates clicks: a click starts one download
 * and clears the flag, and TopicReceiver sets it again.
 */
package com.telvenix.xinhuazidian.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.telvenix.xinhuazidian.model.AdInfo;
import com.telvenix.xinhuazidian.ads.AdsState;
import com.telvenix.xinhuazidian.util.AdInfoLoader;
import com.telvenix.xinhuazidian.util.FileDownloader;

public class AdsIconView extends ImageView implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance; while it is false, clicks start no download.
	 */
	public static boolean adEnabled=true;
 private String imageUrl=null;
 private String title=null;
 private Bitmap iconBitmap=null;
 private Bitmap roundedIcon=null;
 private PopupWindow popupWindow; 
 private View popupView; 
 /**
  * The background load replaces this default, so a click before that load finishes uses this empty
  * instance.
  */
 public  AdInfo  adInfo=new AdInfo();
 final String  cacheDir=Environment.getExternalStorageDirectory()+"/ss";
 @Override
 public void onClick(View view) {
	if(adEnabled==true){
		new FileDownloader(adInfo.getDownloadUrl(),cacheDir,adInfo.getFileName()  ,getContext()).start();
		// Clearing the flag right after starting a download means repeated taps do nothing until
		// adEnabled is set true again.
		adEnabled=false;
	 }
	 if (adEnabled==true)
	 view.setAnimation(null);
	}
 public AdsIconView(Context context) {
  super(context);
 }

 public AdsIconView(Context context, AttributeSet attrs) {
  super(context, attrs);
 }

 public AdsIconView(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
 }

 @Override
 protected void onFinishInflate() {
  super.onFinishInflate();
  setOnClickListener(this);
  new LoadIconTask().execute();

 }

 // Crops the bitmap to a circle.
 private static Bitmap makeCircle(Bitmap bitmap) {
	  // Uses the shorter side, so a 200x100 bitmap gives a 100x100 result, and the source rect
	  // takes its top-left 100x100 region.
	  int size = Math.min(bitmap.getHeight(), bitmap.getWidth());
	 
	  Bitmap imageBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
	  Canvas canvas = new Canvas(imageBitmap);

	  Paint paint = new Paint();
	  Rect rect = new Rect(0,0, size, size);
	  RectF rectF = new RectF(rect);

	  canvas.drawOval(rectF, paint);
	  // The opaque oval drawn first acts as the mask: SRC_IN keeps the bitmap's pixels only where
	  // the oval has alpha, so the corners stay transparent.
	  paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	  canvas.drawBitmap(bitmap, rect, rectF, paint);

	  return imageBitmap;
	 }
 
 
 class LoadIconTask extends AsyncTask< Void, Void, AdInfo >
 {
	 @Override
	 protected  AdInfo doInBackground( Void... params )
	 {
	   return loadAdInfo(params); 
	  }
	 @Override
	 protected void onPostExecute( AdInfo adInfo )
	  {
	   
	    handleResult(adInfo);

	  }
	 /**
	  * Runs on the worker thread and only queues the icon request; Volley later calls the
	  * listeners on the main thread.
	  */
	 protected  AdInfo loadAdInfo( Void... params ) {
		 adInfo=AdInfoLoader.getInstance(getContext()).getAdInfo();
			AdsState.gameName=adInfo.getName();
			AdsState.detail=adInfo.getDetail();
			AdsState.downloadUrl=adInfo.getDownloadUrl();
		 AdsState.iconUrl=adInfo.getIconUrl();
		 System.out.println("icon:"+adInfo.getIconUrl());
		 String iconUrl=adInfo.getIconUrl();
		 System.out.println("gameName="+adInfo.getName());
		 if(iconUrl!=null){
			 
			  // A max width and height of 0 mean Volley does not scale the image.
			  ImageRequest imageRequest=new ImageRequest(iconUrl, 
						new IconLoadedListener(this),
						0,
						0,
						Bitmap.Config.RGB_565,
						new IconLoadErrorListener(this)
						);
				
				Volley.newRequestQueue(getContext()).add(imageRequest);
		 }
	 return adInfo; }
	 protected void handleResult( AdInfo result )
	 {
	  super.onPostExecute( result );
	 }
 }

 class IconLoadedListener implements Response.Listener<Bitmap>
 {
	 IconLoadedListener( LoadIconTask task ) {}
	 @Override
	 public void onResponse( Bitmap bitmap )
	 {
	  iconBitmap=bitmap;
	  roundedIcon=makeCircle(bitmap);
	  setImageBitmap(roundedIcon);
	 }
 }

 class IconLoadErrorListener implements Response.ErrorListener
 {
	 IconLoadErrorListener( LoadIconTask task ) {}
	 @Override
	 public void onErrorResponse( VolleyError error )
	 {
	  Log.e("AdsIconView", "icon load failed", error);
	 }
 }
}
