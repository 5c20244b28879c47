/*
 * Supplies the favourites tab pages, one per CollectionOrderVo. getItem builds a
 * CollectionInformationFragment for classid "30", "40" or "50" and a CollectionFragment otherwise,
 * passing the position and classid. It stores the fragment on the entry, so later calls for that
 * entry return the same instance. Returning POSITION_NONE from getItemPosition makes setList
 * rebuild every page.
 */
package com.dalbero.lovetiles.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalbero.lovetiles.entities.CollectionOrderVo;
import com.dalbero.lovetiles.fragment.CollectionFragment;
import com.dalbero.lovetiles.fragment.CollectionInformationFragment;

import java.util.ArrayList;
import java.util.List;

public class CollectionPagerAdapter extends FragmentStatePagerAdapter {
	
	private List<CollectionOrderVo> list = new ArrayList<CollectionOrderVo>();
	private FragmentManager fm;
	
	public CollectionPagerAdapter(FragmentManager fm, ArrayList<CollectionOrderVo> list) {
		super(fm);
		this.fm = fm;
		// Keeps the caller's list itself, so outside changes to it show up here after a notify.
		this.list = list;
	}
	
	public CollectionPagerAdapter(FragmentManager fm) {
		super(fm);
		list = new ArrayList<CollectionOrderVo>();
	}
	
	public List<CollectionOrderVo> getList() {
		return list;
	}

	public void setList(List<CollectionOrderVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public Fragment getItem(int position) {
		if(list.get(position).getFragment() == null){
			Fragment f;
			// Calling equals on a null classid would throw.
			if(list.get(position).getClassid().equals("30") || list.get(position).getClassid().equals("40") || list.get(position).getClassid().equals("50")){
				f = CollectionInformationFragment.newInstance(position, list.get(position).getClassid());
			}else{
				f = CollectionFragment.newInstance(position, list.get(position).getClassid());
			}
			list.get(position).setFragment(f);
		}
		return list.get(position).getFragment();
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return list == null ? 0 : list.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).getName();
	}


}
