/*
 * Helpers that act as a user on the main screen and idle the main looper after each action, so
 * posted work has run before the caller asserts. They read state through Robolectric shadows: the
 * shown dialogs, the latest AlertDialog and the next started intent.
 */
package com.galdaren.arkguidecraft.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galdaren.arkguidecraft.AppData;
import com.galdaren.arkguidecraft.MainActivity;
import com.galdaren.arkguidecraft.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** What a user does on the main screen: start it, open the drawer rows and menu items, read dialogs and links. */
final class Screens {

	/** Started, with the first-start dialogs closed. */
	static MainActivity ready() {
		MainActivity a = AppData.start();
		// Dismisses every dialog shown so far in the test, not only those from this start.
		for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
		ShadowLooper.idleMainLooper();
		return a;
	}

	static MainActivity again() {
		// Builds a fresh MainActivity through the full lifecycle, so whatever the previous
		// instance saved decides what it shows at start.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	static View drawer(MainActivity a, int row) {
		// The drawer is found in the support fragment manager and its root view is the ListView.
		// The clicked row uses that row's adapter id, and idling lets the resulting transaction
		// commit before the container fragment is read from the platform fragment manager.
		ListView rows = (ListView) a.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		rows.performItemClick(null, row, rows.getItemIdAtPosition(row));
		ShadowLooper.idleMainLooper();
		return a.getFragmentManager().findFragmentById(R.id.container).getView();
	}

	/** The showing dialog that holds this view, or null. */
	static Dialog showing(int viewId) {
		Dialog found = null;
		// Walks every shown dialog and keeps the last one still showing that holds the view, so a
		// later dialog wins over an earlier one with the same view.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(viewId) != null) found = d;
		return found;
	}

	static void tap(View root, int id) {
		root.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void tapRow(View root, int listId, int row) {
		ListView lv = (ListView) root.findViewById(listId);
		lv.performItemClick(null, row, lv.getItemIdAtPosition(row));
		ShadowLooper.idleMainLooper();
	}

	/** Picks entry i of the latest link picker after checking its labels. */
	static void pick(int i, String... labels) {
		ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Fails unless the picker has exactly these labels, in this order, before it clicks entry
		// i.
		assertEquals(labels.length, picker.getItems().length);
		for (int k = 0; k < labels.length; k++) assertEquals(labels[k], picker.getItems()[k].toString());
		picker.clickOnItem(i);
		ShadowLooper.idleMainLooper();
	}

	static void opened(MainActivity a, String url) {
		Intent sent = shadowOf(a).getNextStartedActivity();
		// Consumes the next started intent, so successive calls check launches in the order they
		// happened.
		assertNotNull(sent);
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals(url, sent.getDataString());
	}

	static String asset(MainActivity a, String name) throws java.io.IOException {
		try (java.util.Scanner in = new java.util.Scanner(a.getAssets().open(name), "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// file, and trim drops the surrounding whitespace; an empty file makes next() throw.
			return in.useDelimiter("\\A").next().trim();
		}
	}
}
