/*
 * Checks for a newer app build by scraping an HTML page with Jsoup on a background thread,
 * compares it with the installed version, offers an update dialog, and saves an online or offline
 * flag through ShaPref. executeUpdateChecker starts getAppUpdatedAptoide: its doInBackground
 * writes the shared fields online_version, url_app and app_status, and its onPostExecute then
 * reads them on the UI thread. The inner task classes all share these outer fields, so a task that
 * finds nothing leaves the values set earlier in place. Reading the installed version needs con,
 * while the dialog, the browser launch and the preference writes go through act.
 */
package com.galdaren.arkguidecraft.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.galdaren.arkguidecraft.R;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AsyncTaskHelper {

    /**
     * Starts as the store page; a check page with h4 headings replaces it, and the update dialog's
     * positive button opens whatever this holds at click time.
     */
    private String url_app = "https://play.google.com/store/apps/details?id=com.galdaren.arkguidecraft";
    private String url_checker = "https://updates.example/ark-update-checker.html";
    private String url_aptoide = "";
    private String aptoide_online_version;
    private String online_version, current_version;
    /**
     * Empty until a check page supplies an h5 heading; empty means no status was read, so the
     * stored flag decides.
     */
    private String app_status = "";
    public Activity act;
    public Context con;

    public AsyncTaskHelper(Activity act) {
        this.act = act;
    }

    /**
     * The update check needs this constructor, because it sets both the Activity used for dialogs
     * and preferences and the Context used for the package lookup.
     */
    public AsyncTaskHelper(Activity act, Context con) {
        this.act = act;
        this.con = con;
    }

    public AsyncTaskHelper(Context con) {
        this.con = con;
    }

    /**
     * Returns at once, and the fetch and any dialog happen later on the task's threads; the catch
     * here covers only starting the task, not failures inside it.
     */
    public void executeUpdateChecker() {
        try {

            new getAppUpdatedAptoide().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void executeAppStatus() {
    }

    /**
     * Reads the version straight from the store page instead of the check page; it sets only
     * online_version and leaves the status flag alone.
     */
    class getAppUpdated extends AsyncTask<Void, Void, Void> {

        private getAppUpdated() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Waits up to 10000 ms (10 s); a timeout or HTTP error lands in the IOException
                // catch and leaves online_version as it was.
                Document document = Jsoup.connect(url_app)
                        .timeout(10000)
                        .userAgent("Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
                        .get();

                Elements div = document.select("[itemprop = softwareVersion");
                // When several elements match, each overwrites online_version, so the last one
                // wins.
                for (Element n : div) {
                    String nr = n.text();
                    online_version = nr;
                    Log.i("LINKS", "NAME: " + nr);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {

                int device_version = getDeviceVersion();
                int online_ver = getOnlineVersion(online_version);
                // Shows the dialog only when the online number is strictly greater; equal numbers
                // count as up to date.
                if (device_version < online_ver) {
                    showDialogUpdate(String.valueOf(device_version), String.valueOf(online_ver));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Fetches the check page, whose h3, h4 and h5 headings carry the latest version, the download
     * link and the app status, then compares versions and updates the stored status flag.
     */
    class getAppUpdatedAptoide extends AsyncTask<Void, Void, Void> {

        private getAppUpdatedAptoide() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                Document document = Jsoup.connect(url_checker)
                        .timeout(10000)
                        .userAgent("Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
                        .get();

                // The last h3 text wins, for example "1.2.4"; with no h3, online_version keeps its
                // earlier value, which is null on a fresh helper.
                Elements version = document.select("h3");
                for (Element n : version) {
                    String nr = n.text();
                    online_version = nr;
                    Log.i("LINKS", "VERSION: " + nr);
                }
                Elements url = document.select("h4");
                for (Element n : url) {
                    String nr = n.text();
                    url_aptoide = nr;
                    // Copying into url_app points the update dialog's download button at the link
                    // from the page.
                    url_app = url_aptoide;
                    Log.i("LINKS", "URL: " + nr);
                }
                Elements status = document.select("h5");
                for (Element n : status) {
                    String nr = n.text();
                    app_status = nr;
                    Log.i("STATUS", "APP: " + nr);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {

                int device_version = getDeviceVersion();
                int online_ver = getOnlineVersion(online_version);

                Log.i("VERSION-", "Device: " + String.valueOf(device_version) + " | Online: " + String.valueOf(online_ver));

                if (device_version < online_ver) {
                    showDialogUpdate(String.valueOf(device_version), String.valueOf(online_ver));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs in its own try, so a failed version check still updates the status flag.
            try {

                // An explicit "offline" or "online" from the page, in any letter case, is saved as
                // is; with no status read, a stored "offline" is kept; every other case, including
                // an empty stored value or unknown status text, saves "online".
                if(app_status.equalsIgnoreCase("offline")) {
                    new ShaPref(act).savePref("app_online", "offline");
                } else if(app_status.equalsIgnoreCase("online")) {
                    new ShaPref(act).savePref("app_online", "online");
                } else if(app_status.equalsIgnoreCase("") && new ShaPref(act).getPref("app_online").equalsIgnoreCase("")) {
                    new ShaPref(act).savePref("app_online", "online");
                } else if(app_status.equalsIgnoreCase("") && new ShaPref(act).getPref("app_online").equalsIgnoreCase("offline")) {
                    new ShaPref(act).savePref("app_online", "offline");
                } else {
                    new ShaPref(act).savePref("app_online", "online");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Repeats getAppUpdatedAptoide step for step against the same check page and the same shared
     * fields.
     */
    class getMSGSteamForum extends AsyncTask<Void, Void, Void> {

        private getMSGSteamForum() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                Document document = Jsoup.connect(url_checker)
                        .timeout(10000)
                        .userAgent("Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
                        .get();

                Elements version = document.select("h3");
                for (Element n : version) {
                    String nr = n.text();
                    online_version = nr;
                    Log.i("LINKS", "VERSION: " + nr);
                }
                Elements url = document.select("h4");
                for (Element n : url) {
                    String nr = n.text();
                    url_aptoide = nr;
                    url_app = url_aptoide;
                    Log.i("LINKS", "URL: " + nr);
                }
                Elements status = document.select("h5");
                for (Element n : status) {
                    String nr = n.text();
                    app_status = nr;
                    Log.i("STATUS", "APP: " + nr);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {

                int device_version = getDeviceVersion();
                int online_ver = getOnlineVersion(online_version);

                Log.i("VERSION-", "Device: " + String.valueOf(device_version) + " | Online: " + String.valueOf(online_ver));

                if (device_version < online_ver) {
                    showDialogUpdate(String.valueOf(device_version), String.valueOf(online_ver));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                if(app_status.equalsIgnoreCase("offline")) {
                    new ShaPref(act).savePref("app_online", "offline");
                } else if(app_status.equalsIgnoreCase("online")) {
                    new ShaPref(act).savePref("app_online", "online");
                } else if(app_status.equalsIgnoreCase("") && new ShaPref(act).getPref("app_online").equalsIgnoreCase("")) {
                    new ShaPref(act).savePref("app_online", "online");
                } else if(app_status.equalsIgnoreCase("") && new ShaPref(act).getPref("app_online").equalsIgnoreCase("offline")) {
                    new ShaPref(act).savePref("app_online", "offline");
                } else {
                    new ShaPref(act).savePref("app_online", "online");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Strips every dot from the installed versionName and parses the rest, so "1.2.3" becomes 123;
     * any failure, such as letters in the name, a null name or an unset con, is swallowed and
     * yields 0.
     */
    private int getDeviceVersion() {
        int resul = 0;
        try {
            String version = "0.0.0";
            try {
                PackageInfo pInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            resul = Integer.parseInt(version.replace(".", ""));
        } catch (Exception e) {

        }

        return resul;
    }

    /**
     * Applies the same dot stripping to the scraped text, so "1.2.4" gives 124 and an empty string
     * gives 0; a null input or non-numeric text such as a leading "v" throws inside the try and
     * returns 0.
     */
    private int getOnlineVersion(String version) {
        int resul = 0;
        try {

            version = version.replace(".", "");
            version = (version.equalsIgnoreCase("")) ? "0" : version;
            resul = Integer.valueOf(version);

        } catch (Exception e) {

        }

        return resul;
    }

    /**
     * The message is the intro text, a blank line, the installed and online numbers on separate
     * lines, another blank line and the closing info; any failure, such as a null act, is
     * swallowed and no dialog appears.
     */
    private void showDialogUpdate(String dev, String onl) {
        try {

            String msg = act.getResources().getString(R.string.app_update_msg);
            String msg_dev = act.getResources().getString(R.string.app_update_msg_dev) + " ";
            String msg_onl = act.getResources().getString(R.string.app_update_msg_onl) + " ";
            String ok = act.getResources().getString(R.string.app_update_ok);
            String no = act.getResources().getString(R.string.app_update_no);
            String info = act.getResources().getString(R.string.app_update_info);

            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setMessage(msg + "\n\n" +
                    msg_dev + dev + "\n" +
                    msg_onl + onl + "\n\n"+ info)
                    .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Reads the url_app field at click time, so a link taken from the
                            // check page is the one opened.
                            loadWeb(url_app);
                        }
                    })
                    .setNegativeButton(no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } catch (Exception e) {

        }
    }

    /**
     * Hands the link to whatever app handles ACTION_VIEW; if none exists, startActivity throws
     * ActivityNotFoundException, which is swallowed.
     */
    protected void loadWeb(String url_app) {
        try {

            Uri uri = Uri.parse(url_app);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            act.startActivity(intent);

        } catch (Exception e) {

        }
    }
}
