/*
 * Wraps Android SharedPreferences for string and boolean values, mostly in the app's default
 * preferences file, and adds a first-run cookies dialog and an ad-loaded flag. Writes use commit,
 * so each value is stored before the method returns. showDialogCookies, isPrefAdsNoSound and both
 * ad methods read act, so they need an instance built with an Activity. The other getters and
 * setters read con, and isScreenLocked uses the context passed to it.
 */
package com.galdaren.arkguidecraft.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galdaren.arkguidecraft.R;

public class ShaPref {

    public Activity act;
    public Context con;

    public ShaPref(Activity act) {
        this.act = act;
        this.con = act.getApplicationContext();
    }

    public ShaPref(Context con) {
        this.con = con;
    }

    public ShaPref(Activity act, Context con) {
        this.act = act;
        this.con = con;
    }

    public ShaPref() {
        // Empty constructor also is useful
    }

    public String getPref(String id){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
        // A missing key yields "" rather than null, which DialogSelector.selectLanguage treats as
        // no language chosen yet.
        String sValue = prefs.getString(id, "");
        Log.i("loadPref", "Pref " + id + " - sValue: " + sValue);

        return sValue;
    }

    public void savePref(String id, String sValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(id, sValue);
        // commit writes synchronously, so a getPref right after this call sees the new value.
        edit.commit();

        Log.i("savePref", "Pref " + id + " - sValue: " + sValue);
    }

    public boolean getBooleanPref(String id){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
        // An absent key reads as false.
        boolean bValue = prefs.getBoolean(id, false);

        return bValue;
    }

    public void savePref(String id, boolean bValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(id, bValue);
        edit.commit();
    }

    public boolean isScreenLocked(Context c){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        boolean bValue = prefs.getBoolean("pref_screenorientation", false);

        return bValue;
    }

    public void showDialogCookies(){
        // Uses a separate preferences file opened with MODE_PRIVATE, not the default file the
        // other methods use.
        SharedPreferences settings = act.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);

        // A missing flag counts as a first run, and only the Close message button clears it.
        // Dismissing the dialog any other way leaves the flag true, so the dialog appears again on
        // the next call.
        if (settings.getBoolean("isFirstRun", true)){

            //declaramos el diálogo
            new AlertDialog.Builder(act)
                    .setTitle("Cookies")
                    .setMessage(act.getResources().getString(R.string.cookies_message))
                    .setNeutralButton("Close message", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            settings.edit().putBoolean("isFirstRun", false).commit();
                        }})
                    .show();
        }
    }

    public boolean isPrefAdsNoSound(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext());
        boolean bValue = prefs.getBoolean("pref_ads_no_video", false);

        return bValue;
    }

    // Ads management
    public void setSecondAdLoaded(){
        // Builds a second ShaPref on the application context, so the flag lands in the default
        // preferences, where isSecondAdLoaded reads it.
        ShaPref sp = new ShaPref(act, act.getApplicationContext());
        sp.savePref("second_ad_loaded", true);
    }

    public boolean isSecondAdLoaded(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext());
        boolean bValue = prefs.getBoolean("second_ad_loaded", false);

        return bValue;
    }
}
