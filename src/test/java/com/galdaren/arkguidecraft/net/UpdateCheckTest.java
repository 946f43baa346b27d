/*
 * Checks the update checker, which reads a version from h3, a link from h4 and a status from h5 on
 * one page. It updates the stored app_online value and shows an update dialog for a newer version.
 * The installed version is 1.0.0. An offline value also blocks the item list on the main screen.
 * versionAndOnlineRules drives the checker directly through AsyncTaskHelper, one table row at a
 * time.
 */
package com.galdaren.arkguidecraft.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.galdaren.arkguidecraft.MainActivity;
import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.helper.AsyncTaskHelper;
import com.galdaren.arkguidecraft.helper.ShaPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class UpdateCheckTest extends StandInTest {

	private void updatePage(String body) throws Exception {
		// Every test's checker page lives at this one host path.
		page("updates.example/ark-update-checker.html", "<html><body>" + body + "</body></html>");
	}

	/**
	 * Returns the shown AlertDialog whose message begins with the update message string, or null
	 * when there is none.
	 */
	private static AlertDialog updateDialog(Activity a) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith(a.getString(R.string.app_update_msg)))
				return (AlertDialog) d;
		return null;
	}

	@Test
	public void newerVersionOpensUpdateDialogWhoseOkOpensThePageLink() throws Exception {
		updatePage("<h3>1.0.1</h3><h4>http://updates.example/get</h4><h5>online</h5>");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// settle lets the startup check finish, so the dialog exists before it is looked up.
		settle();

		AlertDialog update = updateDialog(main);
		// For page version 1.0.1 the message holds 101.
		assertTrue(shadowOf(update).getMessage().toString().contains("101"));
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://updates.example/get", link.getDataString());
		// The h5 value is stored as app_online.
		assertEquals("online", new ShaPref(main).getPref("app_online"));
	}

	@Test
	public void offlinePageKeepsItemsClosed() throws Exception {
		updatePage("<h3>1.0.0</h3><h4>http://updates.example/get</h4><h5>offline</h5>");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		assertEquals(null, updateDialog(main));
		assertEquals("offline", new ShaPref(main).getPref("app_online"));

		// With app_online set to offline, tapping the first row of drawer entry 0 shows the
		// problem toast and starts nothing.
		main.onNavigationDrawerItemSelected(0);
		ShadowLooper.idleMainLooper();
		ListView rows = (ListView) main.findViewById(R.id.items_listview);
		rows.performItemClick(null, 0, rows.getItemIdAtPosition(0));
		assertEquals("There is a problem with app, contact with developer. Sorry!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	/** Installed 1.0.0 (100): {h3/h5 page or null for none, app_online before, app_online after, update dialog}. */
	@Test
	public void versionAndOnlineRules() throws Exception {
		// The rows show this: capital OFFLINE is stored lower-cased; an older version with online
		// stores online and shows no dialog; 1.0.10 is newer than 1.0.0; an unknown h5 value such
		// as maintenance stores online; and a missing page leaves the value unchanged.
		Object[][] cases = {
				{"<h3>1.0.0</h3><h5>OFFLINE</h5>", "", "offline", false},
				{"<h3>0.9.9</h3><h5>online</h5>", "offline", "online", false},
				{"<h3>1.0.10</h3>", "", "online", true},
				{"<h3>1.0.0</h3>", "offline", "offline", false},
				{"<h3>1.0.0</h3><h5>maintenance</h5>", "offline", "online", false},
				{null, "offline", "offline", false},
		};
		// A plain Activity is enough, because the checker is run directly rather than through
		// MainActivity's startup.
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		ShaPref pref = new ShaPref(act);
		for (Object[] c : cases) {
			if (c[0] == null)
				new java.io.File(pages.getRoot(), "updates.example/ark-update-checker.html").delete();
			else
				updatePage((String) c[0]);
			pref.savePref("app_online", (String) c[1]);
			// The latest dialog is compared by identity after the run, so any new dialog counts as
			// shown.
			Dialog before = ShadowDialog.getLatestDialog();
			new AsyncTaskHelper(act, act.getApplicationContext()).executeUpdateChecker();
			settle();
			// The page string labels each failure, so a failing row can be identified.
			assertEquals(c[0] + "", c[2], pref.getPref("app_online"));
			if ((Boolean) c[3])
				assertNotSame(c[0] + "", before, ShadowDialog.getLatestDialog());
			else
				assertSame(c[0] + "", before, ShadowDialog.getLatestDialog());
		}
	}
}
