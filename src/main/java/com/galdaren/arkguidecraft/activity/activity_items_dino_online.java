/*
 * Shows one dinosaur image, loaded from the URL passed in the "imageurl" extra, in a zoomable
 * WebView, with a title taken from that URL. getFileName builds the title. Callback keeps link
 * loads inside the WebView and, after each page finishes, records its scale as the initial scale.
 * dialogMaps offers the same asset map picker as the dossier screen.
 */
package com.galdaren.arkguidecraft.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.helper.ShaPref;

public class activity_items_dino_online extends Activity {

	private WebView wV;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			if (new ShaPref().isScreenLocked(getApplicationContext())) {
				setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		} catch (Exception e) {
		}
		setContentView(R.layout.activity_items_dino_online);

		final String imgURL = getIntent().getStringExtra("imageurl");
		// Fallback title used when getFileName throws, such as when the extra is missing and
		// imgURL is null.
		String FileDino = "DINOSAUR";
		try {
			FileDino = getFileName(imgURL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TextView mTView = (TextView) findViewById(R.id.dino_title);
		

		wV = (WebView) findViewById(R.id.webView1);

		wV.setWebViewClient(new Callback());
		wV.getSettings().setBuiltInZoomControls(true);
		wV.loadUrl(imgURL);
		mTView.setText(FileDino);

	}
	
	/**
	 * Strips the fixed download prefix, turns underscores into spaces, removes ".jpg" and
	 * upper-cases the rest; for example, a URL ending in the prefix plus "giga_rex.jpg" gives
	 * "GIGA REX". A URL with any other prefix keeps that prefix in the title.
	 */
	private String getFileName(final String Img) {

		String name = "";

		name = Img
				.replace("http://files.example/downloads/dinos/dino_", "")
				.replaceAll("_", " ").replaceAll(".jpg", "").toUpperCase();

		return name;
	}

	private void dialogMaps() {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity_items_dino_online.this);
		builder.setTitle(getResources().getString(R.string.maps_title))
				.setItems(R.array.maps_array,
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int which) {
								Log.i("SELECT", String.valueOf(which));
								if (which == 0) {
									wV.loadDataWithBaseURL(
											"file:///android_asset/",
											"<img src='map_caves.jpg' />",
											"text/html", "utf-8", null);
									wV.getSettings().setJavaScriptEnabled(true);
									wV.getSettings().setBuiltInZoomControls(true);
								} else if (which == 1) {
									wV.loadDataWithBaseURL(
											"file:///android_asset/",
											"<img src='map_respawn.png' />",
											"text/html", "utf-8", null);
									wV.getSettings().setJavaScriptEnabled(true);
									wV.getSettings().setBuiltInZoomControls(true);
								}

								dialog.cancel();

							}
						});
		builder.create();
		builder.show();
	}

	private class Callback extends WebViewClient {
		/**
		 * Returning false lets the WebView load the new URL itself instead of handing it to
		 * another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			return(false);
		}
		@Override
		public void onPageFinished(final WebView view, final String url) {
			// getScale gives a factor such as 1.5, while setInitialScale takes a percentage, so
			// 1.5 becomes 150.
			final float zoomPercent = view.getScale();
			view.setInitialScale((int) (100.0f * zoomPercent));
		}
	}
}
