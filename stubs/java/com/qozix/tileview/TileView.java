package com.qozix.tileview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qozix.tileview.markers.MarkerEventListener;

// SKELETON: to be completed (map issue).
public class TileView extends FrameLayout {
	public TileView(Context context) { super(context); }
	public void setSize(int w, int h) { }
	public void addDetailLevel(float scale, String pattern, String placeholder) { }
	public void setScaleLimits(double min, double max) { }
	public void setScale(double scale) { }
	public void setMarkerAnchorPoints(float x, float y) { }
	public View addMarker(View view, double x, double y) { return view; }
	public void addMarkerEventListener(MarkerEventListener l) { }
}
