package com.galdaren.arkguidecraft.advertise;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.galdaren.arkguidecraft.R;

import java.util.ArrayList;

/**
 * Both branches of each banner method hide the layoutVisible container. The preference only
 * decides whether a failure to find it is caught and logged or thrown to the caller.
 */
public class AdmobHelper {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private boolean maxTimerFinishInters = false;

	private Activity activity;
	private Fragment fragment;

	private String msg;
	private String version;
	private String advertisement_msg;
	private ArrayList<String> list_adver_msg;
	private String link;
	private String app_package;
	private final String url = "https://social.example/app_issue";

	public AdmobHelper(Activity c) {
		this.activity = c;
	}

	/**
	 * Create this only after the fragment is attached, because activity is read from getActivity()
	 * once here and never refreshed.
	 */
	public AdmobHelper(Fragment f) {
		this.fragment = f;
		this.activity = fragment.getActivity();
	}

	// ESCONDE EL CONTENEDOR DEL BANNER.
	public void adMobGaldaren(String AD_BANNER) {
		if (!isPrefAdsNoSound()) {
			try {
				LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layoutVisible);
				layout.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layoutVisible);
			layout.setVisibility(View.GONE);
		}
	}

	// ESCONDE EL CONTENEDOR DEL BANNER.
	public void adMobBannerCT(String AD_BANNER, int container) {
		if (!isPrefAdsNoSound()) {
			try {
				LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layoutVisible);
				layout.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layoutVisible);
			layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Looks the container up in rootView, so it finds views of a fragment layout that is not
	 * attached yet.
	 */
	public void adMobBannerCTFragment(String AD_BANNER, int container, View rootView, Activity a){
		if (!isPrefAdsNoSound()) {
			try {
				LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.layoutVisible);
				layout.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.layoutVisible);
			layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Waits 3 s before loading. Ticks are ignored. The timer must be started on a thread with a
	 * Looper.
	 */
	public void firstDelayIntersticialToLoad(String AD_INTERS, boolean execute){
		new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {		
				loadBannerInterstitial(AD_INTERS, execute);
			}
		}.start();
	}

	public void loadBannerInterstitial(String AD_INTERS, boolean execute){
	}

	public void displayInterstitial() {
	}

	// TIMER PARA MOSTRAR EL INTERSTITIAL EN EL CAMBIO DE PAGINA, SI EN 1,5SG
	// NO SE CIERRA EL PROCESO.
	public void loadBannerTimer() {
		// Displays after 1.5 s only while maxTimerFinishInters is false. Once the 30 s timer sets
		// the flag, nothing resets it, so this helper never displays again.
		new CountDownTimer(1500, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {		
				if(!maxTimerFinishInters){
					displayInterstitial();
				}
			}
		}.start();
	}

	// DETECTA LA VERSION ACTUAL DE ANDROID.
	public boolean androidMayorQue22() {
		// Returns true for any SDK_INT of 9 or higher.
		int ver = Build.VERSION.SDK_INT;
		boolean mayor = false;
		if (ver >= 9) {
			mayor = true;
			Log.i("VERSION", "MAYOR: " + ver);
		} else {
			mayor = false;
			Log.i("VERSION", "MENOR: " + ver);
		}

		return mayor;
	}

	// TIMER PARA LIMITAR EL USO DEL INTERSTITIAL ADS.
	protected void timerIntersDeactivate() {
		new CountDownTimer(30000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				maxTimerFinishInters = true;
			}
		}.start();
	}

	// DECLARAMOS SI LA ADVERTISEMENT_MSG YA SE HA CARGADO.
	public void setMsgLoaded(boolean loaded) {
		editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
		editor.putBoolean("msg_loaded", loaded);
		editor.commit();
	}

	// DEVUELVE LA VERSIÓN DE LA APP INSTALADA (ACTUALIZAR EL versionCode
	// ANTES DE CADA ACTUALIZACION.
	public int getActualAppVersion() {
		// Stays 0 if the package lookup fails.
		int ver = 0;
		try {
			ver = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionCode;
			Log.i("actual", String.valueOf(ver));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ver;
	}

	// DEVUELVE TRUE SI LA VERSIÓN INSTALADA ES POSTERIOR A LA GUARDADA.
	public boolean uploadApp() {
		int actual = getActualAppVersion();  
		int saved = getSavedAppVersion();
		// For example, installed 12 against saved 11 gives true. With nothing saved, saved is 0,
		// so any positive code counts as newer.
		return actual > saved ? true : false;
	}

	// OBTENEMOS LA VERSIÓN GUARDADA EN LAS PREFERENCIAS POR DEFECTO.
	public int getSavedAppVersion() {
		String ver = "";
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext());
		// The version is stored as a string. A non-numeric value makes parseInt throw
		// NumberFormatException.
		ver = sp.getString("app_version", "0");
		Log.i("saved", ver);
		return Integer.parseInt(ver);
	}

	// VERIFICA SI SE DEBE MOSTRAR O NO EL ADMOB BANNER.
	private boolean isPrefAdsNoSound() {
		boolean bool = true;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		// Reads false when the preference has never been set.
		bool = sp.getBoolean("pref_ads_no_video", false);
		return bool;
	}

	// VERIFICA SI SE DEBE MOSTRAR O NO LOS INTERSTITIAL BANNERS.
	private boolean isPrefAdsNoBanner() {
		boolean bool = true;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		// Reads false when the preference has never been set.
		bool = sp.getBoolean("pref_ads_no_banner", false);
		return bool;
	}
}
