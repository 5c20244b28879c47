/*
 * Pages OrderVo entries as DingZhiGoodsFragment tabs. Each fragment is built with its position,
 * the entry's classid and the adapter-wide type, then cached on the entry so it is created only
 * once. POSITION_NONE makes setList rebuild all pages, and tab titles come from entry names.
 */
package com.dalbero.lovetiles.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalbero.lovetiles.entities.OrderVo;
import com.dalbero.lovetiles.fragment.DingZhiGoodsFragment;

import java.util.ArrayList;
import java.util.List;

public class DingZhiPagerAdapter extends FragmentStatePagerAdapter {
	
	private List<OrderVo> list = new ArrayList<OrderVo>();
	private FragmentManager fm;
	/**
	 * Both constructors overwrite this default with the caller's value.
	 */
	private int type = 1;
	
	public DingZhiPagerAdapter(FragmentManager fm, ArrayList<OrderVo> list, int type) {
		super(fm);
		this.fm = fm;
		// The caller's list is kept by reference.
		this.list = list;
		this.type = type;
	}
	
	public DingZhiPagerAdapter(FragmentManager fm, int type) {
		super(fm);
		list = new ArrayList<OrderVo>();
		this.type = type;
	}
	
	public List<OrderVo> getList() {
		return list;
	}

	public void setList(List<OrderVo> list) {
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
			Fragment f = DingZhiGoodsFragment.newInstance(position, list.get(position).getClassid(),type);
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
