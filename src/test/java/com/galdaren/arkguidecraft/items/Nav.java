package com.galdaren.arkguidecraft.items;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaren.arkguidecraft.AppData;
import com.galdaren.arkguidecraft.MainActivity;
import com.galdaren.arkguidecraft.R;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** Walks the app as a user does: drawer row 0 (Items), its menu rows, list taps, started intents. */
final class Nav extends AppData {

	static MainActivity main;

	/** Starts the app with its own first data load and taps row {@code row} of the Items menu. */
	static Activity itemsMenu(int row) {
		main = AppData.start();
		tap((ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView(), 0);
		return menuRow(row);
	}

	/** Taps row {@code row} of the Items menu that {@link #itemsMenu} opened. */
	static Activity menuRow(int row) {
		tap((ListView) main.findViewById(R.id.items_listview), row);
		return follow(main);
	}

	/** Opens the detail of the item {@code name} from the search list (Items menu row 2). */
	static Activity detail(String name) {
		Activity search = itemsMenu(2);
		tap(list(search), name);
		return follow(search);
	}

	/** Taps the row whose shown name is {@code name}. */
	static void tap(ListView lv, String name) {
		int i = rows(lv).indexOf(name);
		assertEquals(true, i >= 0);
		tap(lv, i);
	}

	/** The names the list rows show. */
	static ArrayList<String> rows(ListView lv) {
		ArrayList<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			out.add(text(lv.getAdapter().getView(i, null, lv), R.id.list_name));
		return out;
	}

	/** Each row as "name | second line". */
	static ArrayList<String> lines(ListView lv) {
		ArrayList<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			out.add(text(v, R.id.list_name) + " | " + text(v, R.id.list_name_lang));
		}
		return out;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.items_listview);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}
}
