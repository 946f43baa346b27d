/*
 * Hosts the main screen: a navigation drawer whose selections swap content fragments into
 * R.id.container, or start the DynamicMap activity for one entry. onCreate wires the drawer and
 * may clear stored data through csv2db when AdmobHelper.uploadApp returns true. It then shows two
 * help dialogs and loads a start fragment chosen by the "slideme" preference. The title picked by
 * onSectionAttached is kept in mTitle and applied to the action bar whenever the options menu is
 * built. Back presses are counted so that two within two seconds finish the activity, and onResume
 * runs an update check once every 20 resumes.
 */
package com.galdaren.arkguidecraft;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.galdaren.arkguidecraft.advertise.AdmobHelper;
import com.galdaren.arkguidecraft.dynamicmap.DynamicMap;
import com.galdaren.arkguidecraft.fragment.fragment_community;
import com.galdaren.arkguidecraft.fragment.fragment_contributors;
import com.galdaren.arkguidecraft.fragment.fragment_guide;
import com.galdaren.arkguidecraft.fragment.fragment_info;
import com.galdaren.arkguidecraft.fragment.fragment_items;
import com.galdaren.arkguidecraft.fragment.fragment_new_first;
import com.galdaren.arkguidecraft.fragment.fragment_news;
import com.galdaren.arkguidecraft.fragment.fragment_recommendation;
import com.galdaren.arkguidecraft.fragment.fragment_servers;
import com.galdaren.arkguidecraft.fragment.fragment_tools;
import com.galdaren.arkguidecraft.fragment.fragment_youtube;
import com.galdaren.arkguidecraft.helper.AsyncTaskHelper;
import com.galdaren.arkguidecraft.helper.DialogHelper;
import com.galdaren.arkguidecraft.helper.DialogSelector;
import com.galdaren.arkguidecraft.helper.Helper;
import com.galdaren.arkguidecraft.helper.ShaPref;
import com.galdaren.arkguidecraft.helper.csv2db;

/**
 * Implements NavigationDrawerCallbacks so the drawer fragment reports taps through
 * onNavigationDrawerItemSelected.
 */
public class MainActivity extends ActionBarActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks {
	
	/**
	 * Set true only by the five-minute timer in countDownShowSecondAd, and read in onResume.
	 */
	private boolean showAd;
	/**
	 * Resume counter that wraps at 20; the update check runs whenever it is 0, so on resumes 1,
	 * 21, 41 and so on.
	 */
	private int times_resumed;
	/**
	 * Back presses inside the current two-second window; reaching 2 finishes the activity, and the
	 * window's timer resets it to 0.
	 */
	private int click2close;
	/**
	 * True while a two-second back-press window is open.
	 */
	private boolean onClose;
	/**
	 * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * Used to store the last screen title. For use in {@link #restoreActionBar()}.
	 */
	private CharSequence mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState	) {
		super.onCreate(savedInstanceState);
		// Setup window screen state
		try
		{
			//if locked test
			if(new ShaPref().isScreenLocked(getApplicationContext()) == true){
				//let the system choose the orientation
				MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		}
		catch(Exception e)
		{
				
		}
		//setContentView:
		setContentView(R.layout.activity_main);
		
		// The drawer comes from the support fragment manager, while content fragments below go
		// through the framework getFragmentManager, which is a separate manager.
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		
        // Starts as the activity title until a drawer selection replaces it.
        mTitle = getTitle();
		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
		
		//test if uploaded:
		if(new AdmobHelper(MainActivity.this).uploadApp())
		{
			// The same full data clear that the reload menu action triggers, run here only when
			// uploadApp returns true.
			new csv2db(MainActivity.this,getApplicationContext()).deleteDataAllFiles();
		}
		
		//AlertDialog help:
		showDialogAlertFirstHelp();
		//Use-Help:
		showDialogAlertUserHelp();
		//times resumed
		times_resumed = 0;
		//Load main fragment
		loadMainFragment();
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments
		try {
			 // Drawer positions are zero-based while onSectionAttached numbers sections from 1;
			 // for example position 4 sets title_section11.
			 onSectionAttached(position + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Stays null for the map entry and any position outside 0..10, so the container keeps its
        // current fragment then.
        Fragment fragment = null;
		
		switch (position) {
		case 0:
			//Items
			fragment = new fragment_items();
			break;
		case 1:
			//Guides
			fragment = new fragment_guide();
			break;
		case 2:
			//Tools
			fragment = new fragment_tools();
			break;
		case 3:
			//Server-List
			fragment = new fragment_servers();
			break;
		case 4:
			//Activity DynamicMap:
			Intent intent = new Intent(this, DynamicMap.class);
			// The map opens as its own activity, so no fragment transaction follows for this
			// entry.
			startActivity(intent);
			break;
		case 5:
			//News
			fragment = new fragment_news();
			break;
		case 6:
			//Youtube
			fragment = new fragment_youtube();
			break;
		case 7:
			//Info
			fragment = new fragment_info();
			break;
		case 8:
			//Contributors
			fragment = new fragment_contributors();
			break;
		case 9:
			//Community
			fragment = new fragment_community();
			break;
		case 10:
			//Recomendations
			fragment = new fragment_recommendation();
			break;
		default:
			break;
		}
		//test not null
		if(fragment != null)
		{	
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// replace drops whatever fragment the container holds; the transaction is not added to
			// the back stack.
			transaction.replace(R.id.container, fragment);
			transaction.commit();
		}
	}

	/**
	 * Resource numbers are not in section order because the map sits fourth in the drawer: 4 uses
	 * title_section11, then 5..11 use title_section4..title_section10. Numbers outside 1..11 leave
	 * mTitle unchanged.
	 */
	public void onSectionAttached(int number) {
		switch (number) {
		case 1:
			mTitle = getString(R.string.title_section1);
			break;
		case 2:
			mTitle = getString(R.string.title_section2);
			break;
		case 3:
			mTitle = getString(R.string.title_section3);
			break;
		case 4:
			mTitle = getString(R.string.title_section11);
			break;
		case 5:
			mTitle = getString(R.string.title_section4);
			break;
		case 6:
			mTitle = getString(R.string.title_section5);
			break;
		case 7:
			mTitle = getString(R.string.title_section6);
			break;
		case 8:
			mTitle = getString(R.string.title_section7);
			break;
		case 9:
			mTitle = getString(R.string.title_section8);
			break;
		case 10:
			mTitle = getString(R.string.title_section9);
			break;
		case 11:
			mTitle = getString(R.string.title_section10);
			break;
		default:
			break;
		}
	}

	/**
	 * Called from onCreateOptionsMenu, so the bar shows the last selected section's title each
	 * time the menu is rebuilt.
	 */
	public void restoreActionBar() {
		// Set up the action bar.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.global, menu);
			restoreActionBar();
			return true;
		}
		// With the drawer open, no items are added here and the title is not restored.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		switch(id)
		{
		case R.id.action_settings:
			Intent intent = new Intent(this, PreferenceScreen.class);
			startActivity(intent);
			break;
		case R.id.action_how2use:
			try {
				new DialogHelper(MainActivity.this).showAlertDialogHelp(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.action_donations:
			// donation.txt is read from the app's assets and shown in a generic dialog titled
			// DONATIONS.
			String donation = new Helper(MainActivity.this).loadAssetTextAsString(getApplicationContext(), "donation.txt");
			new DialogHelper(MainActivity.this).loadDialogUniversal("DONATIONS", donation);
			break;
		case R.id.action_reload:
			// User-triggered version of the data clear that onCreate runs after an upload check.
			new csv2db(MainActivity.this,getApplicationContext()).deleteDataAllFiles();
			break;
		case R.id.action_language:
			new DialogSelector(MainActivity.this).selectLanguage(MainActivity.this);
			break;
		case R.id.action_help:
			new DialogHelper(MainActivity.this).showDialogDevInfo(true);
			break;
		default:
			// Unhandled ids go to the superclass; every handled id falls through to return true
			// and consumes the click.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}//end onOptionsItemSelected	

	@Override
	public void onBackPressed()
	{
		//click_2_times_2_close:
		click2Times2Close();		
	}
	
	/**
	 * The first press shows a toast, opens a two-second window and counts 1; a second press inside
	 * it counts 2 and finishes. When the timer ends, the flag and count both reset. Example:
	 * presses at 0 s and 1.5 s close the activity; presses at 0 s and 2.5 s each just start a new
	 * window with count 1.
	 */
	private void click2Times2Close()
	{		
		if(onClose == false)
		{
			//starting onClose(instantly);
			Toast.makeText(MainActivity.this, getResources().getString(R.string.string_onclose), Toast.LENGTH_SHORT).show();
			onClose = true;
			// The interval equals the total, so only onFinish matters.
			new CountDownTimer(2000,2000) 
			{
				public void onTick(long millisUntilFinished) 
				{
					//no action
				}
				public void onFinish() 
				{
					//stop onClose....
					onClose = false;
					click2close = 0;
				}
			}.start();
			click2close ++;
		}
		else
		{
			click2close ++;
		}
		//test close:
		if(click2close == 2)
		{
			finish();
		}
	}
	
	private void showIntersticial()
	{
	}//end show_intersticial
	
	/**
	 * Passes false, whereas the how-to-use menu item passes true to the same method; a failure is
	 * logged so onCreate goes on.
	 */
	private void showDialogAlertFirstHelp()
	{
		try
		{
			new DialogHelper(MainActivity.this).showAlertDialogHelp(false);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes false, whereas the help menu item passes true; failures are only logged.
	 */
	private void showDialogAlertUserHelp()
	{
		try
		{
			new DialogHelper(MainActivity.this).showDialogDevInfo(false);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		try {
			//check for updates on the first resume and then every 20 resumes
			if(times_resumed == 0)
			{
				// times_resumed is reset to 0 in onCreate, so a newly created activity checks on
				// its first resume.
				new AsyncTaskHelper(MainActivity.this, getApplicationContext()).executeUpdateChecker();
			}
			//count
			times_resumed ++;
			// Wraps back to 0 after the twentieth resume, so the next resume checks again.
			if(times_resumed == 20){
				times_resumed = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//test second ads loaded
		if(showAd == true)
		{
			if(isSecondAdLoaded() == false)
			{
			}
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	private boolean isPrefAdsNoSound()
	{
		// Reads pref_ads_no_video from the default shared preferences, false when unset.
		return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("pref_ads_no_video", false);
	}
	
	private void setSecondAdLoaded()
	{
		ShaPref shaPref = new ShaPref(MainActivity.this, getApplicationContext());
		// MainFirstScreen writes false under this same key on every launch.
		shaPref.savePref("second_ad_loaded", true);
	}
	
	private boolean isSecondAdLoaded()
	{
		// Reads second_ad_loaded from the default shared preferences, false if never written.
		return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("second_ad_loaded", false);
	}
	
	private void countDownShowSecondAd(){
		Log.i("CountDown_Show_ads","Start");
		//5min:
		long time = 1000*60*5;
		
		new CountDownTimer(time,time){
			public void onTick(long millisUntilFinished)
			{
				//no action
			}
			public void onFinish()
			{
				showAd = true;
				Log.i("CountDown_Show_ads","Finished");
			}
		}.start();
	}
	
	/**
	 * slideme false gives fragment_new_first and true gives fragment_items; MainFirstScreen saves
	 * slideme as false before it starts this activity.
	 */
	private void loadMainFragment(){
		//fragment:
		Fragment fragment = null;
		//test:
		if(new ShaPref(MainActivity.this).getBooleanPref("slideme")==false)
		{
			//not slideme:
			fragment = new fragment_new_first();
		}
		else
		{
			//slideme: yes
			fragment = new fragment_items();
		}
		
		//test not null
		if(fragment != null)
		{	
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.container, fragment);
			transaction.commit();
		}
	}
}
