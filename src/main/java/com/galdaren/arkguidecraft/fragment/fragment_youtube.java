/*
 * Shows two lists of content creators, one for video channels and one for streams, and opens a
 * link chooser for the tapped entry. onCreateView wires both ListViews and creates the
 * DialogSelector, and onResume fills each list with its own adapter. A tap reads the adapter's
 * item id for the row, not the row position, and passes it to loadInfoYoutube or loadInfoStream.
 * Those build two parallel lists of link kinds and URLs and hand them to the DialogSelector.
 */
package com.galdaren.arkguidecraft.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.adapter.List;
import com.galdaren.arkguidecraft.adapter.ListAdapter;
import com.galdaren.arkguidecraft.helper.DialogSelector;

import java.util.ArrayList;

public class fragment_youtube extends Fragment {

    protected ListView lv;
    protected ListView lv_stream;
    /**
     * Created in onCreateView with the host activity; both load methods call it, so it exists
     * before any row can be tapped.
     */
    protected DialogSelector dS;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_youtube, container, false);


        lv = (ListView) rootView.findViewById(R.id.youtube_listview);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here I check the value of the 'id'   which I'll set in the adapter
                Log.i("REELEGIDO", "pos: " + position + "\nPOS ADAP: " + lv.getAdapter().getItemId(position));
                // The adapter id is cast to int and matched against the ids 1 to 3 given in
                // getItems; it is not the zero based position.
                loadInfoYoutube((int) lv.getAdapter().getItemId(position));
            }
        });

        lv_stream = (ListView) rootView.findViewById(R.id.youtube_listview_stream);
        lv_stream.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here I check the value of the 'id'   which I'll set in the adapter
                Log.i("REELEGIDO", "pos: " + position + "\nPOS ADAP: " + lv_stream.getAdapter().getItemId(position));
                // Same as the first list, but the id is matched against 1 and 2 from
                // getItemsStream.
                loadInfoStream((int) lv_stream.getAdapter().getItemId(position));
            }
        });

        dS = new DialogSelector(getActivity());

        return rootView;
    }

    /**
     * These ids are the keys loadInfoYoutube branches on, so a new entry needs a branch there with
     * the same number.
     */
    private ArrayList<List> getItems() {
        ArrayList<List> items = new ArrayList<List>();
        items.add(new List(1,"Creator One", getResources().getString(R.string.youtube_eng1),"drawable/youtuber_channel1"));
        items.add(new List(2,"Creator Two", getResources().getString(R.string.youtube_spa1),"drawable/youtuber_channel2"));
        items.add(new List(3,"Creator Three", getResources().getString(R.string.youtube_spa1),"drawable/youtuber_channel3"));
        return items;
    }

    /**
     * typesWeb and stringWeebs are parallel: index 0 holds the video link and index 1 the Twitter
     * profile. An id with no branch leaves both lists empty, and the dialog is still called with
     * them.
     */
    private void loadInfoYoutube(int position){
        ArrayList<String> typesWeb = new ArrayList<String>();
        ArrayList<String> stringWeebs = new ArrayList<String>();

        if ( position == 1) {
            typesWeb.add("YOUTUBE");
            typesWeb.add("TWITTER");
            stringWeebs.add("https://www.youtube.com/watch?v=VIDEO_ID_1&list=PLAYLIST_ID_1");
            stringWeebs.add("https://twitter.com/creator_one");
        }else if ( position == 2) {
            typesWeb.add("YOUTUBE");
            typesWeb.add("TWITTER");
            stringWeebs.add("https://www.youtube.com/watch?v=VIDEO_ID_2&list=PLAYLIST_ID_2");
            stringWeebs.add("https://twitter.com/creator_two");
        }else if ( position == 3) {
            typesWeb.add("YOUTUBE");
            typesWeb.add("TWITTER");
            stringWeebs.add("https://www.youtube.com/watch?v=VIDEO_ID_3&list=PLAYLIST_ID_3");
            stringWeebs.add("https://twitter.com/creator_three");
        }
        dS.dialogSelectorCollaborators(typesWeb, stringWeebs);
    }

    /**
     * Ids 1 and 2 are the keys loadInfoStream branches on.
     */
    private ArrayList<List> getItemsStream() {
        ArrayList<List> items = new ArrayList<List>();
        items.add(new List(1,"Streamer One", getResources().getString(R.string.youtube_spa),"drawable/stream_channel1"));
        items.add(new List(2,"Streamer Two", getResources().getString(R.string.youtube_eng),"drawable/stream_channel2"));
        return items;
    }

    private void loadInfoStream(int position){
        ArrayList<String> typesWeb = new ArrayList<String>();
        ArrayList<String> stringWeebs = new ArrayList<String>();

        // Same parallel layout as loadInfoYoutube, with the Twitch channel at index 0 and Twitter
        // at index 1.
        if ( position == 1) {
            typesWeb.add("TWITCH");
            typesWeb.add("TWITTER");
            stringWeebs.add("http://www.twitch.tv/streamer_one");
            stringWeebs.add("https://twitter.com/streamer_one");
        }else if ( position == 2) {
            typesWeb.add("TWITCH");
            typesWeb.add("TWITTER");
            stringWeebs.add("http://www.twitch.tv/streamer_two");
            stringWeebs.add("https://twitter.com/streamer_two");
        }
        dS.dialogSelectorCollaborators(typesWeb, stringWeebs);

    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The two lists are filled in separate try blocks so that a failure building one still
        // lets the other get its adapter; each failure only prints its stack trace.
        try {
            ArrayList<List> items = getItems();
            ListAdapter listAdapter= new ListAdapter( getActivity(), items );
            lv.setAdapter( listAdapter );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ArrayList<List> itemsStream = getItemsStream();
            ListAdapter listAdapter= new ListAdapter( getActivity(), itemsStream );
            lv_stream.setAdapter( listAdapter );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the text into a Uri and starts an ACTION_VIEW intent so the system picks an app that
     * can show it; startActivity throws ActivityNotFoundException if no app can.
     */
    protected void loadWeb(String url){

        Uri uriUrl = Uri.parse( url );
        Intent intent = new Intent( Intent.ACTION_VIEW, uriUrl);
        startActivity( intent );
    }


}
