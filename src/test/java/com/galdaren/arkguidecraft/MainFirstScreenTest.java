/*
 * Checks the splash screen: it shows version name 1.0.0, and after 3.4 s of main-looper time it
 * has started MainActivity and is finishing.
 */
package com.galdaren.arkguidecraft;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class MainFirstScreenTest {

	@Test
	public void splashShowsVersionThenStartsMainActivity() {
		ActivityController<MainFirstScreen> c = Robolectric.buildActivity(MainFirstScreen.class).setup();
		MainFirstScreen splash = c.get();
		assertEquals("1.0.0", ((TextView) splash.findViewById(R.id.tv_version_name)).getText().toString());

		// Runs every task posted on the main looper for up to 3400 ms ahead, which includes the
		// splash's delayed start of the next screen.
		ShadowLooper.idleMainLooper(3400, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// isFinishing shows that the splash called finish, so it doesn't stay on the back stack
		// under MainActivity.
		assertEquals(true, splash.isFinishing());
	}
}
