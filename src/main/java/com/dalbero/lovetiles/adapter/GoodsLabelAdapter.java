/*
 * GridView adapter that shows one string per cell. It inflates goods_label_item when no recycled
 * view is given and sets the string into goods_label_text.
 */
package com.dalbero.lovetiles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbero.lovetiles.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品标签 GridView 适配器, 每项一个标签文字
 */
public class GoodsLabelAdapter extends BaseAdapter {

	private Context context;
	private List<String> goodsList = new ArrayList<String>();

	public GoodsLabelAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 保留传入列表的引用(收藏列表的每一行复用自己的标签列表). null 视为空列表。
	 */
	public void setGoodsList(List<String> goodsList) {
		// Since the reference is kept, later changes the caller makes to the list appear only
		// after notifyDataSetChanged.
		this.goodsList = goodsList == null ? new ArrayList<String>() : goodsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView label;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_label_item, parent, false);
		}
		// The label is looked up on every call because recycled rows keep no holder.
		label = (TextView) convertView.findViewById(R.id.goods_label_text);
		label.setText(goodsList.get(position));
		return convertView;
	}

}
