/*
 * Checks the taming calculator. The tools list leads to the tameable dinos, and a dino row opens
 * its calculator with level 1 filled in. calculate types the level and the multiplier, then
 * presses the button, which fills in the food, narcoberry, narcotic and time results.
 */
package com.galdaren.arkguidecraft.tools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.galdaren.arkguidecraft.AppData;
import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.activity.activity_tool_taming_dino;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TamingTest {

	private Activity a;

	/** Title, food, food count, narcoberries, narcotics, time. */
	private List<String> shown() {
		return Arrays.asList(Screens.text(a, R.id.taming_calc_tv_tittle), Screens.text(a, R.id.taming_calculator_food_tv),
				Screens.text(a, R.id.taming_calculator_food_q_tv), Screens.text(a, R.id.taming_calculator_narcoberry_q_tv),
				Screens.text(a, R.id.taming_calculator_narcotics_q_tv), Screens.text(a, R.id.taming_calculator_time_q_tv));
	}

	private void calculate(String level, String multiplier) {
		((EditText) a.findViewById(R.id.taming_cal_et)).setText(level);
		((EditText) a.findViewById(R.id.taming_cal_et_x)).setText(multiplier);
		a.findViewById(R.id.taming_cal_btn).performClick();
	}

	@Test
	public void tameableDinosThenFoodNarcoticsAndTimeAtLevelOne() {
		ListView dinos = (ListView) Screens.open(Screens.TOOLS, 3).findViewById(R.id.items_listview);
		assertEquals(Arrays.asList("Raptor", "Dodo", "Pteranodon", "Megalodon", "Sarco", "Oviraptor"), Screens.texts(dinos));
		Screens.tap(dinos, 0);
		a = Screens.follow((Activity) dinos.getContext());
		// At level 1, (1200 + 60 * 1) / 50 = 25.2 shows as 25, and 1800 + 90 * 1 = 1890 s shows as
		// 0:31:30.
		assertEquals(Arrays.asList("Raptor", "Raw Meat", "25", "19", "4", "0:31:30"), shown());
		assertEquals("1", Screens.text(a, R.id.taming_cal_et));
	}

	@Test
	public void foodDivisorsMultiplierAndTime() {
		// AppData.start runs before the dino list activity is built directly, just as Screens.list
		// calls it before using the drawer.
		AppData.start();
		ListView dinos = (ListView) Robolectric.buildActivity(activity_tool_taming_dino.class).setup().get()
				.findViewById(R.id.items_listview);
		// Rows are found by name rather than index. Each tap leads to a new calculator activity,
		// so a is replaced each time.
		Screens.tap(dinos, Screens.position(dinos, "Raptor"));
		a = Screens.follow((Activity) dinos.getContext());
		// Raw Meat: (1200 + 60 * 30) / 50 = 60; torpor 180 + 10.8 * 30 = 504; time 1800 + 90 * 30 = 4500 s
		calculate("30", "");
		assertEquals(Arrays.asList("Raptor", "Raw Meat", "60", "50", "12", "1:15:00"), shown());
		calculate("30", "2");
		// A multiplier of 2 halves all four results: 60 to 30, 50 to 25, 12 to 6, and 4500 s to
		// 2250 s, shown as 0:37:30.
		assertEquals(Arrays.asList("Raptor", "Raw Meat", "30", "25", "6", "0:37:30"), shown());
		calculate("30", "0");
		// A multiplier of 0 gives the same 60 as leaving the field empty.
		assertEquals("60", Screens.text(a, R.id.taming_calculator_food_q_tv));

		Screens.tap(dinos, Screens.position(dinos, "Dodo"));
		a = Screens.follow((Activity) dinos.getContext());
		// Mejorberry: (450 + 45 * 10) / 30 = 30
		calculate("10", "");
		assertEquals("30", Screens.text(a, R.id.taming_calculator_food_q_tv));

		Screens.tap(dinos, Screens.position(dinos, "Sarco"));
		a = Screens.follow((Activity) dinos.getContext());
		// Spoiled Meat: (1300 + 65 * 10) / 100 = 19
		calculate("10", "");
		// 1950 / 100 = 19.5 shows as 19, so food counts are cut down, not rounded.
		assertEquals("19", Screens.text(a, R.id.taming_calculator_food_q_tv));
	}
}
