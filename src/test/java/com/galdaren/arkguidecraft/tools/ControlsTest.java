/*
 * Checks the controls tool's title and three key rows, and the toast a tap on a row shows,
 * including the fallback text for a key without information.
 */
package com.galdaren.arkguidecraft.tools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.galdaren.arkguidecraft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

	@Test
	public void keyboardRowsShowTheirTextOnTap() {
		Activity a = Screens.open(Screens.TOOLS, 4);
		assertEquals(a.getString(R.string.controls_title), Screens.text(a, R.id.items_title));
		ListView lv = (ListView) a.findViewById(R.id.items_listview);
		assertEquals(Arrays.asList("W", "E", "Tab"), Screens.texts(lv));
		Screens.tap(lv, 0);
		assertEquals("Hold W to walk forward. With Shift you sprint.", ShadowToast.getTextOfLatestToast());
		Screens.tap(lv, 2);
		// The Tab row has no text of its own, so the fallback message is shown.
		assertEquals("No information available!", ShadowToast.getTextOfLatestToast());
	}
}
