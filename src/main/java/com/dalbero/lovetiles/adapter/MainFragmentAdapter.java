/*
 * Supplies the four pages of the main pager by creating a new fragment whenever a position is
 * requested. Positions 0, 1 and 2 map to the first, order and information fragments, and any other
 * position maps to the person fragment. Because this is a FragmentStatePagerAdapter, the fragment
 * of an off-screen page may be destroyed with its state saved, and getItem is called again when
 * that page returns.
 */
package com.dalbero.lovetiles.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalbero.lovetiles.activity.MainActivity;
import com.dalbero.lovetiles.fragment.MainFirstFragment;
import com.dalbero.lovetiles.fragment.MainInformationFragment;
import com.dalbero.lovetiles.fragment.MainOrderFragment;
import com.dalbero.lovetiles.fragment.MainPersonFragment;

@SuppressLint("NewApi")
public class MainFragmentAdapter extends FragmentStatePagerAdapter {
	@SuppressWarnings("unused")
	private MainActivity mainActivity;
	@SuppressWarnings("deprecation")
	public MainFragmentAdapter(MainActivity mainActivity, FragmentManager fm) {
		super(fm);
	}

	

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment=new MainFirstFragment();
			break;
		case 1:
			fragment=new MainOrderFragment();
			break;
		case 2:
			fragment=new MainInformationFragment();
			break;
		// Covers position 3, the last of the four pages counted by getCount.
		default:
			fragment=new MainPersonFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Must stay in step with the switch in getItem, which has three explicit cases plus the
		// default.
		return 4;
	}
}
