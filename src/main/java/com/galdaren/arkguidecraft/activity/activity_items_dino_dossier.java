/*
 * Shows a map image from the app assets in a zoomable WebView and lets the user switch maps.
 * onCreate loads the caves map at start; tapping the map_title text opens dialogMaps, which
 * reloads the WebView with the chosen image and then closes itself.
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

public class activity_items_dino_dossier extends Activity {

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
		setContentView(R.layout.activity_items_maps);

		wV = (WebView) findViewById(R.id.webView1);

		// The base URL points at the assets folder, so the relative src in the HTML resolves to an
		// image bundled in the app's assets.
		wV.loadDataWithBaseURL("file:///android_asset/",
				"<img src='map_caves.jpg' />", "text/html", "utf-8", null);
		wV.getSettings().setJavaScriptEnabled(true);
		wV.getSettings().setBuiltInZoomControls(true);

		((TextView) findViewById(R.id.map_title))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						dialogMaps();

					}

				});

	}

	private void dialogMaps() {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity_items_dino_dossier.this);
		builder.setTitle(getResources().getString(R.string.maps_title))
				.setItems(R.array.maps_array,
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int which) {
								Log.i("SELECT", String.valueOf(which));
								// Index 0 shows the caves map and index 1 the respawn map; any
								// other index just closes the dialog and keeps the current image.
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
}
