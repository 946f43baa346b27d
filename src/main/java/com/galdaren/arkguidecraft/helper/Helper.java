/*
 * Collects small Android utilities: composing an email through a chooser, opening a URL, checking
 * device maker and OS release, deleting a named database, reading the app's version name, checking
 * connectivity, and reading text assets. Methods that start activities or show the email-failure
 * toast use the Activity field a, which only the Activity constructor sets. The version,
 * connectivity and patch-notes methods use the Context field c, set by either the Activity or the
 * Context constructor.
 */
package com.galdaren.arkguidecraft.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Helper {

    private Activity a;
    private Context c;

    public Helper() {
    }

    public Helper(Activity activity) {
        this.a = activity;
        this.c = activity.getApplicationContext();
    }

    public Helper(Context c) {
        this.c = c;
    }

    /**
     * Any exception thrown while building or starting the chooser is caught and reported with a
     * short toast instead of reaching the caller.
     */
    public void sendEmail(String subject, String msg){

        try{
            String[] TO = {"support@mail.example", ""};
            send(TO, subject, msg);
        }
        catch (Exception e){
            Toast.makeText(a, "Is not possible send the mail", Toast.LENGTH_SHORT).show();
        }
    }

    private void send(String[] to, String subject, String msg){

        // The message/rfc822 type and the chooser let the user pick among apps that handle mail;
        // recipients, subject and body travel as extras.
        Intent compose = new Intent(Intent.ACTION_SEND);
        compose.setData(Uri.parse("mailto:"));
        compose.putExtra(Intent.EXTRA_EMAIL, to);
        compose.putExtra(Intent.EXTRA_SUBJECT, subject);
        compose.putExtra(Intent.EXTRA_TEXT, msg);
        compose.setType("message/rfc822");
        a.startActivity(Intent.createChooser(compose, "Email "));
    }

    /**
     * Uses the Activity passed in, not the field a, so it works on an instance built with any
     * constructor.
     */
    public void loadWeb(String s, Activity a){
        Uri weblink = Uri.parse(s);
        Intent intent = new Intent(Intent.ACTION_VIEW, weblink);
        a.startActivity(intent);
    }

    public static boolean isSamsung_4_2_2() {
        final String mManufacturer = Build.MANUFACTURER;
        final String mAndroidVersion = Build.VERSION.RELEASE;

        return "samsung".equalsIgnoreCase(mManufacturer) && mAndroidVersion.startsWith("4.2.2");
    }

    public void ifSamsung(){
        if(isSamsung_4_2_2()){
        }
    }

    public void deleteDatabase(Activity a, String databaseName){
        try {
            // The toast appears only when deleteDatabase returns true; a database that does not
            // exist gives false and no message.
            if (a.deleteDatabase(databaseName))
                Toast.makeText(a.getApplicationContext(), databaseName + " deleted!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String actualDeviceVersion(){
        // Returned unchanged if the package lookup throws NameNotFoundException.
        String versionName = "0.0.0";
        try {
            PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * check network connection
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null info and so false; a network that is still connecting
        // already counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void loadPatchNotes(){
        AssetManager mngr = c.getAssets();

        // Stays "" if opening or reading patch_notes.txt fails, so an empty string is logged.
        String contents = "";
        try {
            InputStream is = mngr.open("patch_notes.txt");

            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.
            contents = new String(buffer);

        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.i("PatchNotes", contents);
    }

    public String loadAssetTextAsString(Context context, String name) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(name);
            in = new BufferedReader(new InputStreamReader(is));

            String str;
            boolean isFirst = true;
            // A newline is added only between lines, so an asset holding "a\nb\n" comes back as
            // "a\nb" and a one-line asset gets no newline.
            while ( (str = in.readLine()) != null ) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            Log.i(name, buf.toString());

            return buf.toString();
        } catch (IOException e) {
            Log.e("ReadAssets", "Error opening asset " + name);
        }
        finally {
            // Runs on both the return path and the error path; in is still null when open itself
            // threw, so there is nothing to close.
            if (in != null) {
                try { in.close(); } catch (IOException e) {
                    Log.e("ReadAssets", "Error closing asset " + name);
                }
            }
        }
        // Reached only after an IOException; callers get null, not an empty string.
        return null;
    }



}
