/*
 * Shows a static screen that only inflates the fragment_items layout, with no listeners or data
 * loading, so everything it displays comes from the layout itself.
 */
package com.galdaren.arkguidecraft.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdaren.arkguidecraft.R;

public class fragment_maps extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_items, container, false);
    }
}
