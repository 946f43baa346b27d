package com.qozix.tileview.markers;

import android.view.View;

/**
 * Stands in for the MarkerEventListener interface of the com.qozix.tileview library, which no
 * package registry serves: told of a tap on a marker of the TileView, with the marker's point in
 * view pixels.
 */
public interface MarkerEventListener {
	void onMarkerTap(View view, int x, int y);
}
