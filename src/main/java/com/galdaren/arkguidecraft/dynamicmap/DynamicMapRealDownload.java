package com.galdaren.arkguidecraft.dynamicmap;

import android.app.Activity;

// SKELETON: to be completed (map issue).
public class DynamicMapRealDownload {
	public DynamicMapRealDownload(Activity a) { }
	public void downloadFile(String url, String folder) { }
}
