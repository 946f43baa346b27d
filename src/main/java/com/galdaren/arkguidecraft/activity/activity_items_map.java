/*
 * Shows a game map image in a WebView and lets the user switch maps. onCreate loads the respawn
 * map from the app assets and turns on zoom controls. Tapping the title opens dialogMaps, which
 * lists the maps_array entries and reloads the WebView with the chosen image.
 */
package com.galdaren.arkguidecraft.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.helper.ShaPref;

public class activity_items_map extends Activity {

	// App
	private WebView wV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			ShaPref shaPref = new ShaPref();
			if (shaPref.isScreenLocked(getApplicationContext())) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		} catch (Exception e) {
		}
		setContentView(R.layout.activity_items_maps);

		wV = (WebView) findViewById(R.id.webView1);
		// The asset base URL lets the bare file name in the img tag resolve inside the app's
		// assets folder.
		wV.loadDataWithBaseURL("file:///android_asset/",
				"<img src='map_respawn.png' />", "text/html", "utf-8", null);
		wV.getSettings().setJavaScriptEnabled(true);
		wV.getSettings().setBuiltInZoomControls(true);
		TextView tvtitle = (TextView) findViewById(R.id.map_title);
		tvtitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogMaps();
			}

		});

	}

	/**
	 * Index 0 shows the caves map and index 1 the respawn map. Any other index only closes the
	 * dialog and leaves the current image.
	 */
	private void dialogMaps() {

		AlertDialog.Builder maps_builder = new AlertDialog.Builder(this);

		maps_builder.setTitle(getResources().getString(R.string.maps_title))
				.setItems(R.array.maps_array,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Log.i("SELECT", String.valueOf(which));
								if (which == 0) {
									wV.loadDataWithBaseURL(
											"file:///android_asset/",
											"<img src='map_caves.jpg' />",
											"text/html", "utf-8", null);
									// Settings are set again after each load, matching the setup
									// in onCreate.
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
		maps_builder.create();
		maps_builder.show();

	}
}
