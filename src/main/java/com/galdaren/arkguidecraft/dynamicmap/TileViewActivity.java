/*
 * Builds the map screen in code: a FrameLayout holds a full-size TileView with a row of
 * equal-width buttons laid over its top. Subclasses reach the view and the buttons through the
 * getters, and decide through hasChangeButton whether the change button appears. The getters
 * return null until onCreate has run.
 */
package com.galdaren.arkguidecraft.dynamicmap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galdaren.arkguidecraft.R;
import com.qozix.tileview.TileView;

/**
 * Base of DynamicMap: a TileView filling the screen under a row of buttons (change map, add a
 * marker, list the markers, respawn map).
 */
public class TileViewActivity extends Activity {
	private TileView tileView;
	private Button btn_add, btn_view, btn_resp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		tileView = new TileView(this);
		root.addView(tileView);
		LinearLayout buttons = new LinearLayout(this);
		// The change button is kept in no field, so code that needs it must find it by the id
		// tileview_btn00_change.
		if (hasChangeButton()) {
			addButton(buttons, R.id.tileview_btn00_change, "Real map");
		}
		btn_add = addButton(buttons, R.id.tileview_btn01_add, "Add");
		btn_view = addButton(buttons, R.id.tileview_btn02_view, "Markers");
		// NO_ID leaves Respawn without an id, so the only way to reach it is getButtonRespawnView.
		btn_resp = addButton(buttons, View.NO_ID, "Respawn");
		// Added after the TileView, so the row is drawn over the map's top edge.
		root.addView(buttons, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	boolean hasChangeButton() {
		return true;
	}

	private Button addButton(LinearLayout row, int id, String text) {
		Button b = new Button(this);
		b.setId(id);
		b.setText(text);
		// A width of 0 with weight 1 splits the row equally: four buttons take a quarter each, and
		// three (without the change button) take a third each.
		row.addView(b, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return b;
	}

	public TileView getTileView() {
		return tileView;
	}

	public Button getButtonAddView() {
		return btn_add;
	}

	public Button getButtonViewView() {
		return btn_view;
	}

	public Button getButtonRespawnView() {
		return btn_resp;
	}

	/** Centres the view on map point x, y (pixels at scale 1). */
	public void frameTo(double x, double y) {
		tileView.centerOn(x, y);
	}
}
