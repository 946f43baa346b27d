/*
 * Checks the dino dossier flow against pages written under the test's folder. A first tap on the
 * info screen's button downloads the image into external storage and opens an online view of it. A
 * second tap opens the saved file directly. A dino with no page leaves no file and starts nothing.
 */
package com.galdaren.arkguidecraft.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaren.arkguidecraft.AppData;
import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.activity.activity_items_dino;
import com.galdaren.arkguidecraft.activity.activity_items_dino_online;
import com.galdaren.arkguidecraft.adapter.List;
import com.galdaren.arkguidecraft.download.DownloadDinoDossierActivity;
import com.galdaren.arkguidecraft.fragment.activity_items_03_info;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DinoDossierTest extends StandInTest {

	/**
	 * Host and path prefix under which dossier images are written; the app asks for them over
	 * http, as the imageurl extra shows.
	 */
	private static final String DOSSIERS = "files.example/downloads/dinos/";

	/**
	 * Clicks every row whose List item name equals the given name; a name with no row clicks
	 * nothing.
	 */
	private static void tap(Activity screen, String name) {
		ListView rows = (ListView) screen.findViewById(R.id.items_listview);
		for (int i = 0; i < rows.getCount(); i++)
			if (((List) rows.getItemAtPosition(i)).getName().equals(name))
				rows.performItemClick(null, i, rows.getItemIdAtPosition(i));
	}

	@Test
	public void dossierButtonDownloadsTheImageOnceThenOpensTheSavedFile() throws Exception {
		byte[] image = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3};
		// Written as the Raptor dossier, so the saved file must match these bytes exactly.
		page(DOSSIERS + "dino_raptor.jpg", image);
		AppData.start();
		Activity dinos = Robolectric.buildActivity(activity_items_dino.class).setup().get();
		tap(dinos, "Raptor");
		activity_items_03_info info = AppData.follow(dinos);

		info.findViewById(R.id.info_btn_dossier).performClick();
		DownloadDinoDossierActivity download = AppData.follow(info);
		tap(download, "Raptor");
		// Waits for the download task, so the file exists before it is read back.
		settle();
		File saved = new File(Environment.getExternalStorageDirectory(), "galdaren_apps/ARK/dino_dossier/raptor.jpg");
		assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
		activity_items_dino_online online = AppData.follow(download);
		assertEquals("http://" + DOSSIERS + "dino_raptor.jpg", online.getIntent().getStringExtra("imageurl"));
		assertEquals("RAPTOR", ((TextView) online.findViewById(R.id.dino_title)).getText().toString());

		// With the file now on disk, the same button no longer downloads. It starts an ACTION_VIEW
		// intent of image type whose path is the saved file.
		info.findViewById(R.id.info_btn_dossier).performClick();
		Intent view = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertEquals(saved.getPath(), view.getData().getPath());
	}

	@Test
	public void missingDossierLeavesNoFileAndOpensNothing() throws Exception {
		AppData.start();
		DownloadDinoDossierActivity download = Robolectric.buildActivity(DownloadDinoDossierActivity.class).setup().get();
		// No page is written for Dodo, so its download fails.
		tap(download, "Dodo");
		settle();
		assertEquals("Download failed!", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "galdaren_apps/ARK/dino_dossier/dodo.jpg").exists());
		// A failed download starts no activity.
		assertNull(shadowOf(download).getNextStartedActivity());
	}
}
