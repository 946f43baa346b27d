package com.galdaren.arkguidecraft.dynamicmap;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Fetches the tiles of DynamicMapReal: when the folder holds no tiles yet, the zip archive (level
 * folders 1000, 500, 250, 125) is downloaded in the background and unpacked there, then the map
 * is reopened.
 */
public class DynamicMapRealDownload {
	private final Activity activity;

	public DynamicMapRealDownload(Activity a) {
		activity = a;
	}

	/** Empty url and folder mean the default archive and external storage galdaren_apps/ARK/ark_map_real. */
	public void downloadFile(String url, String folder) {
		final String from = url.equals("") ? "http://files.example/downloads/ark_map_real.zip" : url;
		final File to = folder.equals("") ? new File(Environment.getExternalStorageDirectory(), "galdaren_apps/ARK/ark_map_real") : new File(folder);
		String[] tiles = new File(to, "1000").list();
		if (tiles != null && tiles.length > 0) {
			return;
		}
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					ZipInputStream zip = new ZipInputStream(new URL(from).openStream());
					byte[] buffer = new byte[8192];
					for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
						File file = new File(to, entry.getName());
						if (entry.isDirectory()) {
							file.mkdirs();
							continue;
						}
						file.getParentFile().mkdirs();
						FileOutputStream out = new FileOutputStream(file);
						for (int n; (n = zip.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
						out.close();
					}
					zip.close();
					return true;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean done) {
				if (done) {
					activity.recreate();
				}
			}
		}.execute();
	}
}
