/*
 * Walks the lists behind Items menu rows 0, 1, 2, 3, 4, 6 and 7 through Nav: itemsMenu starts the
 * app and opens a row, list, rows and lines read what the list shows, tap picks a row by shown
 * name or by index, and follow builds the activity that the tap started. The assertions fix row
 * order as well as each row's second line. Most tests end by opening one detail screen, which
 * checks that a tap reaches the row it shows.
 */
package com.galdaren.arkguidecraft.items;

import static com.galdaren.arkguidecraft.items.Nav.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.download.DownloadDinoDossierActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The item lists of the Items menu (rows 0, 1, 2, 3, 4, 6, 7), each down to the item detail. */
@RunWith(RobolectricTestRunner.class)
public class ItemListsTest {

	@Test
	public void levelsListItemsOfALevelAndOpenTheirDetail() {
		Activity levels = itemsMenu(0);
		// Levels appear in table order, not sorted: 50 comes before 32.
		assertEquals(asList("Level: 2", "Level: 10", "Level: 35", "Level: 50", "Level: 32", "Level: 80", "Level: 18", "Level: 28"), rows(list(levels)));
		tap(list(levels), "Level: 10");
		Activity level = follow(levels);
		assertEquals(asList("Wooden Wall | Necessary points: 7", "Wooden Table | Necessary points: 7"), lines(list(level)));
		// By index, so row 1 of this level's list is Wooden Table, with ID 81.
		tap(list(level), 1);
		assertEquals("Wooden Table (ID: 81)", text(follow(level), R.id.info_tv_tittle));
	}

	@Test
	public void craftingCategoriesGoThreeDeepOrStraightToAnItem() {
		Activity cat1 = itemsMenu(1);
		assertEquals(asList("Resources", "Tools", "Weapons", "Structures", "Armor", "Saddles", "Dinos"), rows(list(cat1)));
		tap(list(cat1), "Structures");
		Activity cat2 = follow(cat1);
		assertEquals("Structures", text(cat2, R.id.items_title));
		assertEquals(asList("Wood", "Crafting"), rows(list(cat2)));
		tap(list(cat2), "Wood");
		Activity cat3 = follow(cat2);
		assertEquals(asList("Walls", "Furniture"), rows(list(cat3)));
		tap(list(cat3), "Furniture");
		Activity cat4 = follow(cat3);
		// The second line of the deepest list shows the full category path the user walked.
		assertEquals(asList("Wooden Table | Structures / Wood / Furniture"), lines(list(cat4)));
		tap(list(cat4), 0);
		assertEquals("Wooden Table (ID: 81)", text(follow(cat4), R.id.info_tv_tittle));

		// Goes back to the first category list, which is still built, and taps Tools. Tools skips
		// the subcategories and lists its items straight away, each prefixed with "- ".
		tap(list(cat1), "Tools");
		Activity tools = follow(cat1);
		assertEquals(asList("- Stone Hatchet"), rows(list(tools)));
		tap(list(tools), 0);
		assertEquals("Stone Hatchet (ID: 12)", text(follow(tools), R.id.info_tv_tittle));
	}

	@Test
	public void searchFiltersByNameOrSecondName() {
		Activity search = itemsMenu(2);
		// The unfiltered search list has the same 28 rows as the loaded table.
		assertEquals(28, list(search).getCount());
		((EditText) search.findViewById(R.id.items_search_et)).setText("c4");
		click(search, R.id.items_search_btn);
		// "c4" matches the second name "C4 Charge" regardless of case, and the row shows that
		// second name as its second line.
		assertEquals(asList("Explosive Pack | C4 Charge"), lines(list(search)));
		((EditText) search.findViewById(R.id.items_search_et)).setText("HATCHET");
		click(search, R.id.items_search_btn);
		assertEquals(asList("Stone Hatchet"), rows(list(search)));
		// Index 0 is taken from the filtered list, so it opens Stone Hatchet and not the first row
		// of the full list.
		tap(list(search), 0);
		assertEquals("Stone Hatchet (ID: 12)", text(follow(search), R.id.info_tv_tittle));
	}

	@Test
	public void dinoFiltersNarrowTheList() {
		Activity dinos = itemsMenu(3);
		assertEquals(asList("Raptor | Land", "Dodo | Land", "Pteranodon | Air", "Megalodon | Sea", "Sarco | Amphibious", "Oviraptor | Land", "Titanoboa | Land"), lines(list(dinos)));
		int[] filters = {R.id.items_dino_agresive, R.id.items_dino_pasive, R.id.items_dino_land, R.id.items_dino_air, R.id.items_dino_see,
				R.id.items_dino_amphibious, R.id.items_dino_tameable, R.id.items_dino_rideable, R.id.items_dino_all};
		String[] shown = {"[Raptor, Megalodon, Sarco, Titanoboa]", "[Dodo, Pteranodon, Oviraptor]", "[Raptor, Dodo, Oviraptor, Titanoboa]",
				"[Pteranodon]", "[Megalodon]", "[Sarco]", "[Raptor, Dodo, Pteranodon, Megalodon, Sarco, Oviraptor]",
				"[Raptor, Pteranodon, Megalodon, Sarco]", "[Raptor, Dodo, Pteranodon, Megalodon, Sarco, Oviraptor, Titanoboa]"};
		// Each filter replaces the one before rather than combining with it. "pasive" after
		// "agresive" gives three dinos, and "land" brings back the aggressive Raptor. The final
		// "all" restores all seven.
		for (int i = 0; i < filters.length; i++) {
			click(dinos, filters[i]);
			assertEquals(shown[i], rows(list(dinos)).toString());
		}
		// The tap comes after the "all" filter, so Megalodon is in the list again.
		tap(list(dinos), "Megalodon");
		assertEquals("Megalodon", text(follow(dinos), R.id.info_tv_tittle));
		click(dinos, R.id.items_dino_dossier);
		// The dossier button starts the download screen for dino dossiers.
		assertEquals(DownloadDinoDossierActivity.class.getName(), shadowOf(dinos).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void saddlesShowTheirLevel() {
		Activity saddles = itemsMenu(4);
		// The saddle's second line has no space after "level:".
		assertEquals(asList("Raptor Saddle | Necessary level:18", "Pteranodon Saddle | Necessary level:28"), lines(list(saddles)));
		tap(list(saddles), 1);
		assertEquals("Pteranodon Saddle (ID: 61)", text(follow(saddles), R.id.info_tv_tittle));
	}

	@Test
	public void iNeedHelpListsRequestsAndTaggedItems() {
		Activity help = itemsMenu(6);
		// The first three rows are fixed requests, and the tagged items follow them.
		assertEquals(asList("Write a taming guide", "Write another guide", "Ask for help", "Ghillie Mask", "Titanoboa"), rows(list(help)));
		tap(list(help), "Ghillie Mask");
		assertEquals("Ghillie Mask", text(follow(help), R.id.info_tv_tittle));
		tap(list(help), 0);
		Intent mail = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		// A request row starts a mail chooser, and the subject belongs to the wrapped intent.
		assertEquals("ARK Guide: How to taming!", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void newItemsListsTheNamedOnes() {
		Activity news = itemsMenu(7);
		// Items show their points on the second line, while the dino shows its temperament and
		// whether it can be tamed.
		assertEquals(asList("Wooden Table | Necessary points: 7", "Ghillie Mask | Necessary points: 12", "Industrial Forge | Necessary points: 50", "Oviraptor | docile tameable"), lines(list(news)));
		tap(list(news), "Oviraptor");
		assertTrue(text(follow(news), R.id.info_tv_obs).contains("Narcotic food: Narcoberry: 5"));
	}
}
