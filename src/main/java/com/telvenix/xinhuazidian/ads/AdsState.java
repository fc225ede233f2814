/*
 * Static, app-wide state of the current ad and its pending download id.
 */
package com.telvenix.xinhuazidian.ads;

public class AdsState {
	public static String gameName;
	public static String detail;
	public static String downloadUrl;
	public static String iconUrl;
	public static long downloadId;
}
