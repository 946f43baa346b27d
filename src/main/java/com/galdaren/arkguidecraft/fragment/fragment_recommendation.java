/*
 * Shows a fixed list of three related web resources and, when a row is tapped, opens a dialog that
 * offers links for that row, while an image opens one fixed web page. The list adapter is rebuilt
 * on each onResume from getItems. A row click passes the adapter's item id to loadInfo, which
 * builds labels and URLs and hands them to the DialogSelector.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.adapter.List;
import com.galdaren.arkguidecraft.adapter.ListAdapter;
import com.galdaren.arkguidecraft.helper.DialogSelector;
import com.galdaren.arkguidecraft.helper.Helper;

import java.util.ArrayList;

public class fragment_recommendation extends Fragment{

	protected ListView lv;
	protected DialogSelector dS;
	private ImageView iv_web;

	// TextView
	private TextView tv_others;
	private String contributors = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_recommendation, container, false);

		lv = (ListView)view.findViewById(R.id.recommendation_listview);
		iv_web = (ImageView)view.findViewById(R.id.recommendation_iv_web);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i("REELEGIDO", "pos: "+position+"\nPOS ADAP: "+lv.getAdapter().getItemId(position));
				// The item id, not the row position, picks the content; loadInfo matches only the
				// ids 1 to 3 set in getItems.
				loadInfo((int) lv.getAdapter().getItemId(position));
			}
		});

		iv_web.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Helper helper = new Helper();
				helper.loadWeb("http://www.ark-survival.net/en/", getActivity());
			}
		});


		// Created once per view and reused for every row click.
		dS = new DialogSelector(getActivity());

		return view;

	}

	private ArrayList<List> getItems() {
		ArrayList<List> Items = new ArrayList<List>();

		// These ids are the keys loadInfo compares against, so a new row needs a matching branch
		// there.
		Items.add(new List(1, "ARK FORUM (German)", "German Translation, patchnotes, etc..", "drawable/ic_logo_ark"));
		Items.add(new List(2, "ARK Official Wiki", "All information is here!", "drawable/ic_logo_ark"));
		Items.add(new List(3, "ARK Official Youtube", "ARK on Youtube!", "drawable/ic_logo_ark"));

		return Items;
	}

	private void loadInfo(int fila) {

		// Parallel lists: entry i of texto labels entry i of url, so row 1 gives two pairs and
		// rows 2 and 3 give one each; an unknown id passes two empty lists.
		ArrayList<String> texto = new ArrayList<>();
		ArrayList<String> url = new ArrayList<>();

		if(fila==1){
			texto.add("WEB");
			texto.add("SAM (Forum Administrator)");
			url.add("http://arkforum.de/");
			url.add("http://forum.example/index.php/User/1-Sam/");
		}
		if(fila==2){
			texto.add("WEB");
			url.add("http://ark.gamepedia.com/ARK:_Survival_Evolved_Wiki");
		}
		if(fila==3){
			texto.add("YOUTUBE CHANNEL");
			url.add("https://www.youtube.com/channel/UCEYfsfyne69mFfNTcZeZ6gw/videos");
		}


		dS.dialogSelectorCollaborators(texto, url);
	}


	public void onPause(){
		super.onPause();

	}

	public void onResume(){
		super.onResume();


		ArrayList<List> mListaCompeti;

		try {
		// Rebuilt on every resume; an exception while building the adapter is only printed,
		// leaving the list as it was.
		mListaCompeti = getItems();
		ListAdapter listAdapter = new ListAdapter(getActivity(), mListaCompeti);
		lv.setAdapter(listAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void loadWeb(String url) {
		Uri webpage = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
		startActivity(intent);
	}
}
