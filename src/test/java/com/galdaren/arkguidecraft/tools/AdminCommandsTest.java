/*
 * Checks the admin commands tool. Two title views switch the list between a three-command set and
 * a two-command set, and tapping a row opens a dialog with that command's title, command text and
 * description.
 */
package com.galdaren.arkguidecraft.tools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.galdaren.arkguidecraft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdminCommandsTest {

	@Test
	public void macAndLacTabsListTheirCommandsAndATapShowsTheCommand() {
		Activity a = Screens.open(Screens.TOOLS, 1);
		ListView lv = (ListView) a.findViewById(R.id.items_listview);
		assertEquals(Arrays.asList("admincheat God", "admincheat Fly", "admincheat GiveEngrams"), Screens.texts(lv));

		a.findViewById(R.id.items_title_lac).performClick();
		assertEquals(Arrays.asList("admincheat SetTimeOfDay 12:00", "admincheat DestroyWildDinos"), Screens.texts(lv));
		Screens.tap(lv, 1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The parent of the dialog's title view holds the three texts in this order.
		assertEquals(Arrays.asList("Respawn wild dinos", "admincheat DestroyWildDinos",
				"Removes all wild dinos so new ones spawn."),
				Screens.texts((View) d.findViewById(R.id.info_tv_tittle).getParent()));

		// Tapping the first title again brings back the three-row set.
		a.findViewById(R.id.items_title_mac).performClick();
		assertEquals(3, lv.getAdapter().getCount());
	}
}
