package com.galdaren.arkguidecraft.dynamicmap;

import android.app.Activity;
import android.widget.Button;

import com.qozix.tileview.TileView;

// SKELETON: to be completed (map issue).
public class TileViewActivity extends Activity {
	public TileView getTileView() { return null; }
	public Button getButtonAddView() { return null; }
	public Button getButtonViewView() { return null; }
	public Button getButtonRespawnView() { return null; }
	public void frameTo(double x, double y) { }
}
