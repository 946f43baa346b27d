package com.galdaren.arkguidecraft.dynamicmap;

import android.app.Activity;

// SKELETON: to be completed (map issue).
public class map_helper {
	public map_helper(Activity a) { }
	public double getPixelLon(double lon) { return 0; }
	public double getPixelLat(double lat) { return 0; }
	public void addPosDB(Activity a) { }
	public void getAllListOfMarkers(Activity a) { }
}
