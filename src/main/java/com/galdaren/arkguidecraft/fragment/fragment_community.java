/*
 * Inflates the community screen and fills its text view with the string stored under the
 * "patch_notes" preference. The image button opens a fixed community web address in a browser
 * through loadWeb.
 */
package com.galdaren.arkguidecraft.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.helper.ShaPref;

public class fragment_community extends Fragment {
	private TextView tv_patch;
	private ImageButton btn_plus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View rootView = inflater.inflate(R.layout.fragment_community, container, false);
		btn_plus = (ImageButton)rootView.findViewById(R.id.community_google_plus);
		btn_plus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadWeb("https://plus.google.com/u/0/communities/000000000000000000000");
			}
		});
		tv_patch = (TextView)rootView.findViewById(R.id.community_patch_notes);
		tv_patch.setText(new ShaPref(getActivity()).getPref("patch_notes"));
		
		return rootView;
		
	}

	/**
	 * Unlike the activity's version, nothing is caught here, so startActivity throws
	 * ActivityNotFoundException when no app can view the address.
	 */
	protected void loadWeb(String url) {
		Uri uriUrl = Uri.parse(url);
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		startActivity(launchBrowser);
	}
	
	
}
