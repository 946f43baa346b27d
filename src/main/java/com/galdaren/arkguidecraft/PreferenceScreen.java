/*
 * Settings screen built from the R.xml.preferences resource, with the title bar hidden. On every
 * resume it checks ShaPref's screen-lock setting and, when that is true, lets the system choose
 * the orientation; any exception from the check is ignored.
 */
package com.galdaren.arkguidecraft;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.galdaren.arkguidecraft.helper.ShaPref;

public class PreferenceScreen extends PreferenceActivity {
	protected String prefName;
	protected String versionApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//hide title bar:
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must be called before any content is added, so it comes before
		// super.onCreate and addPreferencesFromResource.
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try
		{
			//Setup window screen state
			//if locked test
			if(new ShaPref().isScreenLocked(getApplicationContext()) == true){
				//let the system choose the orientation
				PreferenceScreen.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		}
		catch(Exception e)
		{
			
		}
	}

}
