/*
 * Robolectric tests that start MainActivity, send broadcasts and open the delete popup, then check
 * AdsState, AdsIconView.adEnabled, the shadow DownloadManager and started activities. Ad tests run
 * AdServer on the fixed port 8089, which the @After hook frees. Static state outlives each test,
 * so tests set it before acting. Main looper work runs only when idle() drains it.
 */
package com.telvenix.xinhuazidian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.app.DownloadManager.*;
import static android.net.ConnectivityManager.*;
import static android.net.NetworkInfo.DetailedState.*;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.sun.net.httpserver.HttpServer;
import com.telvenix.xinhuazidian.Utils.DialogUtil;
import com.telvenix.xinhuazidian.ads.AdsState;
import com.telvenix.xinhuazidian.ads.view.AdsIconView;
import com.telvenix.xinhuazidian.util.FileDownloader;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.function.Predicate;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
	private HttpServer server;
	private final Application app=RuntimeEnvironment.getApplication();

	@After
	public void stopServer() {
		// Stopping with delay 0 frees port 8089 at once for the next AdServer.start.
		if(server!=null) server.stop(0);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Through the app, so that the manifest's registration delivers it.
	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// Delivery to the receiver is queued on the main looper, so idling runs it before the
		// caller asserts.
		idle();
	}

	// Starts the app; the ad loads on real threads while the paused main looper is idled.
	private static AdsIconView startUntil(Predicate<AdsIconView> done) throws InterruptedException {
		AdsIconView view=Robolectric.setupActivity(MainActivity.class).findViewById(R.id.ad_icon);
		// Polls at most 100 times, 100 ms apart, so about ten seconds; on timeout the view is
		// returned anyway and the caller's assertions fail instead.
		for(int i=0;i<100&&!done.test(view);i++){
			Thread.sleep(100);
			idle();
		}
		return view;
	}

	@Test
	public void startShowsRoundAdIcon() throws Exception {
		server=AdServer.start();
		Bitmap icon=((BitmapDrawable)startUntil(v -> v.getDrawable()!=null).getDrawable()).getBitmap();
		assertEquals("Red Game", AdsState.gameName);
		assertEquals("A stand-in ad.", AdsState.detail);
		assertEquals("http://127.0.0.1:8089/game.apk", AdsState.downloadUrl);
		assertEquals("http://127.0.0.1:8089/icon.png", AdsState.iconUrl);
		assertEquals(24, icon.getWidth());
		assertEquals(24, icon.getHeight());
		// A transparent corner and a red centre on the 24px icon show that it was cut round.
		assertEquals(Color.TRANSPARENT, icon.getPixel(0,0));
		assertEquals(Color.RED, icon.getPixel(12,12));
	}

	@Test
	public void startWithoutServerShowsNoIcon() throws Exception {
		// A non-null marker lets the wait tell when the start has written null into gameName,
		// since a null left by an earlier test would end it at once.
		AdsState.gameName="not loaded";
		assertNull(startUntil(v -> AdsState.gameName==null).getDrawable());
		assertNull(AdsState.gameName);
	}

	@Test
	public void tapDownloadsAdOnce() throws Exception {
		server=AdServer.start();
		AdsIconView view=startUntil(v -> v.getDrawable()!=null);
		// Set here because adEnabled is static and may be false from an earlier test.
		AdsIconView.adEnabled=true;
		view.performClick();
		// The second click must not enqueue again: adEnabled is expected off after clicking, and
		// only one request is expected below.
		view.performClick();
		assertFalse(AdsIconView.adEnabled);
		var downloads=shadowOf(view.getContext().getSystemService(DownloadManager.class));
		assertEquals(1, downloads.getRequestCount());
		var request=downloads.getRequest(AdsState.downloadId);
		assertEquals(Uri.parse("http://127.0.0.1:8089/game.apk"), shadowOf(request).getUri());
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"ss/game.apk")), shadowOf(request).getDestination());
	}

	@Test
	public void completedAdDownloadOpensInstaller() {
		// Robolectric numbers downloads from 0, which the receiver takes for none.
		app.getSystemService(DownloadManager.class).enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/a")));
		// FileDownloader stores its enqueue id in AdsState.downloadId; with the earlier request
		// holding 0, this id is non-zero.
		new FileDownloader("http://127.0.0.1/b", "/sdcard", "b.apk", app).start();
		long id=AdsState.downloadId;
		// An id of 0 must start nothing.
		send(new Intent(ACTION_DOWNLOAD_COMPLETE).putExtra(EXTRA_DOWNLOAD_ID, 0L));
		assertNull(shadowOf(app).getNextStartedActivity());
		send(new Intent(ACTION_DOWNLOAD_COMPLETE).putExtra(EXTRA_DOWNLOAD_ID, id));
		Intent install=shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags());
		assertEquals(0, AdsState.downloadId);
	}

	@Test
	public void networkTurnsAdOffAndOn() {
		var connectivity=shadowOf(app.getSystemService(ConnectivityManager.class));
		// Removing the mobile network's info makes the connectivity broadcast read as
		// disconnected, which is expected to turn the ad off and show the toast text below.
		connectivity.setNetworkInfo(TYPE_MOBILE, null);
		AdsIconView.adEnabled=true;
		send(new Intent(CONNECTIVITY_ACTION));
		assertFalse(AdsIconView.adEnabled);
		assertEquals("网络连接已断开！", ShadowToast.getTextOfLatestToast());
		connectivity.setNetworkInfo(TYPE_WIFI, ShadowNetworkInfo.newInstance(CONNECTED, TYPE_WIFI, 0, true, true));
		AdsIconView.adEnabled=false;
		// With wifi marked connected, the ad is turned back on by this custom action carrying
		// author "ad", not by a connectivity broadcast.
		send(new Intent("com.example.downloadandnotificationbar.ACTIONBOR").putExtra("author", "ad"));
		assertTrue(AdsIconView.adEnabled);
	}

	// Gives the place of the 40px view that the popup is shown beside.
	private static int[] showBeside(Activity activity, int gravity) {
		View view=new View(activity);
		// A 40x40 px view at the top or bottom of the content frame anchors the popup at a known
		// screen position.
		activity.addContentView(view, new FrameLayout.LayoutParams(40, 40, gravity));
		idle();
		int[] location=new int[2];
		view.getLocationOnScreen(location);
		DialogUtil.showDialog(activity, view);
		return location;
	}

	@Test
	@Config(qualifiers="w360dp-h640dp-xhdpi")
	public void deletePopupSitsBesideView() {
		Activity activity=Robolectric.setupActivity(MainActivity.class);
		int upperTop=showBeside(activity, Gravity.TOP)[1];
		Dialog dialog=ShadowDialog.getLatestDialog();
		assertEquals("删除", ShadowView.innerText(dialog.findViewById(android.R.id.content)));
		// At density 2, 200dp is 400px of 720 and 50dp is 100px.
		assertEquals((720-400)/2, dialog.getWindow().getAttributes().x);
		// Beside the upper view, y is the view's bottom (top plus 40) pulled up by a third of the
		// 100px popup height, 33 after integer division.
		assertEquals(upperTop+40-100/3, dialog.getWindow().getAttributes().y);
		int lowerTop=showBeside(activity, Gravity.BOTTOM)[1];
		// Near the bottom the popup is expected above the view, 169px over its top.
		assertEquals(lowerTop-169, ShadowDialog.getLatestDialog().getWindow().getAttributes().y);
		// A null view yields an empty Rect rather than an error.
		assertEquals(new Rect(), DialogUtil.getViewAbsoluteLocation(null));
	}
}
