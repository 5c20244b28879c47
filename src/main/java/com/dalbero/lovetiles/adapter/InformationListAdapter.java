/*
 * Shows a list of information entries, each row with a full-width banner image and a title. Each
 * image is loaded from App.imgUrl followed by the item's img path. BitmapUtils shows a placeholder
 * while loading and when loading fails. setList appends to the existing items rather than
 * replacing them, so repeated calls grow the list, as in page-by-page loading. One layout-params
 * object, sized once in the constructor, is shared by every row's image.
 */
package com.dalbero.lovetiles.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.entities.InformatiionVo;
import com.dalbero.lovetiles.util.Constants;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class InformationListAdapter extends BaseAdapter {

	private Context context;
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	private List<InformatiionVo> list = new ArrayList<InformatiionVo>();
	/**
	 * Shared by all rows: width is the screen width and height is that width times a ratio
	 * constant, with the (int) cast dropping any fraction.
	 */
	private RelativeLayout.LayoutParams params;

	public InformationListAdapter(Context context) {
		super();
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.shop_defaultimghome_content_img_middle);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_defaultimghome_content_img_middle);
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha, which
		// halves bitmap memory for these opaque images.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		inflater = LayoutInflater.from(this.context);
		params = new RelativeLayout.LayoutParams(Constants.WINDOW_WIDTH, (int) (Constants.WINDOW_WIDTH * Constants.IMG_WIGTH_HEIGT_750_400));
	}

	public List<InformatiionVo> getList() {
		return list;
	}

	public void setList(List<InformatiionVo> list) {
		// Appends to the current items and refreshes, so calling it twice with 10 items gives 20
		// rows. A null argument makes ArrayList.addAll throw NullPointerException. getList returns
		// this same live list.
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
			convertView = inflater.inflate(R.layout.information_list_item, null);
			vhHolder.informationImg = (ImageView) convertView.findViewById(R.id.information_img);
			vhHolder.informationTitle = (TextView) convertView.findViewById(R.id.information_title);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		// The URL is the base address plus the item's relative path, and it is set on every bind
		// so a recycled row loads its new image.
		bitmapUtils.display(vhHolder.informationImg, App.imgUrl + list.get(position).getImg());
		vhHolder.informationImg.setLayoutParams(params);
		vhHolder.informationImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A null title is shown as an empty string.
		vhHolder.informationTitle.setText(list.get(position).getTitle() != null ? list.get(position).getTitle() : "");
		return convertView;
	}

	class ViewHolder {
		public ImageView informationImg;
		public TextView informationTitle;
	}
}
