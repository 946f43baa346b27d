/*
 * Checks the engram calculator. The level field sets total points through LevelPoints, and adding
 * an engram from the candidate dialog takes its cost from the points left. Prerequisites block an
 * add, and a toast names the missing ones. The chosen list and the level survive a rebuild of the
 * activity. In every state checked here, grid cell 0 is an empty tile, so chosen engrams start at
 * position 1.
 */
package com.galdaren.arkguidecraft.tools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.galdaren.arkguidecraft.AppData;
import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.activity.activity_tool_engram_calculator;
import com.galdaren.arkguidecraft.helper.LevelPoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngramCalculatorTest {

	private Activity a;

	private GridView grid() {
		return (GridView) a.findViewById(R.id.eng_cal_gridview);
	}

	/**
	 * Clicking the add button opens a dialog whose grid lists the engrams that can still be added.
	 */
	private GridView openDialog() {
		a.findViewById(R.id.enc_cal_additem).performClick();
		return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.eng_cal_gridview);
	}

	private void add(String engram) {
		GridView d = openDialog();
		Screens.tap(d, Screens.position(d, engram));
	}

	/**
	 * Tile text is the name, a newline, then the points label followed by the cost.
	 */
	private String tile(String engram, int points) {
		return engram + "\n" + a.getString(R.string.engrams_calculator_ep) + points;
	}

	private List<String> points() {
		return Arrays.asList(Screens.text(a, R.id.eng_cal_lvl_et), Screens.text(a, R.id.eng_cal_poin_et),
				Screens.text(a, R.id.eng_cal_spent_et));
	}

	private void setLevel(String lvl) {
		((EditText) a.findViewById(R.id.eng_cal_lvl_et)).setText(lvl);
	}

	@Test
	public void addFilterRemoveAndKeepAcrossRestart() {
		a = Screens.open(Screens.TOOLS, 0);
		// At first start the level is 95, with 2764 points and all 2764 still left.
		assertEquals(Arrays.asList("95", "2764", "2764"), points());
		assertEquals(Arrays.asList(""), Screens.texts(grid()));

		// Tapping the empty cell 0 also opens the candidate dialog, which lists 10 engrams.
		Screens.tap(grid(), 0);
		Dialog d = ShadowDialog.getLatestDialog();
		GridView candidates = (GridView) d.findViewById(R.id.eng_cal_gridview);
		assertEquals(10, candidates.getAdapter().getCount());
		((EditText) d.findViewById(R.id.eng_cal_et)).setText("saddle");
		// The search keeps only the candidates that match saddle, in list order.
		d.findViewById(R.id.eng_cal_search).performClick();
		assertEquals(Arrays.asList(tile("Raptor Saddle", 12), tile("Pteranodon Saddle", 15)),
				Screens.texts(candidates));
		d.dismiss();

		add("Stone Hatchet");
		add("Spear");
		assertEquals(Arrays.asList("", tile("Stone Hatchet", 3), tile("Spear", 3)), Screens.texts(grid()));
		// Two engrams at 3 points each leave 2764 - 6 = 2758.
		assertEquals(Arrays.asList("95", "2764", "2758"), points());

		// Tapping a chosen engram removes it from the grid.
		Screens.tap(grid(), 2);
		assertEquals(Arrays.asList("", tile("Stone Hatchet", 3)), Screens.texts(grid()));
		setLevel("9");
		((EditText) a.findViewById(R.id.eng_cal_lvl_et)).getText().append("6");
		// Appending 6 would make 96, above the top level 95. The field ends as 9, with 64 points
		// and 64 - 3 = 61 left.
		assertEquals(Arrays.asList("9", "64", "61"), points());
		setLevel("10");
		// Level 10 gives 76 points, and with the 3-point hatchet 73 remain.
		assertEquals(Arrays.asList("10", "76", "73"), points());

		// A rebuilt activity reloads the level, the points and the chosen list.
		a = Robolectric.buildActivity(activity_tool_engram_calculator.class).setup().get();
		assertEquals(Arrays.asList("10", "76", "73"), points());
		assertEquals(Arrays.asList("", tile("Stone Hatchet", 3)), Screens.texts(grid()));
		// Spear is back among the candidates because it was removed.
		assertEquals(Arrays.asList(tile("Spear", 3), tile("Wooden Wall", 7), tile("Wooden Table", 7)),
				Screens.texts(openDialog()));
		// An emptied level field keeps the level the points were last worked out for.
		a = Robolectric.buildActivity(activity_tool_engram_calculator.class).setup().get();
		setLevel("");
		assertEquals(Arrays.asList("", "76", "73"), points());
		// The candidate count is still three after this rebuild.
		assertEquals(3, openDialog().getAdapter().getCount());

		GridView g = grid();
		// Reusing the empty cell's view for position 1 must still draw the hatchet tile.
		View emptyCell = g.getAdapter().getView(0, null, g);
		assertEquals(tile("Stone Hatchet", 3), Screens.texts(g.getAdapter().getView(1, emptyCell, g)).get(0));
		setLevel("10");
		((EditText) a.findViewById(R.id.eng_cal_lvl_et)).getText().replace(0, 2, "2");
		assertEquals(Arrays.asList("2", "8", "5"), points());
	}

	@Test
	public void prerequisitesMustBeLearnedFirstAndTheToastNamesTheMissingOnes() {
		AppData.start();
		a = Robolectric.buildActivity(activity_tool_engram_calculator.class).setup().get();
		String need = a.getString(R.string.engrams_calculator_need_learn) + " ";

		add("Wooden Wall");
		// Wooden Wall needs Stone Hatchet, which is named after the need text and a space.
		assertEquals(need + "Stone Hatchet", ShadowToast.getTextOfLatestToast());
		add("Stone Hatchet");
		add("Industrial Forge");
		// Two missing prerequisites are joined with and.
		assertEquals(need + "Grenade and Wooden Table", ShadowToast.getTextOfLatestToast());
		add("Grenade");
		add("Explosive Pack");
		assertEquals(need + "Wooden Table", ShadowToast.getTextOfLatestToast());
		// Of these adds, only Stone Hatchet and Grenade succeeded; Explosive Pack was refused.
		assertEquals(Arrays.asList("", tile("Stone Hatchet", 3), tile("Grenade", 18)), Screens.texts(grid()));

		add("Wooden Wall");
		add("Wooden Table");
		add("Industrial Forge");
		assertEquals(6, grid().getAdapter().getCount());
		assertEquals("2764", Screens.text(a, R.id.eng_cal_poin_et));
		// Six cells are the empty tile plus five engrams; the points left are 2764 minus their
		// costs 3, 18, 7, 7 and 50.
		assertEquals(String.valueOf(2764 - 3 - 18 - 7 - 7 - 50), Screens.text(a, R.id.eng_cal_spent_et));
	}

	@Test
	public void levelPointsFollowTheStepsOfEachLevelBand() {
		LevelPoints lp = new LevelPoints();
		// Pairs of level and total points. Each step grows by band: level 9 to 10 adds 12 and
		// level 19 to 20 adds 16, while levels 94 and 95 share 2764.
		int[][] expected = {{2, 8}, {9, 64}, {10, 76}, {19, 184}, {20, 200}, {29, 344}, {30, 364}, {40, 568},
				{50, 812}, {59, 1064}, {60, 1104}, {72, 1584}, {73, 1634}, {86, 2284}, {87, 2344}, {93, 2704}, {94, 2764}, {95, 2764}};
		for (int[] e : expected) assertEquals("level " + e[0], e[1], lp.getTotalExp(e[0]));
		// Levels outside 2 to 95 give 0.
		for (int outside : new int[] {1, 0, -3, 96}) assertEquals(0, lp.getTotalExp(outside));
	}
}
