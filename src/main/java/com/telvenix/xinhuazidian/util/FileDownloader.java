/*
 * Queues one download from url to dir/fileName through the system DownloadManager and keeps its id
 * in AdsState.downloadId for later matching.
 */
package com.telvenix.xinhuazidian.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.telvenix.xinhuazidian.ads.AdsState;

import java.io.File;

public class FileDownloader {
	private final String url;
	private final String dir;
	private final String fileName;
	private final Context context;

	public FileDownloader(String url, String dir, String fileName, Context context) {
		this.url=url;
		this.dir=dir;
		this.fileName=fileName;
		this.context=context;
	}

	public void start() {
		DownloadManager.Request request=new DownloadManager.Request(Uri.parse(url));
		request.setDestinationUri(Uri.fromFile(new File(dir,fileName)));
		DownloadManager dManager=(DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		// Each start overwrites the stored id, so only the latest download is tracked.
		AdsState.downloadId=dManager.enqueue(request);
	}
}
