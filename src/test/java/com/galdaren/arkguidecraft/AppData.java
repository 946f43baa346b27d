package com.galdaren.arkguidecraft;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts MainActivity as the launcher's intent does, so its first start runs csv2db's load chain,
 * and waits for that chain; and the steps a user takes from there.
 */
public class AppData {

	public static MainActivity start() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		await();
		return a;
	}

	/** Waits (at most 60 s) until no progress dialog of the load chain is showing any more. */
	public static void await() {
		for (int i = 0; i < 2400 && loading(); i++) {
			try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		if (loading()) throw new AssertionError("data load did not finish");
	}

	/** Builds and starts the activity that {@code from} started last, from the very intent it sent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		try {
			T a = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
			ShadowLooper.idleMainLooper();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Picks item {@code id} of the options menu that the activity builds from res/menu/global.xml. */
	public static void menu(Activity a, int id) {
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		if (item == null) throw new AssertionError("no menu item " + a.getResources().getResourceEntryName(id));
		a.onOptionsItemSelected(item);
		ShadowLooper.idleMainLooper();
	}

	/** Taps list row {@code pos} as a user does. */
	public static void tap(AdapterView<?> v, int pos) {
		v.performItemClick(v.getAdapter().getView(pos, null, v), pos, v.getAdapter().getItemId(pos));
		ShadowLooper.idleMainLooper();
	}

	private static boolean loading() {
		ShadowLooper.idleMainLooper();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog && d.isShowing()) return true;
		return false;
	}
}
