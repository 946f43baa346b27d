/*
 * Drives the item detail screen and the screens it opens, using the Nav helpers: each test starts
 * the app, opens the search list, taps an item by its shown name, then reads views or the next
 * started intent. Nav.click idles the main looper after each click, so work the click posts has
 * finished before the assertion runs. Some tests write a preference or a database row before the
 * tap or button that reads it, so the order of those steps matters.
 */
package com.galdaren.arkguidecraft.items;

import static com.galdaren.arkguidecraft.items.Nav.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.activity.activity_tool_stats_dino_calculator;
import com.galdaren.arkguidecraft.helper.AdaptadorDBStatsDino;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The item detail screen and the screens its buttons open: correction mail and dino stats. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest {

	@Test
	public void itemDetailShowsWhatTheRowHolds() {
		Activity d = detail("Grenade");
		// Items show their ID after the name. Dinos, as in the next test, show the name alone.
		assertEquals("Grenade (ID: 70)", text(d, R.id.info_tv_tittle));
		// The observation text puts together level, engram points, the observation with its stats,
		// the required station, the prerequisite item, and an admin command built from the same ID
		// 70.
		assertEquals("Level: 35\nEngram points: 18\n\nPull the pin and throw it.\n\n---Stats---\n -Weight: 1\n -Damage: 400"
				+ "\n\nRequirements:\n\t-Smithy\nMust be learned first:\n\t-Stone Hatchet"
				+ "\n\n--Admin Commands--\ncheat giveitemnum 70 1 100 false", text(d, R.id.info_tv_obs));
		// Each crafting line reads "count x name", one line per ingredient.
		assertEquals("\n\n---Crafting Requirements---\n\t-4 x Gunpowder\n\t-2 x Fiber\n\t-2 x Stone", text(d, R.id.info_tv_req));
		assertEquals(View.VISIBLE, d.findViewById(R.id.info_btn_crafting).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.info_btn_dossier).getVisibility());
		click(d, R.id.info_tv_youtube);
		// The video text view starts an intent whose data is the video URL.
		assertEquals("https://www.youtube.com/watch?v=grenade01", shadowOf(d).getNextStartedActivity().getDataString());
		View img = d.findViewById(R.id.info_iv_img);
		int small = img.getLayoutParams().height;
		// Expanding sets the image height to five times its collapsed height: 100 would become
		// 500. A second tap restores the original value.
		click(d, R.id.info_layout_expand);
		assertEquals(small * 5, img.getLayoutParams().height);
		click(d, R.id.info_layout_expand);
		assertEquals(small, img.getLayoutParams().height);
	}

	@Test
	public void dinoDetailShowsTamingAndItsImageOpensTheSaddle() {
		Activity d = detail("Raptor");
		assertEquals("Raptor", text(d, R.id.info_tv_tittle));
		assertEquals("A land creature.\n\nNarcotic food: Narcoberry: 20\nNarcotics: 4\n\nTaming: Knock it out and feed it Raw Meat.", text(d, R.id.info_tv_obs));
		assertEquals(View.GONE, d.findViewById(R.id.info_btn_crafting).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.info_tv_req).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.info_btn_dino_stats).getVisibility());
		// A dino's image opens the detail of its saddle, here Raptor Saddle with ID 60.
		click(d, R.id.info_iv_img);
		assertEquals("Raptor Saddle (ID: 60)", text(follow(d), R.id.info_tv_tittle));
	}

	@Test
	public void secondScreenPreferenceUsesTheOtherLayoutAndKeepsTheImage() {
		Activity search = itemsMenu(2);
		// Written after AppData.start and before the tap, because the detail screen reads this
		// preference only when it opens.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_second_screen_information", true).commit();
		tap(list(search), "Grenade");
		Activity d = follow(search);
		View img = d.findViewById(R.id.info_iv_img);
		int h = img.getLayoutParams().height;
		// Converts pixels back to dp: at density 2 a height of 400 px becomes 200 dp, which is 4 ×
		// 50.
		assertEquals(4 * 50, Math.round(h / d.getResources().getDisplayMetrics().density));
		click(d, R.id.info_layout_expand);
		// In this layout the expand tap leaves the image height unchanged.
		assertEquals(h, img.getLayoutParams().height);
		assertEquals("Grenade (ID: 70)", text(d, R.id.info_tv_tittle));
	}

	@Test
	public void correctionMailIsPrefilledAndNeedsANote() {
		Activity d = detail("Grenade");
		click(d, R.id.info_btn_help);
		Activity form = follow(d);
		assertEquals("Grenade", text(form, R.id.help_et_name));
		assertEquals("70", text(form, R.id.help_et_id));
		assertEquals("35", text(form, R.id.help_et_neclvl));
		// The requirement field starts with the station, then a marker line, then the same "count
		// x name" lines the detail shows.
		assertEquals("Smithy\n---NEED TO CRAFT ---\n\t-4 x Gunpowder\n\t-2 x Fiber\n\t-2 x Stone", text(form, R.id.help_et_require));
		assertEquals(View.GONE, form.findViewById(R.id.help_dino_taming).getVisibility());
		click(form, R.id.help_btn_send);
		assertEquals("Please write a note first", ShadowToast.getTextOfLatestToast());
		// Sending with an empty note only shows a toast and starts nothing.
		assertEquals(null, shadowOf(form).getNextStartedActivity());
		((EditText) form.findViewById(R.id.help_et_information)).setText("Damage is 500");
		click(form, R.id.help_btn_send);
		// The started activity is a chooser, and the mail intent it wraps sits in EXTRA_INTENT.
		Intent mail = (Intent) shadowOf(form).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The subject carries 16, which is not the item ID 70 shown on the detail screen.
		assertEquals("ARK Guide, ITEM: 16", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("- LEVEL: 35\n- POINTS: 18\n- OBS: Pull the pin"));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("- ABOUT HELP: Damage is 500"));
	}

	@Test
	public void dinoStatsSpendPointsSaveAndReset() {
		Activity d = detail("Raptor");
		click(d, R.id.info_btn_dino_stats);
		Activity s = follow(d);
		assertEquals("Lvl: 1 - Raptor", s.getActionBar().getTitle().toString());
		// Values follow the id order in stats(): health, stamina, oxygen, food, weight, melee,
		// speed and torpor.
		assertEquals("200 150 150 1200 140 100 % 100 % 180", stats(s));
		click(s, R.id.iv_stats_health);
		click(s, R.id.iv_stats_health);
		for (int i = 0; i < 3; i++) click(s, R.id.iv_stats_weight);
		s.findViewById(R.id.iv_stats_health).performLongClick();
		s.findViewById(R.id.iv_stats_stamina).performLongClick();
		// The five clicks and two long clicks give a net four points above level 1, so the level
		// reads 5.
		assertEquals("Lvl: 5 - Raptor", s.getActionBar().getTitle().toString());
		assertEquals("240 150 150 1200 148 100 % 100 % 180", stats(s));
		click(s, R.id.tv_stats_save);
		assertEquals("Dino Stats saved!", ShadowToast.getTextOfLatestToast());
		// Building a new activity from the same intent shows that the save outlasts the activity
		// that made it.
		Activity again = Robolectric.buildActivity(activity_tool_stats_dino_calculator.class, s.getIntent()).setup().get();
		assertEquals("Lvl: 5 - Raptor", again.getActionBar().getTitle().toString());
		assertEquals("240 150 150 1200 148 100 % 100 % 180", stats(again));
		click(again, R.id.tv_stats_reset);
		assertEquals("Lvl: 1 - Raptor", again.getActionBar().getTitle().toString());
		assertEquals("200 150 150 1200 140 100 % 100 % 180", stats(again));
	}

	@Test
	public void dinoStatsHideAStatWhoseStoredBaseIsEmpty() {
		Activity d = detail("Megalodon");
		// Added after the detail opens and before the stats button reads it. Each stat takes three
		// values with the base first, so health is 400, stamina 250, oxygen empty, food 1500,
		// weight 300, melee 100, speed 100 and torpor 300, and the last value is the observation.
		new AdaptadorDBStatsDino(d).abrir().insertarDato("Megalodon", "400", "80", "", "250", "25", "", "", "", "", "1500", "150", "",
				"300", "6", "", "100", "5", "", "100", "0", "", "300", "18", "", "Sea hunter.");
		click(d, R.id.info_btn_dino_stats);
		Activity s = follow(d);
		assertEquals("Lvl: 1 - Megalodon", s.getActionBar().getTitle().toString());
		// The oxygen row is hidden because its stored base is empty. Stamina has a base, so its
		// row stays visible.
		assertEquals(View.GONE, ((View) s.findViewById(R.id.tv_stats_oxygen).getParent()).getVisibility());
		assertEquals(View.VISIBLE, ((View) s.findViewById(R.id.tv_stats_stamina).getParent()).getVisibility());
		// The hidden oxygen value still reads 0.
		assertEquals("400 250 0 1500 300 100 % 100 % 300", stats(s));
	}

	@Test
	public void dinoStatsOfADinoWithoutProfileClose() {
		Activity search = itemsMenu(2);
		// Both dinos are tapped on the same search activity, each opening its own detail and stats
		// screens.
		for (String dino : new String[] {"Oviraptor", "Titanoboa"}) {
			tap(list(search), dino);
			Activity d = follow(search);
			click(d, R.id.info_btn_dino_stats);
			Activity s = follow(d);
			assertEquals("There is not profile for " + dino + "!", ShadowToast.getTextOfLatestToast());
			// Without a stats profile the stats screen shows a toast and finishes at once.
			assertTrue(s.isFinishing());
		}
	}

	private static String stats(Activity s) {
		int[] ids = {R.id.tv_stats_health, R.id.tv_stats_stamina, R.id.tv_stats_oxygen, R.id.tv_stats_food, R.id.tv_stats_weight,
				R.id.tv_stats_melee_damage, R.id.tv_stats_movement_speed, R.id.tv_stats_torpor};
		StringBuilder b = new StringBuilder();
		// Joins the eight texts with single spaces. Melee and speed texts include " %", which is
		// why they read "100 %".
		for (int id : ids) b.append(b.length() == 0 ? "" : " ").append(text(s, id));
		return b.toString();
	}
}
