/*
 * Splash screen that runs a 3.3-second CountDownTimer with 100 ms ticks. Each tick swaps the logo
 * and snow images according to the time left, and when it ends MainActivity starts and the splash
 * finishes. onCreate also shows the app's version name and asks AdmobHelper to load an
 * interstitial, choosing the ad unit from the pref_ads_no_video setting. It saves both slideme and
 * second_ad_loaded as false, so every launch starts from those values.
 */
package com.galdaren.arkguidecraft;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaren.arkguidecraft.advertise.AdmobHelper;
import com.galdaren.arkguidecraft.helper.ShaPref;

public class MainFirstScreen extends Activity {
	
	private ImageView iv;
	private ImageView iv_snow;
	/**
	 * Held in a field so onDestroy can cancel it.
	 */
	private CountDownTimer countDown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_first_screen);
		
		//set slideme: false
		new ShaPref(MainFirstScreen.this).savePref("slideme", false);
		
		//versionText
		TextView version_view = (TextView) findViewById(R.id.tv_version_name);
		iv = (ImageView) findViewById(R.id.imageView);
		iv_snow = (ImageView) findViewById(R.id.imageView2);
		
		// Shown when the package lookup fails.
		String app_version = "0.0.0";
		try {
			app_version = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//versionText.setText
		version_view.setText(app_version);
		
		// Ad setup errors are logged and never stop the countdown.
		try {
			if(isPrefAdsNoSound() == true)
			{
				//no-sound ad unit
				new AdmobHelper(MainFirstScreen.this).firstDelayIntersticialToLoad("ca-app-pub-0000000000000000/0000000000",true);
			}
			else
			{
				//sound ad unit
				new AdmobHelper(MainFirstScreen.this).firstDelayIntersticialToLoad("ca-app-pub-0000000000000000/1111111111",true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Each tick calls setImageCountDown and then setSnow, and both set iv_snow, so setSnow's
		// frame wins while it has a band. At 2600 ms, for example, setImageCountDown sets
		// ani_snow_03 but setSnow then sets ani_snow_04.
		countDown = new CountDownTimer(3300 , 100) {
			public void onTick(long millisUntilFinished) {
				setImageCountDown(millisUntilFinished);
				setSnow(millisUntilFinished);
			}
			public void onFinish() {
				//set up activity-intent
				Intent intent = new Intent(MainFirstScreen.this, MainActivity.class);
				//activity start
				startActivity(intent);
				//finish
				finish();
			}
		}.start();
		
		//Ad Reseter:
		//Second_Ad_loaded set false
		setSecondAdLoadedFalse();
	}

	// Leaving the splash before the countdown ends doesn't open the main screen.
	@Override
	protected void onDestroy() {
		countDown.cancel();
		super.onDestroy();
	}

	/**
	 * Plays the animation_start_ark frame animation as the image view's background.
	 */
	private void startAnimation(){
		ImageView iv = (ImageView) findViewById(R.id.imageView);
		iv.setBackgroundResource(R.drawable.animation_start_ark);
		AnimationDrawable frameAnimation = (AnimationDrawable) iv.getBackground();
		frameAnimation.start();
	}

	/**
	 * Steps the logo through 300 ms bands of remaining time, from icon_ark_start_color1 at 2700 or
	 * more down to a last band starting at 1200; below 1200 nothing changes and the last image
	 * stays. For example, 2000 ms falls in the band from 1800 and shows icon_ark_start_drawed.
	 */
	private void setImageCountDown(long millisUntilFinished){
		if(millisUntilFinished >= 2700){
			//5
			iv.setImageResource(R.drawable.icon_ark_start_color1);
			iv_snow.setImageResource(R.drawable.ani_snow_04);
		}else if (millisUntilFinished >= 2400){
			//4
			iv.setImageResource(R.drawable.icon_ark_start_color2);
			iv_snow.setImageResource(R.drawable.ani_snow_03);
		}else if (millisUntilFinished >= 2100){
			//3
			iv.setImageResource(R.drawable.icon_ark_start_color3);
			iv_snow.setImageResource(R.drawable.ani_snow_02);
		}else if (millisUntilFinished >= 1800){
			//2
			iv.setImageResource(R.drawable.icon_ark_start_drawed);
			iv_snow.setImageResource(R.drawable.ani_snow_01);
		}else if (millisUntilFinished >= 1500){
			//1
			iv.setImageResource(R.drawable.icon_ark_start_drawed_brigness);
			iv_snow.setImageResource(R.drawable.ani_snow_00);
		}else if (millisUntilFinished >= 1200){
			//0
			iv.setImageResource(R.drawable.icon_ark_start_drawed);
		}
	}
	
	private boolean isPrefAdsNoSound()
	{
		// Same preference key that MainActivity reads, false when unset.
		return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("pref_ads_no_video", false);
	}
	
	private void setSecondAdLoadedFalse()
	{
		// Runs on every splash launch so the flag starts false.
		ShaPref shaPref = new ShaPref(MainFirstScreen.this, getApplicationContext());
		shaPref.savePref("second_ad_loaded", false);
	}
	
	/**
	 * Cycles snow frames 05 down to 00 in 200 ms bands, twice. The first pass covers 2700 and up
	 * through 1700, the repeat covers 1500 through 500, and below 500 the frame is left as is.
	 * Example: 1250 ms lands in the band from 1100 and shows ani_snow_03.
	 */
	private void setSnow(long millisUntilFinished)
	{
		if(millisUntilFinished >= 2700)
		{
			//5
			iv_snow.setImageResource(R.drawable.ani_snow_05);
		}	
		else if(millisUntilFinished >= 2500)
		{
			//4
			iv_snow.setImageResource(R.drawable.ani_snow_04);
		}
		else if(millisUntilFinished >= 2300)
		{
			//3
			iv_snow.setImageResource(R.drawable.ani_snow_03);
		}
		else if(millisUntilFinished >= 2100)
		{
			//2
			iv_snow.setImageResource(R.drawable.ani_snow_02);
		}
		else if(millisUntilFinished >= 1900)
		{
			//1
			iv_snow.setImageResource(R.drawable.ani_snow_01);
		}
		else if(millisUntilFinished >= 1700)
		{
			//0
			iv_snow.setImageResource(R.drawable.ani_snow_00);
		}
		//repeat
		else if(millisUntilFinished >= 1500)
		{
			//5
			iv_snow.setImageResource(R.drawable.ani_snow_05);
		}
		else if(millisUntilFinished >= 1300)
		{
			//4
			iv_snow.setImageResource(R.drawable.ani_snow_04);
		}
		else if(millisUntilFinished >= 1100)
		{
			//3
			iv_snow.setImageResource(R.drawable.ani_snow_03);
		}
		else if(millisUntilFinished >= 900)
		{
			//2
			iv_snow.setImageResource(R.drawable.ani_snow_02);
		}
		else if(millisUntilFinished >= 700)
		{
			//1
			iv_snow.setImageResource(R.drawable.ani_snow_01);
		}
		else if(millisUntilFinished >= 500)
		{
			//0
			iv_snow.setImageResource(R.drawable.ani_snow_00);
		}
	}
	
}
