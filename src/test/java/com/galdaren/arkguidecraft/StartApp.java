/*
 * Drives one run of the app for inspection: nothing is asserted, and the output is the printed
 * text tree of each stage plus one PNG per stage. The stages follow in order: splash, main after
 * its loading has had time to settle, any dialogs still showing over main, then the open drawer
 * and its rows. WebStandIn is started before the first activity and stopped after the last stage.
 */
package com.galdaren.arkguidecraft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import webstub.WebStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: does what the launcher does under Robolectric, the Android host here, with the web
 * stand-in serving the sample pages of stubs/web/pages. It launches
 * MainFirstScreen, lets its 3.3 s pass, follows the started intent into MainActivity, prints the
 * texts each screen and its open dialogs show (then the opened drawer) and saves a screenshot of each under target/.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		WebStandIn.start(new File("stubs/web/pages"));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.galdaren.arkguidecraft", MainFirstScreen.class.getName());
		// The launcher intent is passed so the activity sees the same action and category as a
		// real launch.
		Activity splash = Robolectric.buildActivity(MainFirstScreen.class, launch).setup().get();
		show(splash, "splash");

		// 3300 ms of looper time runs the splash's delayed start. Robolectric only records the
		// intent, so MainActivity is built from it by hand.
		ShadowLooper.idleMainLooper(3300, TimeUnit.MILLISECONDS);
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Gives background work about 5 s of real time, idling the main looper after each 50 ms
		// sleep so the results posted back are delivered.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		show(main, "main");
		// getShownDialogs can also hold dialogs that were dismissed, which is why only those still
		// showing are printed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("== dialog over main:");
				print(dialog.getWindow().getDecorView());
			}
		}

		((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
		// One second of looper time lets the drawer's opening animation run before the screenshot
		// is taken.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		show(main, "drawer");
		ListView drawer = (ListView) main.findViewById(R.id.navigation_drawer);
		for (int i = 0; i < drawer.getCount(); i++) {
			System.out.println("   drawer row " + i + ": " + drawer.getItemAtPosition(i));
		}
		WebStandIn.stop();
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
		print(root);
		// The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
		// produce real pixels. A width or height of 0 makes createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target/ must already exist there, as
		// it does in a Maven run.
		FileOutputStream out = new FileOutputStream("target/screen_" + name + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screenshot: target/screen_" + name + ".png");
	}

	private static void print(View view) {
		// Invisible or gone views are skipped together with all their children, so only what a
		// user could see is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so their labels and contents print as well.
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
