/*
 * Builds a list of dinos from the local database. On a tap it downloads the chosen dino's dossier
 * image in the background, then opens activity_items_dino_online with the image URL, or shows a
 * toast if the download failed. getDinos fills the adapter rows and the drawables list in the same
 * order, so the tapped position indexes both. One DownloadDossier task derives both the remote URL
 * and the local file from a single drawable name.
 */
package com.galdaren.arkguidecraft.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.activity.activity_items_dino_online;
import com.galdaren.arkguidecraft.adapter.List;
import com.galdaren.arkguidecraft.adapter.ListAdapter;
import com.galdaren.arkguidecraft.helper.AdaptadorDB;
import com.galdaren.arkguidecraft.helper.ShaPref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Lists the dinos (rows of level "-1", one per name). A tap downloads that dino's dossier image
 * into galdaren_apps/ARK/dino_dossier/<drawable>.jpg on external storage, where the dossier button
 * of the item screen looks for it, and then shows it in activity_items_dino_online.
 */
public class DownloadDinoDossierActivity extends Activity {

	/**
	 * Prefix of every dossier URL: the drawable name and ".jpg" are appended, so drawable "raptor"
	 * gives this prefix followed by "raptor.jpg".
	 */
	private String url_dossier = "http://files.example/downloads/dinos/dino_";

	private ListView lv;
	// Column 9 of each listed dino, in list order.
	private ArrayList<String> drawables;

	protected AdaptadorDB db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			if (new ShaPref().isScreenLocked(getApplicationContext())) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		} catch (Exception e) {
		}
		setContentView(R.layout.activity_download_dino_dossier);

		lv = (ListView) findViewById(R.id.items_listview);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is valid in drawables because getDinos appends to it in list-row
				// order. Each tap creates a new task, so two taps start two downloads.
				new DownloadDossier(drawables.get(position)).execute();
			}
		});

		// Must be assigned before getDinos runs, because getDinos opens and closes it.
		db = new AdaptadorDB(this);
		lv.setAdapter(new ListAdapter(this, getDinos()));
	}

	private ArrayList<List> getDinos() {

		ArrayList<String> names = new ArrayList<String>();
		// Rebuilt on each call so its indices keep matching the rows of the list returned with it.
		drawables = new ArrayList<String>();
		ArrayList<List> list = new ArrayList<List>();

		db.abrir();
		Cursor c = db.obtenerTodosLosDatos();

		// An empty cursor leaves both lists empty, which gives an empty screen with nothing to
		// tap.
		if (c.moveToFirst()) {
			do {
				// Rows whose column 1 equals "-1" (ignoring case) are the dinos. A column-5 name
				// already seen is skipped, so the first row for each name wins and later
				// duplicates reach neither list.
				if (c.getString(1).equalsIgnoreCase("-1") && !names.contains(c.getString(5))) {
					names.add(c.getString(5));
					drawables.add(c.getString(9));
					list.add(new List(c.getLong(0), c.getString(5), c.getString(3), "drawable/" + c.getString(9)));
				}
			} while (c.moveToNext());
		}

		db.cerrar();

		return list;
	}

	class DownloadDossier extends AsyncTask<Void, Void, Boolean> {
		private String url;
		private File file;
		private ProgressDialog progress;

		public DownloadDossier(String drawable) {
			url = url_dossier + drawable + ".jpg";
			file = new File(Environment.getExternalStorageDirectory() + "/galdaren_apps/ARK/dino_dossier", drawable + ".jpg");
		}

		@Override
		protected void onPreExecute() {
			// Shows the URL being fetched. ProgressDialog.show makes a dialog that can't be
			// cancelled, so the screen stays blocked until onPostExecute dismisses it.
			progress = ProgressDialog.show(DownloadDinoDossierActivity.this, "", url);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Creates the folder on the first download. mkdirs just returns false when the
				// folder already exists.
				file.getParentFile().mkdirs();
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				// Copies the stream in 8 KB chunks until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) > 0; )
					out.write(buffer, 0, n);
				out.close();
				in.close();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				// No half file, so the dossier button keeps opening this screen.
				file.delete();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean done) {
			progress.dismiss();
			// On success the next screen receives the remote URL under "imageurl", not the path of
			// the saved file.
			if (done) {
				Intent intent = new Intent(DownloadDinoDossierActivity.this, activity_items_dino_online.class);
				intent.putExtra("imageurl", url);
				startActivity(intent);
			} else {
				Toast.makeText(DownloadDinoDossierActivity.this, "Download failed!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
