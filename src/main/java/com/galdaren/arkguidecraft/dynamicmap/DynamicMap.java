/*
 * Builds a 2000 by 2000 tiled map screen from four detail levels of tile images, then lays image
 * markers over it: three obelisks, eighteen caves and every row stored in the user's marker
 * database. onCreate sets things up in a fixed order: orientation, helper, buttons, tile size and
 * levels, markers, tap listener, then the initial frame and scale. Every marker goes through
 * placeMarker, which stores a label string as the view's tag, and the marker tap listener shows
 * that tag in a toast. Coordinates pass through map_helper's getPixelLon and getPixelLat before
 * reaching the TileView, and the add and view buttons hand their work to the same helper instance.
 */
package com.galdaren.arkguidecraft.dynamicmap;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.activity.activity_items_map;
import com.galdaren.arkguidecraft.helper.AdaptadorDBPosMark;
import com.galdaren.arkguidecraft.helper.ShaPref;
import com.qozix.tileview.TileView;
import com.qozix.tileview.markers.MarkerEventListener;

public class DynamicMap extends TileViewActivity {
	/**
	 * Assigned once in onCreate before any marker is placed. addObelisk, addCaves, addUserMarkers
	 * and the add and view handlers all read it, so it must be set before they run.
	 */
	private map_helper helper;

	/**
	 * btn_add and btn_view are first taken from the base class getters and later replaced by
	 * findViewById in implementButtonsAddView. btn_resp keeps the getter's value, and btn_real
	 * comes only from its layout id.
	 */
	private Button btn_add, btn_view, btn_resp, btn_real;

	// *******************************************************************************
	// Activity on Create
	// *******************************************************************************
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The orientation is set to unspecified only when isScreenLocked returns true. Any
		// exception while reading the setting is swallowed, which leaves the activity's current
		// orientation unchanged.
		try {
			ShaPref sha = new ShaPref();
			if (sha.isScreenLocked(getApplicationContext())) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		} catch (Exception e) {
		}

		helper = new map_helper(this);

		// Get initial access to the TileView for setup
		TileView tileView = getTileView();
		btn_add = getButtonAddView();
		btn_view = getButtonViewView();
		btn_resp = getButtonRespawnView();
		btn_real =(Button) findViewById(R.id.tileview_btn00_change);

		// Starts DynamicMapReal. This activity does not call finish here.
		btn_real.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DynamicMap.this, DynamicMapReal.class));
			}
		});
		// Must run after btn_resp is assigned above, because implementButtonsAddView sets a
		// listener on it and never looks it up itself; if it were still null, that call would
		// throw a NullPointerException.
		implementButtonsAddView();

		// Plain taps on the map surface only show a fixed toast. Taps on markers are handled
		// separately by the MarkerEventListener added below.
		tileView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(getApplicationContext(), "hola", Toast.LENGTH_SHORT).show();
			}
		});

		// Size of original image
		tileView.setSize(2000, 2000);

		// Detail levels
		tileView.addDetailLevel(1f, "tiles/ark_map/1000/%col%_%row%.jpg", "samples/ark_map.jpg");
		// Each level's folder name is its scale times 1000, so 0.5 reads from .../500/ and 0.125
		// from .../125/. The setScale(0.5) at the end of onCreate matches the 500 set exactly.
		tileView.addDetailLevel(0.5f, "tiles/ark_map/500/%col%_%row%.jpg", "samples/ark_map.jpg");
		tileView.addDetailLevel(0.25f, "tiles/ark_map/250/%col%_%row%.jpg", "samples/ark_map.jpg");
		tileView.addDetailLevel(0.125f, "tiles/ark_map/125/%col%_%row%.jpg", "samples/ark_map.jpg");

		// Let's pinch, dammit!
		tileView.setScaleLimits(0, 2);

		// Set anchor point to maker
		tileView.setMarkerAnchorPoints(-0.5f, -0.5f);

		// **************************************************************
		// Add the obelisks
		addObelisk();

		// Add caves
		addCaves();

		// Add User Markers
		try {
			// The try block means a bad stored row, such as a coordinate that Double.parseDouble
			// cannot read, only prints a stack trace. The tap listener, frame and scale below are
			// still set up, and user markers placed before the failing row stay on the map.
			addUserMarkers();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Listen for taps on markers
		tileView.addMarkerEventListener(new MarkerEventListener() {
			@Override
			public void onMarkerTap(View view, int x, int y) {
				// The tag is always the label set in placeMarker, so a tap shows text such as "Red
				// Obelisk - 25.5 / 25.26".
				Toast.makeText(getApplicationContext(), view.getTag().toString(), Toast.LENGTH_SHORT).show();
			}
		});

		// Frame the view at 1000 / 1000
		frameTo(1000, 1000);

		// Start zoom on a sample zoom level
		tileView.setScale(0.5);
	}

	// *******************************************************************************
	// Markers
	// *******************************************************************************
	private void placeMarker(int idImage, double lon, double lat, String markerID) {
		// Each call creates a new ImageView, so calling an add method twice would stack duplicate
		// markers. Callers pass lon and lat already converted by helper.getPixelLon and
		// getPixelLat.
		ImageView marker = new ImageView(this);
		marker.setImageResource(idImage);
		marker.setTag(markerID);
		getTileView().addMarker(marker, lon, lat);
	}

	// *******************************************************************************
	// Obelisk
	// *******************************************************************************
	private void addObelisk() {
		// Red Obelisk is at 25.5 / 25.26, and it never moves. Add a marker.
		placeMarker(R.drawable.ic_obelisk_red, helper.getPixelLon(25.26), helper.getPixelLat(25.5), "Red Obelisk - 25.5 / 25.26");

		// Green Obelisk is at 79.8 / 17.14, and it never moves. Add a marker.
		placeMarker(R.drawable.ic_obelisk_green, helper.getPixelLon(17.14), helper.getPixelLat(79.8), "Green Obelisk - 79.8 / 17.14");

		// Blue Obelisk is at 58.9 / 72.2, and it never moves. Add a marker.
		placeMarker(R.drawable.ic_obelisk_blue, helper.getPixelLon(72.2), helper.getPixelLat(58.9), "Blue Obelisk - 58.9 / 72.2");
	}

	// *******************************************************************************
	// Caves
	// *******************************************************************************
	private void addCaves() {
		// Cave 1 Underwater
		placeMarker(R.drawable.ic_cave_underwater, helper.getPixelLon(10.1), helper.getPixelLat(16), "Underwater - 16.0 / 10.1");

		// Cave 2 Underwater
		placeMarker(R.drawable.ic_cave_underwater, helper.getPixelLon(21.5), helper.getPixelLat(10), "Underwater - 10.0 / 21.5");

		// Cave 3 Underwater
		placeMarker(R.drawable.ic_cave_underwater, helper.getPixelLon(39.5), helper.getPixelLat(10.4), "Underwater - 10.4 / 39.5");

		// Cave 4 Underwater
		placeMarker(R.drawable.ic_cave_underwater, helper.getPixelLon(89.7), helper.getPixelLat(6.3), "Underwater - 06.3 / 89.7");

		// Cave 5 Underwater
		placeMarker(R.drawable.ic_cave_underwater, helper.getPixelLon(11.2), helper.getPixelLat(50.5), "Underwater - 50.5 / 11.2");

		// Cave 6 Underwater
		placeMarker(R.drawable.ic_cave_underwater, helper.getPixelLon(91.5), helper.getPixelLat(36.3), "Underwater - 36.3 / 91.5");

		// Cave 7 Underwater
		placeMarker(R.drawable.ic_cave_underwater, helper.getPixelLon(91.9), helper.getPixelLat(52.7), "Underwater - 52.7 / 91.9");

		// Cave 8 Underwater
		placeMarker(R.drawable.ic_cave_underwater, helper.getPixelLon(9.9), helper.getPixelLat(83), "Underwater - 83.0 / 9.9");

		// Cave 9 Underwater
		placeMarker(R.drawable.ic_cave_underwater, helper.getPixelLon(14.0), helper.getPixelLat(90.8), "Underwater - 90.8 / 14.0");

		// Cave 10 Underwater
		placeMarker(R.drawable.ic_cave_underwater, helper.getPixelLon(36.8), helper.getPixelLat(89.8), "Underwater - 89.8 / 36.8");

		// Cave 11 Underwater
		placeMarker(R.drawable.ic_cave_underwater, helper.getPixelLon(71.3), helper.getPixelLat(90.3), "Underwater - 90.3 / 71.3");

		// Cave 12 Underwater
		placeMarker(R.drawable.ic_cave_underwater, helper.getPixelLon(89.7), helper.getPixelLat(87.4), "Underwater - 87.4 / 89.7");

		// Cave 1 Terrain
		placeMarker(R.drawable.ic_cave_terrain, helper.getPixelLon(19.0), helper.getPixelLat(19.1), "North West - 19.1 / 19.0");

		// Cave 2 Terrain
		placeMarker(R.drawable.ic_cave_terrain, helper.getPixelLon(85.4), helper.getPixelLat(14.7), "North East - 14.7 / 85.4");

		// Cave 3 Terrain
		placeMarker(R.drawable.ic_cave_terrain, helper.getPixelLon(46.9), helper.getPixelLat(41.5), "North Central - 41.5 / 46.9");

		// Cave 4 Terrain
		placeMarker(R.drawable.ic_cave_terrain, helper.getPixelLon(56.1), helper.getPixelLat(68.3), "South 2 - 68.3 / 56.1");

		// Cave 5 Terrain
		placeMarker(R.drawable.ic_cave_terrain, helper.getPixelLon(86.1), helper.getPixelLat(70.6), "South 3 - 70.6 / 86.1");

		// Cave 6 Terrain
		placeMarker(R.drawable.ic_cave_terrain, helper.getPixelLon(53.5), helper.getPixelLat(80.2), "South 1 - 80.2 / 53.5");
	}

	// *******************************************************************************
	// Implement Buttons
	// *******************************************************************************
	private void implementButtonsAddView() {
		// These lookups overwrite the buttons that onCreate got from getButtonAddView and
		// getButtonViewView. btn_resp is not looked up here and depends on its earlier assignment.
		btn_add = (Button) findViewById(R.id.tileview_btn01_add); // tileview_btn01_add
		btn_view = (Button) findViewById(R.id.tileview_btn02_view); // tileview_btn02_view

		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				helper.addPosDB(DynamicMap.this);
			}
		});

		btn_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				helper.getAllListOfMarkers(DynamicMap.this);
			}

		});

		btn_resp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens activity_items_map with no extras.
				Intent i = new Intent(DynamicMap.this, activity_items_map.class);
				startActivity(i);
			}
		});
	}

	// *******************************************************************************
	// Add the user markers
	// *******************************************************************************
	private void addUserMarkers() {
		double x, y;
		String title, icon;

		// The adapter is opened before the query. The cursor and the adapter are closed after the
		// loop, and each row is read by fixed column index.
		AdaptadorDBPosMark ap = new AdaptadorDBPosMark(DynamicMap.this);
		ap.abrir();
		Cursor mCursor = ap.obtenerTodosLosDatos();

		// On an empty table moveToFirst returns false, so no markers are placed and the code goes
		// straight to closing. Column 1 is the title, column 2 the latitude, column 3 the
		// longitude and column 4 the icon name. For a row ("Base", "40.2", "55.1", "home"), the
		// marker goes to getPixelLon(55.1) and getPixelLat(40.2), uses ic_home and gets the label
		// "Base - 55.1 / 40.2". That label lists column 3 first, the reverse of the obelisk and
		// cave labels.
		if (mCursor.moveToFirst()) {
			do {
				title = mCursor.getString(1);
				x = Double.parseDouble(mCursor.getString(3));
				y = Double.parseDouble(mCursor.getString(2));
				icon = mCursor.getString(4);

				placeMarker(getDrawableMarker(icon), helper.getPixelLon(x), helper.getPixelLat(y), title + " - " + mCursor.getString(3) + " / " + mCursor.getString(2));

			} while (mCursor.moveToNext());
		}

		mCursor.close();
		ap.cerrar();
	}

	// *******************************************************************************
	// Get the proper drawable
	// *******************************************************************************
	private int getDrawableMarker(String str) {
		// Returns push_pin for an empty name and for any name not listed. Matching ignores case,
		// so "HOME" and "Home" both give ic_home. A null name makes equalsIgnoreCase throw a
		// NullPointerException, which ends addUserMarkers at that row.
		int resID = R.drawable.push_pin;

		if (!str.equalsIgnoreCase("")) {
			if (str.equalsIgnoreCase("home")) {
				resID = R.drawable.ic_home;
			} else if (str.equalsIgnoreCase("blue")) {
				resID = R.drawable.maps_marker_blue;
			} else if (str.equalsIgnoreCase("pin")) {
				resID = R.drawable.push_pin;
			} else if (str.equalsIgnoreCase("blue_point")) {
				resID = R.drawable.ic_map_blue_point;
			} else if (str.equalsIgnoreCase("cyan_point")) {
				resID = R.drawable.ic_map_cyan_point;
			} else if (str.equalsIgnoreCase("red_point")) {
				resID = R.drawable.ic_map_red_point;
			} else if (str.equalsIgnoreCase("yellow_point")) {
				resID = R.drawable.ic_map_yellow_point;
			} else if (str.equalsIgnoreCase("start")) {
				resID = R.drawable.ic_map_start;
			} else if (str.equalsIgnoreCase("start_blue")) {
				resID = R.drawable.ic_map_start_blue;
			} else if (str.equalsIgnoreCase("start_green")) {
				resID = R.drawable.ic_map_start_green;
			} else if (str.equalsIgnoreCase("start_red")) {
				resID = R.drawable.ic_map_start_red;
			}
		}

		return resID;
	}
}
