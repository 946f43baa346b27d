/*
 * Opens drawer screens 0, 6, 7, 8, 9 and 10 through the Screens helpers and checks the toast,
 * dialog or started intent that each tap produces. Assertions that read the next started activity
 * must come straight after the tap that started it. The offline test writes the app_online
 * preference before each row tap, because that value decides whether the tap starts a screen.
 */
package com.galdaren.arkguidecraft.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaren.arkguidecraft.MainActivity;
import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.fragment.activity_items_01;
import com.galdaren.arkguidecraft.helper.ShaPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkScreensTest {

	@Test
	public void itemsDonationAndHelpLinks() {
		MainActivity a = Screens.ready();
		View items = Screens.drawer(a, 0);
		Screens.tap(items, R.id.items_donation);
		Screens.opened(a, "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID");
		// Besides opening its link, the donation button shows this toast.
		assertEquals("Link into community", ShadowToast.getTextOfLatestToast());
		Screens.tap(items, R.id.items_help);
		// The help button opens a dialog that contains the check view with this ID.
		assertNotNull(Screens.showing(R.id.dialog_help_check_show));
	}

	@Test
	public void offlineRowTapOnlyToastsAndOnlineOpensTheRow() {
		MainActivity a = Screens.ready();
		View items = Screens.drawer(a, 0);
		new ShaPref(a).savePref("app_online", "OFFLINE");
		// With app_online set to "OFFLINE", a row tap shows a toast and starts nothing.
		Screens.tapRow(items, R.id.items_listview, 0);
		assertEquals("There is a problem with app, contact with developer. Sorry!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		new ShaPref(a).savePref("app_online", "online");
		Screens.tapRow(items, R.id.items_listview, 0);
		Intent sent = shadowOf(a).getNextStartedActivity();
		// With "online", the same row starts the first Items screen.
		assertEquals(activity_items_01.class.getName(), sent.getComponent().getClassName());
	}

	@Test
	public void youtubeCreatorAndStreamerRowsOpenTheirLinks() {
		MainActivity a = Screens.ready();
		View yt = Screens.drawer(a, 6);
		assertEquals("Creator One", row(yt, R.id.youtube_listview, 0));
		Screens.tapRow(yt, R.id.youtube_listview, 0);
		// A creator row offers two link choices, and choice 0 opens the video link.
		Screens.pick(0, "YOUTUBE", "TWITTER");
		Screens.opened(a, "https://www.youtube.com/watch?v=VIDEO_ID_1&list=PLAYLIST_ID_1");
		assertEquals("Streamer Two", row(yt, R.id.youtube_listview_stream, 1));
		Screens.tapRow(yt, R.id.youtube_listview_stream, 1);
		// The streamer list's second row offers a streaming link and a social link, and choice 1
		// opens the social profile.
		Screens.pick(1, "TWITCH", "TWITTER");
		Screens.opened(a, "https://twitter.com/streamer_two");
	}

	@Test
	public void infoLinksAndMail() {
		MainActivity a = Screens.ready();
		View info = Screens.drawer(a, 7);
		Screens.tap(info, R.id.info_twitter);
		Screens.opened(a, "https://twitter.com/example_dev");
		Screens.tap(info, R.id.info_btn_steam_web);
		Screens.opened(a, "http://store.steampowered.com/app/346110/");
		Screens.tap(info, R.id.info_email);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND intent that carries the recipient array and the
		// subject.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("developer@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("ARK Guide:Craft", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void contributorsRowsTabsAndCollaborators() throws Exception {
		MainActivity a = Screens.ready();
		View c = Screens.drawer(a, 8);
		Screens.tapRow(c, R.id.items_listview, 1);
		Screens.pick(1, "Steam User", "Steam Guide", "Gaming Community", "Clan Group");
		Screens.opened(a, "http://steamcommunity.com/sharedfiles/filedetails/?id=100000001");
		Screens.tap(c, R.id.contri_btn_2);
		// The second tab hides the first list and shows the second.
		assertEquals(View.GONE, c.findViewById(R.id.items_listview).getVisibility());
		assertEquals(View.VISIBLE, c.findViewById(R.id.items_list2).getVisibility());
		TextView others = (TextView) c.findViewById(R.id.collaborators_others);
		// The collaborator names arrive later, so the loop waits up to 100 × 50 ms, which is 5 s,
		// for the text to appear.
		for (int i = 0; i < 100 && others.getText().length() == 0; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertEquals(COLLABORATORS, others.getText().toString());
		Screens.tap(c, R.id.contri_btn_1);
		assertEquals(View.VISIBLE, c.findViewById(R.id.items_listview).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.items_list2).getVisibility());
		Screens.tap(c, R.id.collaborators_iv_web);
		Screens.opened(a, "http://www.ark-survival.net/en/");
	}

	private static final String COLLABORATORS = "Alex, Maria, Kenji";

	@Test
	public void communityPatchNotesAndLink() throws Exception {
		MainActivity a = Screens.ready();
		View c = Screens.drawer(a, 9);
		// The patch notes view shows the text of the asset file unchanged.
		assertEquals(Screens.asset(a, "patch_notes.txt"), ((TextView) c.findViewById(R.id.community_patch_notes)).getText().toString());
		Screens.tap(c, R.id.community_google_plus);
		Screens.opened(a, "https://plus.google.com/u/0/communities/000000000000000000000");
	}

	@Test
	public void recommendationRowsAndWebImage() {
		MainActivity a = Screens.ready();
		View r = Screens.drawer(a, 10);
		Screens.tapRow(r, R.id.recommendation_listview, 0);
		// A recommendation row offers a web link and a contact, and choice 0 opens the web link.
		Screens.pick(0, "WEB", "SAM (Forum Administrator)");
		Screens.opened(a, "http://arkforum.de/");
		Screens.tap(r, R.id.recommendation_iv_web);
		Screens.opened(a, "http://www.ark-survival.net/en/");
	}

	private static String row(View screen, int listId, int i) {
		ListView lv = (ListView) screen.findViewById(listId);
		// Builds row i straight from the adapter, so rows that are not on screen can be read as
		// well.
		View v = lv.getAdapter().getView(i, null, lv);
		return ((TextView) v.findViewById(R.id.list_name)).getText().toString();
	}
}
