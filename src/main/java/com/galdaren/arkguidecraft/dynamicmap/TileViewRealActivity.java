package com.galdaren.arkguidecraft.dynamicmap;

/**
 * Base of DynamicMapReal: the screen of TileViewActivity without the change button.
 */
public class TileViewRealActivity extends TileViewActivity {
	@Override
	boolean hasChangeButton() {
		return false;
	}
}
