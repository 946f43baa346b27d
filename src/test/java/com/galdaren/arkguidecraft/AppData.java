package com.galdaren.arkguidecraft;

import android.app.Dialog;
import android.app.ProgressDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts MainActivity as the launcher's intent does, so its first start runs csv2db's load chain, and waits for that chain. */
public final class AppData {

	public static MainActivity start() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		await();
		return a;
	}

	/** Waits (at most 60 s) until no progress dialog of the load chain is showing any more. */
	public static void await() {
		for (int i = 0; i < 2400 && loading(); i++) {
			try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		if (loading()) throw new AssertionError("data load did not finish");
	}

	private static boolean loading() {
		ShadowLooper.idleMainLooper();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog && d.isShowing()) return true;
		return false;
	}
}
