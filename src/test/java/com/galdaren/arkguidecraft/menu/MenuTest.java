/*
 * Drives the main screen's exit handling, first-start dialogs, developer info links, settings and
 * donation menu items under Robolectric. Each test starts the app through AppData.start and acts
 * through Screens helpers or menu ids. It then checks toasts, dialogs, started intents or shared
 * preferences. Tests that call Screens.again rebuild MainActivity within the same test, so state
 * kept by the earlier instance, such as a ticked checkbox or a dismissed dialog, decides what the
 * new instance shows at start.
 */
package com.galdaren.arkguidecraft.menu;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.galdaren.arkguidecraft.AppData;
import com.galdaren.arkguidecraft.MainActivity;
import com.galdaren.arkguidecraft.PreferenceScreen;
import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.helper.AdaptadorDBEngCal;
import com.galdaren.arkguidecraft.helper.AdaptadorDBItemList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void backTwiceCloses() {
		MainActivity a = AppData.start();
		// The first back press only shows the closing toast and leaves the activity running; a
		// second press soon after finishes it.
		a.onBackPressed();
		assertEquals(a.getString(R.string.string_onclose), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void backPressesMoreThanTwoSecondsApartDoNotClose() {
		MainActivity a = AppData.start();
		a.onBackPressed();
		// Advancing the main looper by 2100 ms puts the next press outside a two-second window, so
		// it counts as a new first press. That shows a second toast (count 2), and only the third
		// press finishes.
		ShadowLooper.idleMainLooper(2100, MILLISECONDS);
		a.onBackPressed();
		assertFalse(a.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void howToUseShowsAtStartUntilTickedAndAlwaysFromTheMenu() {
		AppData.start();
		// The help dialog is up at first start; closing it without ticking its box leaves it
		// enabled, so the rebuilt activity shows it again.
		Screens.tap(Screens.showing(R.id.dialog_help_close).getWindow().getDecorView(), R.id.dialog_help_close);
		Screens.again();
		Dialog help = Screens.showing(R.id.dialog_help_close);
		assertNotNull(help);
		// Ticking the checkbox before closing is what keeps the next start from showing the
		// dialog, while the menu entry still opens it.
		help.findViewById(R.id.dialog_help_check_show).performClick();
		Screens.tap(help.getWindow().getDecorView(), R.id.dialog_help_close);
		MainActivity b = Screens.again();
		assertNull(Screens.showing(R.id.dialog_help_close));
		AppData.menu(b, R.id.action_how2use);
		assertNotNull(Screens.showing(R.id.dialog_help_close));
	}

	@Test
	public void devInfoLinksAndIssue01() throws Exception {
		MainActivity a = AppData.start();
		Dialog dev = Screens.showing(R.id.dialog_dev_msg_s);
		// The message views are compared with asset files read by Screens.asset, which trims them,
		// so the shown text must equal the trimmed file.
		assertEquals("DONATIONS", ((TextView) dev.findViewById(R.id.dialog_dev_msg_t)).getText().toString());
		assertEquals(Screens.asset(a, "dev_msg.txt"), ((TextView) dev.findViewById(R.id.dialog_dev_msg_s)).getText().toString());
		assertEquals(Screens.asset(a, "patch_notes.txt"), ((TextView) dev.findViewById(R.id.dialog_dev_patch_notes)).getText().toString());
		// The game button opens a three-entry picker, and choosing entry 0 must start an
		// ACTION_VIEW intent for the store page.
		Screens.tap(dev.getWindow().getDecorView(), R.id.dialog_dev_info_empyrion_btn);
		Screens.pick(0, "Steam: Empyrion game", "Google Play: Android Guide (unavailable)", "Download: Android Guide");
		Screens.opened(a, "http://store.steampowered.com/app/383120");
		Screens.tap(dev.getWindow().getDecorView(), R.id.dialog_dev_info_community_btn);
		Screens.opened(a, "https://plus.google.com/communities/110254538763706927443");
		// Opening and closing both adapters makes sure both database files exist, so the later
		// asserts show that the issue button's tap deleted them.
		new AdaptadorDBItemList(a).abrir().cerrar();
		new AdaptadorDBEngCal(a).abrir().cerrar();
		Screens.tap(dev.getWindow().getDecorView(), R.id.dialog_dev_info_issue_01_btn);
		assertFalse(a.getDatabasePath("MiBD_ItemList").exists());
		assertFalse(a.getDatabasePath("MiBD_EngCal").exists());
		// Only the latest toast is checked, and it names the second database.
		assertEquals("MiBD_EngCal deleted!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void devInfoShowsOncePerVersionAtStartAndAlwaysFromTheMenu() {
		AppData.start();
		// Cancelling does not mark the dialog as seen, so the rebuilt activity shows it again; the
		// negative button below does.
		Screens.showing(R.id.dialog_dev_msg_s).cancel();
		Screens.again();
		Dialog dev = Screens.showing(R.id.dialog_dev_msg_s);
		assertNotNull(dev);
		((AlertDialog) dev).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets any work the click posted finish before the rebuild checks whether the
		// dialog returns.
		ShadowLooper.idleMainLooper();
		MainActivity b = Screens.again();
		assertNull(Screens.showing(R.id.dialog_dev_msg_s));
		AppData.menu(b, R.id.action_help);
		assertNotNull(Screens.showing(R.id.dialog_dev_msg_s));
	}

	@Test
	public void settingsHoldTheFourPreferencesAndTheOrientationLock() throws Exception {
		MainActivity a = AppData.start();
		AppData.menu(a, R.id.action_settings);
		// The settings item must start PreferenceScreen, and the captured intent is then used to
		// build that activity through setup.
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(PreferenceScreen.class.getName(), sent.getComponent().getClassName());
		PreferenceScreen settings = Robolectric.buildActivity(PreferenceScreen.class, sent).setup().get();
		android.preference.PreferenceScreen root = settings.getPreferenceScreen();
		// The preferences are checked by position as well as key, so their order matters.
		String[] keys = {"pref_screenorientation", "pref_ads_no_video", "pref_second_screen_information", "pref_server_ip"};
		assertEquals(keys.length, root.getPreferenceCount());
		for (int i = 0; i < keys.length; i++) assertEquals(keys[i], root.getPreference(i).getKey());
		// Clicking list row 0 toggles the orientation checkbox, which must then be stored as true
		// under its key in default shared preferences.
		settings.getListView().performItemClick(null, 0, 0);
		assertTrue(((CheckBoxPreference) root.getPreference(0)).isChecked());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("pref_screenorientation", false));
		// Robolectric applies no manifest orientation: set the manifest's portrait first, as a device does.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
		// Reads MainActivity's manifest orientation and applies it before setup. The next assert
		// shows portrait came from the manifest, and the one after shows that setup, with the lock
		// ticked, clears it to unspecified.
		c.get().setRequestedOrientation(a.getPackageManager().getActivityInfo(a.getComponentName(), 0).screenOrientation);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, c.get().getRequestedOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, c.setup().get().getRequestedOrientation());
	}

	@Test
	public void donationsShowTheDonationText() throws Exception {
		MainActivity a = AppData.start();
		AppData.menu(a, R.id.action_donations);
		// The donation dialog is an AlertDialog, so Robolectric's latest AlertDialog shadow
		// exposes its title and message.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("DONATIONS", shadowOf(d).getTitle());
		assertEquals(Screens.asset(a, "donation.txt"), shadowOf(d).getMessage().toString());
	}
}
