/*
 * Shows a contributors screen with two switchable panels. One panel is a fixed list of
 * contributors whose rows open a link selector, and the other is a text panel of further names
 * read from the local database. onCreateView wires the views and starts load_contributors, whose
 * background step calls loadOthersContributors to fill the shared contributors string, which
 * onPostExecute then puts into tv_others. The fixed list is built in onResume, which runs after
 * onCreateView, so lv already exists when its adapter is set. Tapping a row passes the row's
 * adapter id to loadInfo, which builds matching title and link lists for the DialogSelector.
 */
package com.galdaren.arkguidecraft.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.adapter.List;
import com.galdaren.arkguidecraft.adapter.ListAdapter;
import com.galdaren.arkguidecraft.helper.AdaptadorDB;
import com.galdaren.arkguidecraft.helper.DialogSelector;
import com.galdaren.arkguidecraft.helper.Helper;

import java.util.ArrayList;

public class fragment_contributors extends Fragment {

    /**
     * Created in onCreateView and used by loadInfo, so row clicks rely on onCreateView having run
     * first.
     */
    protected DialogSelector dS;
    protected ListView lv;

    private Button btn_colla;
    private Button btn_other;
    private LinearLayout list_2;
    private ImageView iv_web;

    private TextView tv_others;
    /**
     * Comma-separated names written by loadOthersContributors on the background thread and read in
     * onPostExecute on the UI thread; it starts empty, so the panel stays blank until loading
     * ends.
     */
    private String contributors = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contributors, container, false);
        // tv_others is looked up before the task is started below, because onPostExecute writes to
        // it.
        lv = (ListView) view.findViewById(R.id.items_listview);
        tv_others = (TextView) view.findViewById(R.id.collaborators_others);
        iv_web = (ImageView) view.findViewById(R.id.collaborators_iv_web);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Log.i("REELEGIDO", "pos: " + position + "\nPOS ADAP: " + lv.getAdapter().getItemId(position));
                // The adapter id, not the position, picks the links; with getItems the ids run 1
                // to 8 in list order, so row 0 gives id 1.
                loadInfo((int) lv.getAdapter().getItemId(position));
            }
        });

        iv_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper h = new Helper();
                // Opens a fixed site through Helper rather than this class's own loadWeb.
                h.loadWeb("http://www.ark-survival.net/en/", getActivity());
            }
        });
        dS = new DialogSelector(getActivity());
        // Only exceptions thrown while starting the task are caught here; errors inside the
        // background step are caught separately in doInBackground.
        try {
            new load_contributors().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The two buttons switch panels: each shows its own panel and hides the other, and does
        // nothing if its panel is already visible.
        btn_colla = (Button) view.findViewById(R.id.contri_btn_1);
        btn_other = (Button) view.findViewById(R.id.contri_btn_2);
        list_2 = (LinearLayout) view.findViewById(R.id.items_list2);
        btn_colla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (lv.getVisibility() != View.VISIBLE) {
                        lv.setVisibility(View.VISIBLE);
                        list_2.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btn_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (list_2.getVisibility() != View.VISIBLE) {
                        list_2.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * Builds the fixed rows; each List takes an id, a name, a summary of the contribution and a
     * drawable path, and the id is what loadInfo later receives.
     */
    private ArrayList<List> getItems() {
        ArrayList<List> list = new ArrayList<List>();
        list.add(new List(1, "ContributorOne", "Reddit: ContributorOne", "drawable/ic_icon_steam"));
        list.add(new List(2, "ContributorTwo", "A Beginner's Guide", "drawable/ic_icon_steam"));
        list.add(new List(3, "ContributorThree", "Added Information: Dinos, items", "drawable/ic_icon_steam"));
        list.add(new List(4, "ContributorFour", "German translation, eng info, etc..", "drawable/ic_icon_steam"));
        list.add(new List(5, "ContributorFive", "Spelling errors, new info, etc..", "drawable/ic_icon_steam"));
        list.add(new List(6, "ContributorSix", "German translation, etc..", "drawable/ic_icon_steam"));
        list.add(new List(7, "ContributorSeven", "All info of Item Stats", "drawable/ic_icon_steam"));
        list.add(new List(8, "ContributorEight", "How to taming guide.", "drawable/ic_icon_steam"));
        return list;
    }

    /**
     * Fills titles and links in parallel, so index k of titles labels index k of links; ids 1 and
     * 7 give two entries, 2 gives four, 3 to 6 give one, and any other id leaves both lists empty,
     * which are still passed to the selector.
     */
    private void loadInfo(int _id) {
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> links = new ArrayList<String>();

        if (_id == 1) {
            titles.add("Reddit");
            titles.add("Steam");
            links.add("https://www.reddit.com/user/ContributorOne");
            links.add("http://steamcommunity.com/profiles/76561190000000001");
        }
        if (_id == 2) {
            titles.add("Steam User");
            titles.add("Steam Guide");
            titles.add("Gaming Community");
            titles.add("Clan Group");
            links.add("http://steamcommunity.com/id/ContributorTwo");
            links.add("http://steamcommunity.com/sharedfiles/filedetails/?id=100000001");
            links.add("http://www.gaming-community.example/");
            links.add("http://www.clan-group.example/");
        }
        if (_id == 3) {
            titles.add("Steam Profile");
            links.add("http://steamcommunity.com/profiles/76561190000000003");
        }
        if (_id == 4) {
            titles.add("Steam Profile");
            links.add("https://steamcommunity.com/id/ContributorFour");
        }
        if (_id == 5) {
            titles.add("Steam Profile");
            links.add("https://steamcommunity.com/");
        }
        if (_id == 6) {
            titles.add("Steam Profile");
            links.add("http://steamcommunity.com/id/ContributorSix/");
        }
        if (_id == 7) {
            titles.add("Steam Profile");
            titles.add("Twitter");
            links.add("http://steamcommunity.com/id/ContributorSeven");
            links.add("https://twitter.com/ContributorSeven");
        }

        dS.dialogSelectorCollaborators(titles, links);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ArrayList<List> items = getItems();
            ListAdapter adapter = new ListAdapter(getActivity(), items);
            // Rebuilt on every resume so the list is refreshed when the fragment returns; if
            // building throws, the error is printed and the previous adapter stays in place.
            lv.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the URL in whichever app handles ACTION_VIEW for it.
     */
    protected void loadWeb(String _url) {
        Uri uri = Uri.parse(_url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Collects distinct non-empty values from column 13 of every row, skipping any that contain
     * "ineedhelp", and joins them with ", " in cursor order; for values A, B, A the result is "A,
     * B".
     */
    protected void loadOthersContributors() {
        contributors = "";
        ArrayList<String> names = new ArrayList<String>();
        AdaptadorDB db = new AdaptadorDB(getActivity().getApplicationContext());
        db.abrir();
        Cursor c = db.obtenerTodosLosDatos();
        // An empty cursor makes moveToFirst return false, leaving contributors empty.
        if (c.moveToFirst()) {
            do {
                if (!names.contains(c.getString(13)) && !c.getString(13).equalsIgnoreCase("") && !c.getString(13).contains("ineedhelp")) {
                    names.add(c.getString(13));
                    // The first accepted name is stored without a separator; each later one is
                    // prefixed with ", ".
                    if (!contributors.equalsIgnoreCase(""))
                        contributors += ", " + c.getString(13);
                    else
                        contributors = c.getString(13);
                }

            } while (c.moveToNext());
        }
        c.close();
        db.cerrar();
    }

    /**
     * Declared as an inner class so it can call loadOthersContributors and reach tv_others on its
     * enclosing fragment.
     */
    public class load_contributors extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs on a worker thread, so the database read does not block the UI; any
                // exception is printed and contributors keeps whatever it held at that point.
                loadOthersContributors();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground returns, which is why the view is touched
            // only here.
            tv_others.setText(contributors);
        }
    }
}
