/*
 * Builds the drawer's list of eleven section titles and routes each tap through selectItem, which
 * marks the row checked, closes the drawer and passes the row's position to the host activity. The
 * host must implement NavigationDrawerCallbacks and must call setUp once its views exist. Until
 * setUp runs, mDrawerLayout is null, so isDrawerOpen reports false and selectItem skips the
 * closing step.
 */
package com.galdaren.arkguidecraft;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the drawer titles in MainActivity's position order. A tap closes the drawer and hands the
 * position to the activity; the options menu and title are rebuilt once the drawer has closed.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Callbacks interface that all activities using this fragment must implement.
	 */
	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	private NavigationDrawerCallbacks mCallbacks;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private View mFragmentContainerView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast makes an activity that doesn't implement NavigationDrawerCallbacks fail here
		// with a ClassCastException, at attach time, rather than on the first tap.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDrawerListView = new ListView(getActivity());
		mDrawerListView.setBackgroundColor(getResources().getColor(R.color.white));
		// Row order is the position the activity receives. Position 3 shows title_section11 and
		// positions 4 to 10 show sections 4 to 10, so position handling must follow this order and
		// not the resource numbers.
		mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, android.R.id.text1, new String[] {
						getString(R.string.title_section1),
						getString(R.string.title_section2),
						getString(R.string.title_section3),
						getString(R.string.title_section11),
						getString(R.string.title_section4),
						getString(R.string.title_section5),
						getString(R.string.title_section6),
						getString(R.string.title_section7),
						getString(R.string.title_section8),
						getString(R.string.title_section9),
						getString(R.string.title_section10), }));
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		return mDrawerListView;
	}

	public boolean isDrawerOpen() {
		// Returns false before setUp has run, because mDrawerLayout is still null then.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Users of this fragment must call this method to set up the navigation drawer interactions.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// Needs the fragment attached and the activity's layout set. The id must be the drawer
		// view itself, since closeDrawer and isDrawerOpen act on this view.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerClosed(View drawerView) {
				getActivity().supportInvalidateOptionsMenu();
			}
		});
	}

	private void selectItem(int position) {
		// Each step is guarded on its own, so a tap that arrives before setUp or after onDetach
		// skips that step instead of failing.
		if (mDrawerListView != null) {
			mDrawerListView.setItemChecked(position, true);
		}
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that a detached fragment no longer forwards taps to the activity it was
		// attached to.
		mCallbacks = null;
	}
}
