/*
 * Checks that starting MainActivity through AppData.start fills the item and dino-stats tables,
 * stores the app version and shows the donate dialog, and that the reload and language menu
 * actions rewrite those tables. Each test reads results back through the count and row helpers,
 * which open an AdaptadorDB, walk the cursor from obtenerTodosLosDatos and close the adapter
 * again. The reload test empties the table and then starts again, so it depends on a start with
 * the same stored version not loading anything. Loads started from the menu are awaited with
 * AppData.await before the tables are read.
 */
package com.galdaren.arkguidecraft.items;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.galdaren.arkguidecraft.AppData;
import com.galdaren.arkguidecraft.MainActivity;
import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.helper.AdaptadorDB;
import com.galdaren.arkguidecraft.helper.AdaptadorDBStatsDino;
import com.galdaren.arkguidecraft.helper.ShaPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The first data load, the reload and the language switch, read back from the tables they fill. */
@RunWith(RobolectricTestRunner.class)
public class DataLoadTest {

	@Test
	public void firstStartLoadsTheAssetsThenShowsDonate() {
		MainActivity a = AppData.start();
		// The first start loads 28 item rows and 6 dino-stats rows.
		assertEquals(28, count(a));
		AdaptadorDBStatsDino s = new AdaptadorDBStatsDino(a);
		s.abrir();
		assertEquals(6, s.obtenerTodosLosDatos().getCount());
		s.cerrar();
		// The stored version "1" is what the reload test depends on: a later start that finds it
		// skips the load.
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(a).getString("app_version", ""));
		assertEquals("Donate", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void observationGetsTheStatsBlockOfFilledStatColumns() {
		MainActivity a = AppData.start();
		// Column 7 holds the observation followed by a stats block that lists only the stat
		// columns that hold a value, so each item shows a different set of stat lines.
		assertEquals("Chops wood.\n\n---Stats---\n -Weight: 2\n -Durability: 40\n -Damage: 10", row(a, "Stone Hatchet")[7]);
		assertEquals("Used to make Gunpowder.\n\n---Stats---\n -Output Count: 2\n -Weight: 0.1", row(a, "Sparkpowder")[7]);
		assertEquals("A sturdy wooden wall.\n\n---Stats---\n -Weight: 4\n -Health: 10000", row(a, "Wooden Wall")[7]);
		assertEquals("Lets you ride a Raptor.\n\n---Stats---\n -Weight: 6\n -Armor: 15", row(a, "Raptor Saddle")[7]);
		// Raptor has no filled stat columns, so its observation gets no stats block at all.
		assertEquals("A land creature.", row(a, "Raptor")[7]);
	}

	@Test
	public void reloadRefillsTheTablesButAStartOfTheSameVersionDoesNot() {
		MainActivity a = AppData.start();
		AdaptadorDB db = new AdaptadorDB(a);
		db.abrir();
		db.borrarDatos();
		db.cerrar();
		// Same version as before, so this start does not refill the table that borrarDatos just
		// emptied.
		AppData.start();
		assertEquals(0, count(a));
		AppData.menu(a, R.id.action_reload);
		// The reload finishes only after await, so counting before this line could still see 0.
		AppData.await();
		assertEquals(28, count(a));
	}

	@Test
	public void spanishThenGermanTranslateNamesAndObservationsFrenchIsRefused() {
		MainActivity a = AppData.start();
		AppData.menu(a, R.id.action_language);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_flag_spa).performClick();
		AppData.await();
		assertEquals("es", new ShaPref(a).getPref("actual_lang"));
		assertEquals(28, count(a));
		// The four rows cover every case: a translated name only, a translated observation only,
		// both, and neither.
		String[] nameOnly = row(a, "Stone Hatchet"), obsOnly = row(a, "Wooden Wall"), both = row(a, "Grenade"), neither = row(a, "Fiber");
		assertEquals("Hacha de piedra | Chops wood.\n\n---Stats---\n -Weight: 2\n -Durability: 40\n -Damage: 10", nameOnly[6] + " | " + nameOnly[7]);
		// A translated observation replaces the English text together with its stats block, and
		// column 6 stays empty when the name has no translation.
		assertEquals(" | Una pared de madera.", obsOnly[6] + " | " + obsOnly[7]);
		assertEquals("Granada | Tira de la anilla y lanzala.", both[6] + " | " + both[7]);
		// With no translation, the English observation and its stats block are kept as they are.
		assertEquals(" | Gathered from bushes.\n\n---Stats---\n -Weight: 0.01", neither[6] + " | " + neither[7]);

		AppData.menu(a, R.id.action_language);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_flag_fre).performClick();
		// French is refused at once with a toast and loads nothing, so no await is needed before
		// reading the toast.
		assertEquals("This language is not supported actually! There are collaborators working on it.", ShadowToast.getTextOfLatestToast());
		assertEquals("es", new ShaPref(a).getPref("actual_lang"));

		AppData.menu(a, R.id.action_language);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_flag_ger).performClick();
		AppData.await();
		String[] spanishOnly = row(a, "Flint");
		both = row(a, "Grenade");
		// Flint had only a Spanish translation, so after the switch to German it is back to
		// English; the new language is built from English, not layered on top of Spanish.
		assertEquals(" | Mined from rocks.\n\n---Stats---\n -Weight: 0.05", spanishOnly[6] + " | " + spanishOnly[7]);
		assertEquals("Granate | Stift ziehen und werfen.", both[6] + " | " + both[7]);
	}

	/**
	 * Uses a new adapter on every call, so each count sees whatever is in the table at that
	 * moment.
	 */
	private static int count(Activity a) {
		AdaptadorDB db = new AdaptadorDB(a);
		db.abrir();
		int n = db.obtenerTodosLosDatos().getCount();
		db.cerrar();
		return n;
	}

	/**
	 * Returns every column of the first row whose column 5 equals the given name, or null when no
	 * row matches.
	 */
	private static String[] row(Activity a, String item) {
		AdaptadorDB db = new AdaptadorDB(a);
		db.abrir();
		Cursor c = db.obtenerTodosLosDatos();
		String[] r = null;
		// Checking r == null stops the scan at the first match, so a later row with the same name
		// is ignored.
		while (r == null && c.moveToNext())
			if (c.getString(5).equals(item)) {
				r = new String[c.getColumnCount()];
				for (int i = 0; i < r.length; i++) r[i] = c.getString(i);
			}
		db.cerrar();
		return r;
	}
}
