/*
 * Exercises the tiled map screens with native graphics, so drawn pixels can be read back: the map
 * opened from drawer row 4, the real map that downloads its tiles, markers saved through
 * AdaptadorDBPosMark, and the add and list dialogs. Markers are found inside the TileView by the
 * tag "name - lon / lat". centre turns a marker's layout position back into map pixels at scale 1
 * by dividing by the 0.5 scale the map opens at. Tests that save markers or create tile files do
 * so before building the activity, since the map reads them at setup.
 */
package com.galdaren.arkguidecraft.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.galdaren.arkguidecraft.AppData;
import com.galdaren.arkguidecraft.MainActivity;
import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.activity.activity_items_map;
import com.galdaren.arkguidecraft.dynamicmap.DynamicMap;
import com.galdaren.arkguidecraft.dynamicmap.DynamicMapReal;
import com.galdaren.arkguidecraft.helper.AdaptadorDBPosMark;
import com.qozix.tileview.TileView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import webstub.WebStandIn;

/**
 * NATIVE graphics make drawing produce real pixels, which middlePixel depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {

	private ActivityController<DynamicMap> openFromDrawer() {
		MainActivity main = AppData.start();
		// Drawer row 4 only starts an intent, so the map activity is built from that intent by
		// hand.
		main.onNavigationDrawerItemSelected(4);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(DynamicMap.class.getName(), i.getComponent().getClassName());
		ActivityController<DynamicMap> c = Robolectric.buildActivity(DynamicMap.class, i).setup();
		// Lets posted layout work finish before tests read marker positions or the child count.
		ShadowLooper.idleMainLooper();
		return c;
	}

	private static void saveMarker(String name, String lat, String lon, String icon) {
		AdaptadorDBPosMark db = new AdaptadorDBPosMark(RuntimeEnvironment.getApplication()).abrir();
		// Fields go in the order name, lat, lon, icon, followed by three empty values.
		db.insertarDato(name, lat, lon, icon, "", "", "");
		db.cerrar();
	}

	private static View marker(Activity a, String tag) {
		return getTileView(a).findViewWithTag(tag);
	}

	private static TileView getTileView(Activity a) {
		// The TileView is expected as the first child of the first child of the content view.
		ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return (TileView) root.getChildAt(0);
	}

	/** Centre of the marker in map pixels at scale 1. */
	private static double[] centre(Activity a, String tag) {
		View m = marker(a, tag);
		// The marker centre is divided by scale 0.5: a marker at left 595 with width 10 has its
		// centre at 600, which gives map x 1200.
		return new double[] { (m.getLeft() + m.getWidth() / 2.0) / 0.5, (m.getTop() + m.getHeight() / 2.0) / 0.5 };
	}

	/** Colour the screen shows at the middle of the map view. */
	private static int middlePixel(Activity a) {
		View root = a.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		TileView tv = getTileView(a);
		int[] at = new int[2];
		tv.getLocationInWindow(at);
		// Draws the whole window into a bitmap and reads the pixel under the centre of the tile
		// view in window coordinates. The mask drops alpha.
		return shot.getPixel(at[0] + tv.getWidth() / 2, at[1] + tv.getHeight() / 2) & 0xFFFFFF;
	}

	/** Fills the Add dialog with name, lat, lon and icon, and taps Add. */
	private static void add(Activity map, String... input) {
		map.findViewById(R.id.tileview_btn01_add).performClick();
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup form = (ViewGroup) shadowOf(add).getView();
		// The form's children are filled in order name, lat, lon, icon, so fewer inputs leave the
		// later fields as they were.
		for (int i = 0; i < input.length; i++) {
			((EditText) form.getChildAt(i)).setText(input[i]);
		}
		add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void mapShowsTilesMarkersAndAddsAMarker() {
		ActivityController<DynamicMap> c = openFromDrawer();
		DynamicMap map = c.get();
		// scale 0.5: level 500, centred on map point 1000/1000, inside tile 0_0
		assertEquals(0x3C5CAC, middlePixel(map));
		// 21 children with no saved markers. In the bad-coordinate test one valid saved marker
		// raises this to 22.
		assertEquals(21, getTileView(map).getChildCount());

		marker(map, "North Central - 41.5 / 46.9").performClick();
		assertEquals("North Central - 41.5 / 46.9", ShadowToast.getTextOfLatestToast());

		add(map, "Typo", "", "50", "pin");
		// An empty latitude is refused with a toast and adds no marker.
		assertEquals("Lat and lon must be numbers", ShadowToast.getTextOfLatestToast());
		add(map, "Base", "40", "60", "home");
		map = c.get();
		double[] base = centre(map, "Base - 60 / 40");
		// On the 2000-pixel map, lon 60 gives x = 0.60 × 2000 = 1200 and lat 40 gives y = 0.40 ×
		// 2000 = 800, each within 2 pixels.
		assertEquals(1200, base[0], 2);
		assertEquals(800, base[1], 2);

		map.findViewById(R.id.tileview_btn02_view).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, list.getListView().getAdapter().getCount());
		// The list shows lat before lon, the reverse of the marker tag, and has one entry because
		// the first add was refused.
		assertEquals("Base - 40 / 60", list.getListView().getAdapter().getItem(0));

		map.getButtonRespawnView().performClick();
		Intent i = shadowOf(map).getNextStartedActivity();
		activity_items_map maps = Robolectric.buildActivity(activity_items_map.class, i).setup().get();
		ShadowWebView web = shadowOf((android.webkit.WebView) maps.findViewById(R.id.webView1));
		// The respawn screen loads HTML into a web view, and choosing the first option in the
		// title dialog swaps the image to the caves map.
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("map_respawn.png"));
		maps.findViewById(R.id.map_title).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(chooser).clickOnItem(0);
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("map_caves.jpg"));
	}

	@Test
	public void changeButtonOpensRealMapThatDownloadsItsTiles() throws Exception {
		DynamicMap map = openFromDrawer().get();
		map.findViewById(R.id.tileview_btn00_change).performClick();
		Intent i = shadowOf(map).getNextStartedActivity();
		assertEquals(DynamicMapReal.class.getName(), i.getComponent().getClassName());
		File pages = Files.createTempDirectory("pages").toFile();
		File zip = new File(pages, "files.example/downloads/ark_map_real.zip");
		zip.getParentFile().mkdirs();
		// The archive is placed under a host-and-path folder layout so WebStandIn can serve it
		// from the temporary directory.
		Files.copy(Paths.get("stubs/web/pages/files.example/downloads/ark_map_real.zip"), zip.toPath());
		WebStandIn.start(pages);
		try {
			ActivityController<DynamicMapReal> c = Robolectric.buildActivity(DynamicMapReal.class, i).setup();
			DynamicMapReal first = c.get();
			// Waits up to 200 × 50 ms, which is 10 s, for the controller's activity to be replaced
			// once the download is done.
			for (int n = 0; n < 200 && c.get() == first; n++) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(50);
			}
			ShadowLooper.idleMainLooper();
			// scale 0.5: level 500 from the archive, centred on map point 1000/1000, inside tile 0_0
			assertEquals(0xC0A020, middlePixel(c.get()));
		} finally {
			// Stopped in finally so a failed assertion does not leave the server running for later
			// tests.
			WebStandIn.stop();
		}
	}

	@Test
	public void gameCoordinatesScaleToEachMapSize() throws Exception {
		File tiles = new File(Environment.getExternalStorageDirectory(), "galdaren_apps/ARK/ark_map_real/1000");
		tiles.mkdirs();
		// One empty tile file in the real map's 1000 folder lets DynamicMapReal open here without
		// starting a download.
		new File(tiles, "0_0.jpg").createNewFile();
		Activity[] maps = { Robolectric.buildActivity(DynamicMap.class).setup().get(), Robolectric.buildActivity(DynamicMapReal.class).setup().get() };
		ShadowLooper.idleMainLooper();
		int[] sizes = { 2000, 3508 };
		for (int i = 0; i < 2; i++) {
			double[] green = centre(maps[i], "Green Obelisk - 79.8 / 17.14");
			assertEquals(0.1714 * sizes[i], green[0], 2);
			// Both maps place the same game coordinate at the same fraction of their size: lon
			// 17.14 puts x at 342.8 on the 2000 map and about 601 on the 3508 map.
			assertEquals(0.798 * sizes[i], green[1], 2);
		}
	}

	@Test
	public void savedMarkerIconNamesPickTheirDrawables() {
		String[] names = { "home", "BLUE", "start_red", "", "unknown" };
		int[] icons = { R.drawable.ic_home, R.drawable.maps_marker_blue, R.drawable.ic_map_start_red, R.drawable.push_pin, R.drawable.push_pin };
		for (int i = 0; i < names.length; i++) {
			// Every marker has lat 10 and lon 10 × i, which keeps the tags apart.
			saveMarker("M" + i, "10", String.valueOf(10 * i), names[i]);
		}
		DynamicMap map = Robolectric.buildActivity(DynamicMap.class).setup().get();
		for (int i = 0; i < names.length; i++) {
			ImageView m = (ImageView) marker(map, "M" + i + " - " + 10 * i + " / 10");
			// Icon names match regardless of case ("BLUE"), and an empty or unknown name falls
			// back to the push pin.
			assertEquals(names[i], icons[i], shadowOf(m.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void badSavedCoordinateStopsTheSavedMarkersButNotTheMap() {
		saveMarker("Before", "10", "20", "pin");
		saveMarker("Bad", "north", "20", "pin");
		saveMarker("After", "30", "40", "pin");
		DynamicMap map = Robolectric.buildActivity(DynamicMap.class).setup().get();
		// Only the marker before the bad latitude is placed, giving 21 + 1 children, and the one
		// after it is not drawn.
		assertEquals(22, getTileView(map).getChildCount());
		assertTrue(marker(map, "Before - 20 / 10") != null);
		map.findViewById(R.id.tileview_btn02_view).performClick();
		// The list dialog still shows all three saved rows, including the bad one and the one
		// after it.
		assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
	}
}
