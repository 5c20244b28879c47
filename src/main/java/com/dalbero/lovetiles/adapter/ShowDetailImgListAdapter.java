/*
 * Lists detail images, one ImageView per row, each loaded from App.imgUrl followed by the item's
 * shop_img path. No size is set here, so rows take the dimensions from their layout file. setList
 * replaces the held reference and refreshes, so the adapter then reads the caller's own list.
 * Later changes the caller makes to that list appear after the next notifyDataSetChanged.
 */
package com.dalbero.lovetiles.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.entities.ShowDetailImgListVo;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowDetailImgListAdapter extends BaseAdapter {

	private Context context;
	private List<ShowDetailImgListVo> list = new ArrayList<ShowDetailImgListVo>();
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public ShowDetailImgListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.shop_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public List<ShowDetailImgListVo> getList() {
		return list;
	}

	public void setList(List<ShowDetailImgListVo> list) {
		// Passing null here makes getCount throw NullPointerException at the next layout pass.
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
			convertView = inflater.inflate(R.layout.show_detail_img_item, null);
			// The row layout reuses the id information_img for its single image.
			vhHolder.showImg = (ImageView) convertView.findViewById(R.id.information_img);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		// The URL is set on every bind so a recycled row loads the image for its new position.
		bitmapUtils.display(vhHolder.showImg,App.imgUrl + list.get(position).getShop_img());
		return convertView;
	}

	class ViewHolder {
		public ImageView showImg;
	}
}
