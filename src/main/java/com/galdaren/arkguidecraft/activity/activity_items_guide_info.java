/*
 * Shows every entry of one guide as a stack of cards built in code. onCreate takes the guide name
 * from the "guideselected" extra and shows it as the title. It then opens the misc database
 * adapter and calls getItems. getItems walks all rows, keeps those whose guide column matches, and
 * adds one card per new name to guide_info_layout1. Each card is a vertical layout from
 * createNewLayoutVerticalIni holding an optional image, a title line and a detail text. The
 * layout-param fields are filled in onCreate before getItems runs, because the cards read them.
 */
package com.galdaren.arkguidecraft.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.adapter.ListAdapter;
import com.galdaren.arkguidecraft.helper.AdaptadorDBMisc;
import com.galdaren.arkguidecraft.helper.Helper;
import com.galdaren.arkguidecraft.helper.ShaPref;

import java.util.ArrayList;

public class activity_items_guide_info extends Activity {

	// APP
	private ArrayList<String> provList;

	// DB
	protected AdaptadorDBMisc db;

	// LIST
	protected ListAdapter adapter;

	// XTRA
	protected TextView tv;
	/**
	 * Guide name from the launching intent, used both as the title and as the row filter in
	 * getItems.
	 */
	private String guide;

	protected LinearLayout layout;

	/**
	 * Square 100dp size for card images, in pixels.
	 */
	private ViewGroup.LayoutParams ivView;
	/**
	 * Wrap-content params, applied only by tv_set_params.
	 */
	private ViewGroup.LayoutParams lpView;
	/**
	 * Full-width, wrap-height params shared by every card's title and detail texts.
	 */
	private ViewGroup.LayoutParams tvView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			ShaPref shaPref = new ShaPref();
			// When ShaPref reports the screen as locked, the requested orientation is set to
			// unspecified; any exception from this check is swallowed so the screen still opens.
			if (shaPref.isScreenLocked(getApplicationContext())) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		} catch (Exception e) {
		}
		setContentView(R.layout.activity_info_guide_item);
		guide = getIntent().getStringExtra("guideselected");
		tv = (TextView) findViewById(R.id.guide_info_title);
		layout = (LinearLayout) findViewById(R.id.guide_info_layout1);

		lpView = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tvView = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Both sides go through convertDpToPixel, so at densityDpi 480 the image is 300 by 300
		// pixels.
		ivView = new LinearLayout.LayoutParams((int) convertDpToPixel(100,
				getApplicationContext()), (int) convertDpToPixel(100,
				getApplicationContext()));
		Log.i("GUIDE", guide);
		tv.setText(guide + "");

		db = new AdaptadorDBMisc(activity_items_guide_info.this);

		// Must come after db, layout and the param fields are set, since getItems uses all of
		// them.
		getItems();

	}

	private void getItems() {
		provList = new ArrayList<String>();
		ArrayList<String> list_items_split = new ArrayList<String>();
		db.abrir();
		Cursor c = db.obtenerTodosLosDatos();
		// Nos aseguramos de que existe al menos un registro
		if (c.moveToFirst()) {
			do {
				// Only rows whose column 1 equals the selected guide, ignoring case, take part.
				if (c.getString(1).equalsIgnoreCase(guide)) {

					// Column 3 is the name; only the first row with a given name becomes a card.
					if (!provList.contains(c.getString(3))) {
						Long id;
						String category = c.getString(2);
						String str_name = c.getString(3);
						String str_info = c.getString(4);
						String str_detail = c.getString(5);
						id = Long.parseLong(c.getString(0));
						provList.add(c.getString(3));
						String str_guide = c.getString(1);
						// Two-character backslash-n sequences in the stored text become real line
						// breaks, and backslash-t sequences are dropped.
						final String web = str_info
								.replaceAll("\\\\n", "\\\n")
								.replace("\\t", "");
						String detail = str_detail
								.replaceAll("\\\\n", "\\\n")
								.replace("\\t", "");
						// An empty column 7 yields just "drawable/", which is mapped to the
						// ic_no_image name so the check below adds no image.
						String str_image = "drawable/" + c.getString(7);
						if (str_image.equalsIgnoreCase("drawable/")) {
							str_image = "drawable/ic_no_image";
						}

						try {
							LinearLayout newLayout = createNewLayoutVerticalIni(layout);
							newLayout.setPadding(10, 10, 10, 10);

							ImageView iv = null;
							try {
								// The drawable is looked up by name at run time; any failure here
								// is caught so the card still gets its texts.
								if (!str_image
										.equalsIgnoreCase("drawable/ic_no_image")) {

									Log.i("DRA", str_image);
									iv = new ImageView(this);
									iv.setLayoutParams(ivView);
									iv.setImageResource(getResources()
											.getIdentifier(str_image,
													"drawable",
													getPackageName()));
									newLayout.addView(iv);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							TextView tv_title = new TextView(this);
							tv_title.setLayoutParams(tvView);
							tv_title.setText(category + ": " + str_name);
							tv_title.setTextSize(20);
							tv_title.setPadding(5, 5, 5, 5);
							tv_title.setTextColor(getResources().getColor(
									R.color.ark_blue));

							newLayout.addView(tv_title);

							TextView tv_detail = new TextView(this);
							tv_detail.setLayoutParams(tvView);
							if (category.equalsIgnoreCase("Info")) {
								// Info entries hold a web address that opens on tap
								tv_detail.setText(web);
								tv_detail
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												try {
													new Helper().loadWeb(web,
															activity_items_guide_info.this);
												} catch (Exception e) {
												}
											}

										});

							} else {

								// Non-Info entries show the info text between dashed lines,
								// followed by the detail text.
								tv_detail
										.setText("-------\n"
												+ web
												+ "\n-------\n"
												+ detail);

							}
							tv_detail.setTextSize(16);
							tv_detail.setPadding(5, 5, 5, 5);
							tv_detail.setTextColor(getResources().getColor(
									R.color.white));
							newLayout.addView(tv_detail);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			} while (c.moveToNext());
		}
		// Closing the cursor before the adapter releases the query result ahead of the connection.
		c.close();
		db.cerrar();

	}

	/**
	 * Creates a padded vertical card with the blue translucent background and appends it to anchor
	 * at full width with 5px margins. It returns the card so the caller can fill it; getItems then
	 * widens its padding to 10.
	 */
	public LinearLayout createNewLayoutVerticalIni(LinearLayout anchor) {
		LinearLayout v = new LinearLayout(this);
		v.setOrientation(LinearLayout.VERTICAL);
		v.setGravity(Gravity.CENTER);
		v.setPadding(5, 5, 5, 5);
		v.setBackground(getResources().getDrawable(
				R.drawable.shape_blue_trans));
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.setMargins(5, 5, 5, 5);

		anchor.addView(v, llp);
		return v;
	}

	// Create a new LinearLayout
	public LinearLayout createNewLayoutHorizontal(LinearLayout anchor) {
		LinearLayout v = new LinearLayout(this);
		v.setOrientation(LinearLayout.HORIZONTAL);
		anchor.addView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return v;
	}

	/**
	 * Gives a TextView the given size, left gravity, 5px padding and the wrap-content params.
	 */
	public void tv_set_params(TextView tv, int textsize) {
		tv.setTextSize(textsize);
		tv.setGravity(Gravity.LEFT);
		tv.setPadding(5, 5, 5, 5);
		tv.setLayoutParams(lpView);
	}

	/**
	 * Expects the ImageView to already carry LinearLayout params, since the cast fails otherwise;
	 * the 100dp pixel value goes into height and weight.
	 */
	public void setDimensionIV(ImageView iv) {
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) iv
				.getLayoutParams();
		mParams.height = (int) convertDpToPixel(100, getApplicationContext());
		mParams.weight = (int) convertDpToPixel(100, getApplicationContext());
		iv.setLayoutParams(mParams);
	}

	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// 160 dpi is the baseline where one dp equals one pixel, so 100dp at densityDpi 320 gives
		// 200px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

}
