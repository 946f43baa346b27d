/*
 * Drives the level-up calculator with its mode buttons and calculate button, then reads all six
 * fields back. Each mode fills the other fields from the one typed, and the first test reaches the
 * screen through the tools list.
 */
package com.galdaren.arkguidecraft.tools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.activity.activity_tool_level_up;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelUpTest {

	private Activity a;

	private void type(int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/**
	 * The mode button goes first, so calculate reads the field of that mode as its input.
	 */
	private void calculate(int mode) {
		a.findViewById(mode).performClick();
		a.findViewById(R.id.tool_level_up_calculate).performClick();
	}

	/** Experience label, experience, cloth hats, narcotics, custom experience, custom items. */
	private List<String> shown() {
		return Arrays.asList(Screens.text(a, R.id.item_experience_tv), Screens.text(a, R.id.item_experience_et),
				Screens.text(a, R.id.item_cloth_hat_et), Screens.text(a, R.id.item_narcotic_et),
				Screens.text(a, R.id.item_other_exp_et), Screens.text(a, R.id.item_other_et));
	}

	@Test
	public void experienceGivesClothHatsNarcoticsAndCustomItems() {
		a = Screens.open(Screens.TOOLS, 2);
		type(R.id.item_experience_et, "10");
		type(R.id.item_other_exp_et, "2.5");
		a.findViewById(R.id.tool_level_up_calculate).performClick();
		// With no mode picked, experience is the input: 10 gives 16 cloth hats and 5 narcotics,
		// and 10 / 2.5 gives 4 custom items.
		assertEquals(Arrays.asList("Experience needed:", "10", "16", "5", "2.5", "4"), shown());
	}

	@Test
	public void itemCountsGiveTheExperienceReceived() {
		a = Robolectric.buildActivity(activity_tool_level_up.class).setup().get();
		type(R.id.item_cloth_hat_et, "5");
		type(R.id.item_narcotic_et, "9");
		calculate(R.id.item_cloth_hat_btn);
		// In cloth-hat mode, 5 hats give 3 experience, and the 9 typed into the narcotics field is
		// cleared.
		assertEquals(Arrays.asList("Experience received:", "3", "5", "", "", ""), shown());

		type(R.id.item_narcotic_et, "3");
		calculate(R.id.item_narcotic_btn);
		assertEquals(Arrays.asList("Experience received:", "6", "", "3", "", ""), shown());

		type(R.id.item_other_exp_et, "7");
		type(R.id.item_other_et, "4");
		calculate(R.id.item_other_btn);
		// Custom mode multiplies the two fields: 7 experience per item times 4 items is 28.
		assertEquals(Arrays.asList("Experience received:", "28", "", "", "7", "4"), shown());

		calculate(R.id.item_experience_btn);
		// Back in experience mode, 28 gives 46 hats and 14 narcotics, and the kept 7 gives 28 / 7
		// = 4 items.
		assertEquals(Arrays.asList("Experience needed:", "28", "46", "14", "7", "4"), shown());
	}

	@Test
	public void aMissingNumberShowsTheToast() {
		a = Robolectric.buildActivity(activity_tool_level_up.class).setup().get();
		a.findViewById(R.id.tool_level_up_calculate).performClick();
		assertEquals("Add one number to calculate", ShadowToast.getTextOfLatestToast());
		// With nothing typed, only the toast appears and no field is filled.
		assertEquals("", Screens.text(a, R.id.item_cloth_hat_et));
	}
}
