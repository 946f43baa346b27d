/*
 * Robolectric tests of the crafting screen, opened from an item's detail screen, and of the saved
 * crafting list, opened from row 5 of the Items menu. The tests compare the rendered list rows,
 * where each deeper level adds one dash after two tabs. They check the quantities as multiples of
 * the recipe: the quantity field scales every level, a value that isn't a number brings a toast
 * and quantity-one values, and the totals dialog adds up the same resource across all depths.
 */
package com.galdaren.arkguidecraft.items;

import static com.galdaren.arkguidecraft.items.Nav.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import com.galdaren.arkguidecraft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Crafting requirements of an item (detail button) and the saved crafting list (Items menu row 5). */
@RunWith(RobolectricTestRunner.class)
public class CraftingTest {

	/**
	 * Q starts the quantity part of top-level rows. SQ is what nested rows show instead, so a
	 * nested row reads "\t\t-Gunpowder | \t\t-Quantity requirement: 8".
	 */
	private static final String Q = "Quantity requirement: ", SQ = "\t\t-" + Q;

	@Test
	public void requirementsGoDownToBaseResourcesForAQuantity() {
		Activity c = crafting("Explosive Pack");
		assertEquals("Explosive Pack (ID: 71)", text(c, R.id.items_title));
		// At quantity 1 the rows come depth-first: Grenade's sub-tree (Gunpowder with Sparkpowder
		// and Charcoal, then Fiber and Stone) comes before the pack's own Stone and Hide.
		assertEquals(asList("Grenade | " + Q + "2", "\t\t-Gunpowder | " + SQ + "8", "\t\t--Sparkpowder | " + SQ + "8", "\t\t---Flint | " + SQ + "8",
				"\t\t---Stone | " + SQ + "8", "\t\t--Charcoal | " + SQ + "8", "\t\t-Fiber | " + SQ + "4", "\t\t-Stone | " + SQ + "4",
				"Stone | " + Q + "10", "Hide | " + Q + "5"), lines(list(c)));
		// "2.9" shows as 2 in the field and doubles every count (Grenade 2 to 4, Gunpowder and
		// Flint 8 to 16), so the fraction is dropped, not rounded up.
		quantity(c, "2.9");
		assertEquals("2", text(c, R.id.items_quantity));
		assertEquals(asList("Grenade | " + Q + "4", "\t\t-Gunpowder | " + SQ + "16", "\t\t--Sparkpowder | " + SQ + "16", "\t\t---Flint | " + SQ + "16"),
				lines(list(c)).subList(0, 4));
		tap(list(c), "\t\t--Sparkpowder");
		// Item 0 of the tapped row's dialog opens that ingredient's detail screen, whose title
		// carries the name and ID.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Sparkpowder (ID: 50)", text(follow(c), R.id.info_tv_tittle));
	}

	@Test
	public void anUnknownIngredientKeepsTheRestOfItsRecipe() {
		Activity d = detail("Explosive Pack");
		// The table is changed directly in MiBD after the detail screen exists and before the
		// crafting screen is built, so that screen reads the renamed ingredient.
		SQLiteDatabase db = d.openOrCreateDatabase("MiBD", 0, null);
		db.execSQL("update ark set res1 = ? where item = ?", new Object[] {"Mystery Ore", "Sparkpowder"});
		db.close();
		click(d, R.id.info_btn_crafting);
		// "Mystery Ore" matches no item, yet it still appears as a leaf under Sparkpowder,
		// followed by Sparkpowder's other ingredient, Stone.
		assertEquals(asList("\t\t--Sparkpowder | " + SQ + "8", "\t\t---Mystery Ore | " + SQ + "8", "\t\t---Stone | " + SQ + "8"),
				lines(list(follow(d))).subList(2, 5));
	}

	@Test
	public void outputCountDividesTheRecipeOfTheItem() {
		Activity c = crafting("Sparkpowder");
		quantity(c, "3");
		// One Sparkpowder lists Flint 1 and Stone 1, and quantity 3 scales both linearly to 3.
		assertEquals(asList("Flint | " + Q + "3", "Stone | " + Q + "3"), lines(list(c)));
		quantity(c, "x");
		// The toast text is compared exactly as the app writes it.
		assertEquals("Wrong numer", ShadowToast.getTextOfLatestToast());
		assertEquals(asList("Flint | " + Q + "1", "Stone | " + Q + "1"), lines(list(c)));
	}

	@Test
	public void totalsAddTheSameResourceAcrossDepths() {
		Activity c = crafting("Explosive Pack");
		click(c, R.id.items_view_list_sum);
		// Each resource appears once, in first-seen order. Stone 22 is the 8 under Sparkpowder,
		// plus the 4 under Grenade, plus the pack's own 10.
		assertEquals(asList("Grenade | " + Q + "2", "Gunpowder | " + Q + "8", "Sparkpowder | " + Q + "8", "Flint | " + Q + "8", "Stone | " + Q + "22",
				"Charcoal | " + Q + "8", "Fiber | " + Q + "4", "Hide | " + Q + "5"), lines(totals()));
	}

	@Test
	public void savedListShowsAddedItemsTotalsAndDeletes() {
		Activity c = crafting("Explosive Pack");
		// The first add of the same item inserts it and the second updates it. Both toasts are
		// matched exactly as written.
		for (String toast : new String[] {"Added Item: 1", "Upadted Item: 2"}) {
			click(c, R.id.items_add_list);
			positive();
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
		click(c, R.id.items_view_list);
		assertEquals("List Of Items", text(follow(c), R.id.items_title));
		Activity spark = crafting("Sparkpowder");
		click(spark, R.id.items_add_list);
		positive();
		Activity saved = menuRow(5);
		List<String> rows = lines(list(saved));
		// The saved Explosive Pack at quantity 2 heads its tree, with its ingredients nested one
		// level deeper than on the crafting screen: Grenade 4, Gunpowder 16, Sparkpowder 16.
		assertEquals(asList("Explosive Pack | " + Q + "2", "\t\t-Grenade | " + Q + "4", "\t\t-Gunpowder | " + SQ + "16", "\t\t--Sparkpowder | " + SQ + "16"), rows.subList(0, 4));
		click(saved, R.id.items_view_list_sum);
		// Stone 46 is twice the pack's 22 (44) plus the 2 that the saved Sparkpowder adds, as the
		// last check of this test shows.
		assertEquals("Stone | " + Q + "46", lines(totals()).get(5));
		tap(list(saved), 0);
		// Item 1 of the row dialog, confirmed with the positive button, removes the Explosive Pack
		// entry and leaves the three Sparkpowder rows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		positive();
		assertEquals(3, list(saved).getCount());
		click(saved, R.id.items_view_list_sum);
		// After the delete, only the saved Sparkpowder entry feeds the totals.
		assertEquals(asList("Sparkpowder | " + Q + "1", "Flint | " + Q + "2", "Stone | " + Q + "2"), lines(totals()));
	}

	private static Activity crafting(String item) {
		Activity d = detail(item);
		click(d, R.id.info_btn_crafting);
		return follow(d);
	}

	private static void quantity(Activity c, String q) {
		((EditText) c.findViewById(R.id.items_quantity)).setText(q);
		click(c, R.id.items_ok_quantity);
	}

	private static void positive() {
		// Idles the main looper after the click so that the work the click posts, such as a toast
		// or a list refresh, has run before the next assertion.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static ListView totals() {
		// Reads the list inside the latest dialog. After a click on items_view_list_sum, that
		// dialog is the totals dialog.
		return (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_allresneed_lv);
	}
}
