/*
 * Lists ShowTingVo entries in the showting_list_item layout, each row with an image and the item's
 * name as a red, underlined title. Each image is loaded from App.imgUrl followed by the item's img
 * path. A placeholder is shown while loading and when loading fails. setList replaces the held
 * reference and refreshes, so the adapter reads the caller's list directly. Passing null to
 * setList makes getCount throw NullPointerException.
 */
package com.dalbero.lovetiles.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.entities.ShowTingVo;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowTingListAdapter extends BaseAdapter {

	private Context context;
	private List<ShowTingVo> list = new ArrayList<ShowTingVo>();
	private LayoutInflater inflater;
	/**
	 * Package-private rather than private, so other classes in the adapter package can reach it.
	 */
	BitmapUtils bitmapUtils;
	
	public ShowTingListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.shop_defaultimghome_content_img_middle);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_defaultimghome_content_img_middle);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public List<ShowTingVo> getList() {
		return list;
	}

	public void setList(List<ShowTingVo> list) {
		// Later edits to the caller's list show up after the next notifyDataSetChanged, since no
		// copy is made.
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
		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.showting_list_item, null);
			vhHolder.showImg = (ImageView) convertView.findViewById(R.id.information_img);
			vhHolder.showTingTitle = (TextView) convertView.findViewById(R.id.show_ting_title);
			vhHolder.showTingmsg = (TextView) convertView.findViewById(R.id.show_ting_msg);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		
		vhHolder.showTingTitle.setText(list.get(position).getName());
		// The colour is set on every bind, so new and recycled rows all show red titles.
		vhHolder.showTingTitle.setTextColor(Color.RED);
		// setFlags replaces every paint flag with underline alone, dropping anti-aliasing, which
		// the next line restores.
		vhHolder.showTingTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		vhHolder.showTingTitle.getPaint().setAntiAlias(true);
		
		// The URL is set on every bind so a recycled row loads the image for its new position.
		bitmapUtils.display(vhHolder.showImg, App.imgUrl+ list.get(position).getImg());
		return convertView;
	}

	class ViewHolder {
		public ImageView showImg;
		public TextView showTingTitle;
		public TextView showTingmsg;
	}

}
