/*
 * Supplies a one-page fragment pager whose only page is a GoodsDetailFragment built with the goods
 * id and name passed to the constructor.
 */
package com.dalbero.lovetiles.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalbero.lovetiles.fragment.GoodsDetailFragment;

public class GoodsFragmentAdapter extends FragmentPagerAdapter {

	
	private String goodsId = "";
	private String goodsName = "";
	
	public GoodsFragmentAdapter(FragmentManager fm, String goodsId, String goodsName) {
		super(fm);
		this.goodsId = goodsId;
		this.goodsName = goodsName;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;
		
		switch (position) {
		case 0:
			fragment = new GoodsDetailFragment();
			// The id and name go into the arguments bundle under goodsId and goodsName, and the
			// arguments are kept when the FragmentManager recreates the fragment.
			Bundle bundle = new Bundle();
			bundle.putString("goodsId", goodsId);
			bundle.putString("goodsName", goodsName);
			fragment.setArguments(bundle);
			break;

		default:
			break;
		}
		
		return fragment;
	}

	@Override
	public int getCount() {
		// Only position 0 exists, so the pager never asks getItem for a position that returns
		// null.
		return 1;
	}
}
