/*
 * Test helpers that reach a screen the way a user does and read rows and views back as plain
 * strings. list opens a drawer row, and open also taps a row of it and follows to the next
 * activity. The texts helpers turn rows and view trees into lists that the tests compare whole.
 */
package com.galdaren.arkguidecraft.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaren.arkguidecraft.AppData;
import com.galdaren.arkguidecraft.MainActivity;
import com.galdaren.arkguidecraft.R;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Opens a screen the way the user does: drawer row, then a row of that fragment's list. */
final class Screens extends AppData {

	static final int GUIDES = 1, TOOLS = 2;

	static ListView list(int drawerRow) {
		MainActivity main = AppData.start();
		main.onNavigationDrawerItemSelected(drawerRow);
		// Idling runs the pending fragment work so the list exists. The empty loop then drains the
		// activities started so far, so later reads of the queue see only new ones.
		ShadowLooper.idleMainLooper();
		while (shadowOf(main).getNextStartedActivity() != null);
		return (ListView) main.findViewById(R.id.container).findViewById(R.id.items_listview);
	}

	static Activity open(int drawerRow, int row) {
		ListView lv = list(drawerRow);
		tap(lv, row);
		return follow((Activity) lv.getContext());
	}

	static int position(AdapterView<?> v, String name) {
		List<String> names = texts(v);
		// Matches by prefix and returns the first hit. A miss fails the test and shows every name.
		for (int i = 0; i < names.size(); i++) if (names.get(i).startsWith(name)) return i;
		throw new AssertionError(name + " not in " + names);
	}

	/** First visible text of each row. */
	static List<String> texts(AdapterView<?> v) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < v.getAdapter().getCount(); i++) {
			// Each row is built fresh with no view to reuse, and a row without visible text counts
			// as "".
			List<String> t = texts(v.getAdapter().getView(i, null, v));
			out.add(t.isEmpty() ? "" : t.get(0));
		}
		return out;
	}

	/** Texts of the visible TextViews under v, in layout order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		// A hidden or gone view drops its whole subtree. Any TextView subclass, such as an
		// EditText, counts as a text.
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
