/*
 * Lists ShowTingItemVo entries, each row with a full-width image, an underlined title and an info
 * line. It uses the showting_list_item layout, the same one ShowTingListAdapter uses. Each image
 * is loaded from App.imgUrl followed by the item's img path. A placeholder is shown while loading
 * and when loading fails. setList appends to the held items, so repeated calls extend the list,
 * and getList returns that live list.
 */
package com.dalbero.lovetiles.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.entities.ShowTingItemVo;
import com.dalbero.lovetiles.util.Constants;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowListAdapter extends BaseAdapter {

	private Context context;
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	private List<ShowTingItemVo> list = new ArrayList<ShowTingItemVo>();
	/**
	 * LinearLayout params rather than RelativeLayout ones, since the params class must match the
	 * image's parent in this row layout, which casts them while laying out. Width is the screen
	 * width, and height is that width times a ratio constant, truncated by the cast.
	 */
	private LinearLayout.LayoutParams params;

	public ShowListAdapter(Context context) {
		super();
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.shop_defaultimghome_content_img_middle);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_defaultimghome_content_img_middle);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		inflater = LayoutInflater.from(this.context);
		params = new LinearLayout.LayoutParams(Constants.WINDOW_WIDTH, (int) (Constants.WINDOW_WIDTH * Constants.IMG_WIGTH_HEIGT_750_400));
	}

	public List<ShowTingItemVo> getList() {
		return list;
	}

	public void setList(List<ShowTingItemVo> list) {
		// Appends and refreshes, so two calls of 5 items give 10 rows; a null argument makes
		// addAll throw NullPointerException.
		this.list.addAll(list);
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
		vhHolder.showImg.setLayoutParams(params);
		vhHolder.showImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Null title or info is shown as an empty string.
		vhHolder.showTingTitle.setText(list.get(position).getTitle() != null ? list.get(position).getTitle() : "");
		vhHolder.showTingmsg.setText(list.get(position).getInfo() != null ? list.get(position).getInfo() : "");
		// setFlags replaces every paint flag with underline alone, which also drops anti-aliasing,
		// so the next line turns anti-aliasing back on.
		vhHolder.showTingTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		vhHolder.showTingTitle.getPaint().setAntiAlias(true);
		bitmapUtils.display(vhHolder.showImg, App.imgUrl + list.get(position).getImg());
		return convertView;
	}

	class ViewHolder {
		public ImageView showImg;
		public TextView showTingTitle;
		public TextView showTingmsg;
	}
}
