/*
 * Checks that tapping a stat icon spends one level on that stat and a long press gives it back. It
 * also checks that the values carry over into a freshly built activity, and that level 95 hides
 * the icons until reset. shown reads the level label, then the ten stat values in VALUES order.
 */
package com.galdaren.arkguidecraft.tools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.activity.activity_tool_stats_calculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatsCalculatorTest {

	private static final int[] ICONS = {R.id.iv_stats_health, R.id.iv_stats_stamina, R.id.iv_stats_oxygen,
			R.id.iv_stats_food, R.id.iv_stats_water, R.id.iv_stats_weight, R.id.iv_stats_melee,
			R.id.iv_stats_movement, R.id.iv_stats_fortitude, R.id.iv_stats_crafting};
	/**
	 * The level label comes first, so VALUES has one more entry than ICONS, and entry i + 1 of
	 * shown belongs to ICONS[i].
	 */
	private static final int[] VALUES = {R.id.stats_calculator_lvl, R.id.tv_stats_health, R.id.tv_stats_stamina,
			R.id.tv_stats_oxygen, R.id.tv_stats_food, R.id.tv_stats_water, R.id.tv_stats_weight,
			R.id.tv_stats_melee_damage, R.id.tv_stats_movement_speed, R.id.tv_stats_fortitude,
			R.id.tv_stats_crafting_speed};
	private static final List<String> FRESH =
			Arrays.asList("Joe - Lvl 1", "100", "100", "100", "100", "100", "100", "100 %", "100 %", "0", "100 %");

	private Activity a;

	private List<String> shown() {
		String[] out = new String[VALUES.length];
		for (int i = 0; i < VALUES.length; i++) out[i] = Screens.text(a, VALUES[i]);
		return Arrays.asList(out);
	}

	private void start() {
		a = Robolectric.buildActivity(activity_tool_stats_calculator.class).setup().get();
	}

	@Test
	public void tapSpendsALevelAndLongPressRefundsIt() {
		a = Screens.open(Screens.TOOLS, 5);
		assertEquals(FRESH, shown());
		a.findViewById(R.id.iv_stats_health).performClick();
		a.findViewById(R.id.iv_stats_health).performClick();
		assertEquals("Joe - Lvl 3", Screens.text(a, R.id.stats_calculator_lvl));
		// Health moves by 10 per level: 100 + 2 * 10 = 120, and one refund leaves 110.
		assertEquals("120", Screens.text(a, R.id.tv_stats_health));
		a.findViewById(R.id.iv_stats_health).performLongClick();
		assertEquals("Joe - Lvl 2", Screens.text(a, R.id.stats_calculator_lvl));
		assertEquals("110", Screens.text(a, R.id.tv_stats_health));
	}

	@Test
	public void eachStatHasItsStepAndTheValuesAreKept() {
		start();
		for (int icon : ICONS) a.findViewById(icon).performClick();
		List<String> stepped =
				Arrays.asList("Joe - Lvl 11", "110", "110", "120", "110", "110", "110", "105 %", "102 %", "2", "110 %");
		assertEquals(stepped, shown());
		start();
		// A second activity built from scratch shows the same stepped values, so they outlive the
		// activity.
		assertEquals(stepped, shown());

		for (int icon : ICONS) a.findViewById(icon).performLongClick();
		assertEquals(FRESH, shown());
		a.findViewById(R.id.iv_stats_crafting).performClick();
		a.findViewById(R.id.iv_stats_stamina).performLongClick();
		a.findViewById(R.id.iv_stats_fortitude).performLongClick();
		// Long presses on stats with no spent level change nothing, so only the crafting tap
		// counts.
		assertEquals("Joe - Lvl 2", Screens.text(a, R.id.stats_calculator_lvl));
	}

	@Test
	public void level95HidesTheIconsAndResetNeedsTwoPresses() {
		start();
		for (int i = 0; i < 95; i++) a.findViewById(R.id.iv_stats_oxygen).performClick();
		assertEquals("Joe - Lvl 95", Screens.text(a, R.id.stats_calculator_lvl));
		// There are 95 taps, but only 94 levels count because the level stops at 95: 100 + 94 * 20
		// = 1980.
		assertEquals(String.valueOf(100 + 94 * 20), Screens.text(a, R.id.tv_stats_oxygen));
		for (int icon : ICONS) assertEquals(View.INVISIBLE, a.findViewById(icon).getVisibility());

		a.findViewById(R.id.tv_stats_reset).performClick();
		for (int icon : ICONS) assertEquals(View.VISIBLE, a.findViewById(icon).getVisibility());
		// The first reset press only brings the icons back, and the level stays at 95 until the
		// second press.
		assertEquals("Joe - Lvl 95", Screens.text(a, R.id.stats_calculator_lvl));
		a.findViewById(R.id.tv_stats_reset).performClick();
		assertEquals(FRESH, shown());
	}
}
