/*
 * Feeds a list view with AboutVo rows, each showing a title, a content text and a colored ring
 * icon. Callers hand over the data through setList, which swaps in the given list and asks the
 * view to redraw. getView then reuses recycled rows through a ViewHolder kept in each row's tag.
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

public class AboutListAdapter extends BaseAdapter {
	private List<AboutVo> list = new ArrayList<AboutVo>();
	private LayoutInflater inflater;
	private Context context;

	public AboutListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public List<AboutVo> getList() {
		return list;
	}

	/**
	 * Keeps the caller's list object itself rather than a copy, so changes the caller makes later
	 * show up after the next notifyDataSetChanged.
	 */
	public void setList(List<AboutVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		ViewHolder vhHolder = null;
		// A new row is inflated and its three child views are looked up once. Recycled rows get
		// those views back from the tag, which saves a findViewById per bind.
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
			vhHolder = (ViewHolder) convertView.getTag();
		}

		// A null title or content shows as empty text, so a recycled row never keeps the previous
		// item's text.
		vhHolder.title
				.setText(list.get(position).getTitle() != null ? list.get(
						position).getTitle() : "");
		vhHolder.nameOne
				.setText(list.get(position).getContent() != null ? list.get(
						position).getContent() : "");

		// The icon cycles through four ring colors by row index: position 6 gives 6 % 4 = 2, the
		// green ring, and position 7 gives 3, the violet ring.
		int imgPoiton = position % 4;
		switch (imgPoiton) {
		case 0:
			vhHolder.imgOne
					.setImageResource(com.dalbero.lovetiles.R.drawable.bluering);
			break;

		case 1:
			vhHolder.imgOne
					.setImageResource(com.dalbero.lovetiles.R.drawable.redring);
			break;

		case 2:
			vhHolder.imgOne
					.setImageResource(com.dalbero.lovetiles.R.drawable.greenring);
			break;
		case 3:
			vhHolder.imgOne
			.setImageResource(com.dalbero.lovetiles.R.drawable.violetring);
			break;

		default:
			vhHolder.imgOne
					.setImageResource(com.dalbero.lovetiles.R.drawable.greenring);
			break;
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView imgOne;
		public TextView title;
		public TextView nameOne;
	}
}
