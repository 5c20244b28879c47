/*
 * Lists AboutVo entries with the activity_about_item row layout. getView inflates a row once,
 * keeps its icon, title and content views in a ViewHolder tag, and takes that holder back from
 * recycled rows. It returns the row without writing any entry's data into those views, so each row
 * shows what the layout itself holds. setList replaces the list by reference and refreshes.
 */
package com.dalbero.lovetiles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.entities.AboutVo;

import java.util.ArrayList;
import java.util.List;

public class DingZhiDetailAdapter extends BaseAdapter {

	private Context context;
	private List<AboutVo> list = new ArrayList<AboutVo>();
	private LayoutInflater inflater;

	public DingZhiDetailAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public List<AboutVo> getList() {
		return list;
	}

	public void setList(List<AboutVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count follows the list size, even though rows carry no entry data.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder;
		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_about_item, null);
			vhHolder.imgOne = (ImageView) convertView
					.findViewById(R.id.about_item_icon);
			vhHolder.title = (TextView) convertView
					.findViewById(R.id.about_item_title);
			vhHolder.nameOne = (TextView) convertView
					.findViewById(R.id.about_item_content);
			
			convertView.setTag(vhHolder);
		} else {
			// A recycled row already has its holder, so no lookups are repeated.
			vhHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	class ViewHolder {

		public ImageView imgOne;
		public TextView title;
		public TextView nameOne;
	}
}
