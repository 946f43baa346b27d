/*
 * Robolectric test of the navigation drawer. After the first start it checks the default screen,
 * then opens the drawer and taps each of the eleven rows in turn. For each row it checks which
 * fragment lands in the container, or, for row 4, that DynamicMap is started and the container is
 * unchanged. It also checks that the action bar title equals the tapped row's text and that the
 * toolbar menu holds the settings item. settle steps the looper frame by frame so the drawer
 * animation has finished before each check.
 */
package com.galdaren.arkguidecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.galdaren.arkguidecraft.dynamicmap.DynamicMap;
import com.galdaren.arkguidecraft.fragment.fragment_community;
import com.galdaren.arkguidecraft.fragment.fragment_contributors;
import com.galdaren.arkguidecraft.fragment.fragment_guide;
import com.galdaren.arkguidecraft.fragment.fragment_info;
import com.galdaren.arkguidecraft.fragment.fragment_items;
import com.galdaren.arkguidecraft.fragment.fragment_new_first;
import com.galdaren.arkguidecraft.fragment.fragment_news;
import com.galdaren.arkguidecraft.fragment.fragment_recommendation;
import com.galdaren.arkguidecraft.fragment.fragment_servers;
import com.galdaren.arkguidecraft.fragment.fragment_tools;
import com.galdaren.arkguidecraft.fragment.fragment_youtube;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void drawerRowsPutTheirScreenInTheContainer() {
		MainActivity main = AppData.start();
		// Runs the pending main-thread work so the first fragment transaction has been committed
		// before the container is read.
		ShadowLooper.idleMainLooper();
		assertEquals(fragment_new_first.class, content(main).getClass());

		ListView drawer = (ListView) main.findViewById(R.id.navigation_drawer);
		assertEquals(11, drawer.getCount());
		// Row 3 holds title_section11, so the expected screens below follow list position, not
		// resource number.
		assertEquals(main.getString(R.string.title_section11), drawer.getItemAtPosition(3));
		// One entry per drawer row. null marks the row that starts an activity instead of swapping
		// the fragment.
		Class<?>[] screens = { fragment_items.class, fragment_guide.class, fragment_tools.class,
				fragment_servers.class, null, fragment_news.class, fragment_youtube.class,
				fragment_info.class, fragment_contributors.class, fragment_community.class,
				fragment_recommendation.class };
		DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		Toolbar bar = (Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar);
		for (int row = 0; row < screens.length; row++) {
			Fragment before = content(main);
			layout.openDrawer(GravityCompat.START);
			settle(layout);
			assertTrue(layout.isDrawerOpen(GravityCompat.START));
			// ArrayAdapter uses the position as the item id, so passing row as the id matches what
			// a real tap sends.
			drawer.performItemClick(drawer.getChildAt(row), row, row);
			settle(layout);
			// getNextStartedActivity takes the intent off the queue, so each row sees only what
			// its own tap started. For fragment rows the result isn't checked.
			Intent started = Shadows.shadowOf(main).getNextStartedActivity();
			if (screens[row] == null) {
				assertEquals(DynamicMap.class.getName(), started.getComponent().getClassName());
				// before was read ahead of the tap, so equality shows that the map row leaves the
				// current fragment in place.
				assertEquals(before, content(main));
			} else {
				assertEquals(screens[row], content(main).getClass());
			}
			assertEquals(drawer.getItemAtPosition(row), main.getSupportActionBar().getTitle().toString());
			assertNotNull(bar.getMenu().findItem(R.id.action_settings));
		}
	}

	/** Lets the drawer slide to its end frame by frame, as the screen's redraws do. */
	private static void settle(DrawerLayout layout) {
		// 100 frames of 16 ms give 1.6 s of looper time. computeScroll does the part of each
		// redraw that moves the drawer one step.
		for (int frame = 0; frame < 100; frame++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			layout.computeScroll();
		}
		ShadowLooper.idleMainLooper();
	}

	private static Fragment content(MainActivity main) {
		// Uses the framework FragmentManager, matching the android.app.Fragment type that this
		// test reads from R.id.container.
		return main.getFragmentManager().findFragmentById(R.id.container);
	}
}
