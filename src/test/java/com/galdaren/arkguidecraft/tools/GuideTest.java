/*
 * Walks from the drawer's guide list into the first guide and checks its cards by their visible
 * texts. It then taps the link row of the info card and checks that an ACTION_VIEW intent for that
 * link is started.
 */
package com.galdaren.arkguidecraft.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galdaren.arkguidecraft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@Test
	public void guideShowsItsCardsAndAnInfoCardOpensItsLink() {
		ListView guides = Screens.list(Screens.GUIDES);
		assertEquals(Arrays.asList("Taming Guide", "Base Building"), Screens.texts(guides));
		Screens.tap(guides, 0);
		Activity a = Screens.follow((Activity) guides.getContext());
		assertEquals("Taming Guide", Screens.text(a, R.id.guide_info_title));
		ViewGroup cards = (ViewGroup) a.findViewById(R.id.guide_info_layout1);
		// This guide has three cards. The first card's body keeps its dashed lines and line breaks
		// inside one text, so that card gives just two entries.
		assertEquals(3, cards.getChildCount());
		assertEquals(Arrays.asList("Taming: Knock out",
				"-------\nHit the dino with a Slingshot or Tranquilizer Arrows until it falls asleep.\n-------\n"
						+ "Keep it asleep:\nfeed Narcoberries or Narcotics when its torpor drops."),
				Screens.texts(cards.getChildAt(0)));
		assertEquals("Taming: Feeding", Screens.texts(cards.getChildAt(1)).get(0));
		assertEquals(Arrays.asList("Info: More about taming", "http://files.example/guides/taming.html"),
				Screens.texts(cards.getChildAt(2)));

		ViewGroup info = (ViewGroup) cards.getChildAt(2);
		// The info card's last child is the one clicked, and the resulting intent is read from the
		// activity's queue of started activities.
		info.getChildAt(info.getChildCount() - 1).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://files.example/guides/taming.html", web.getDataString());
	}
}
