/*
 * Shows collected information entries as a list of full-width pictures with optional titles.
 * setList appends new items to the shared list and redraws. getView binds each row, reusing the
 * views of recycled rows through a ViewHolder held in the row's tag.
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
import com.dalbero.lovetiles.entities.CollestionDetailVo;
import com.dalbero.lovetiles.util.Constants;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionInformationListAdapter extends BaseAdapter {
	/**
	 * Public and appended to by setList rather than replaced, so a reload meant to replace the
	 * content has to clear it first.
	 */
	public List<CollestionDetailVo> list = new ArrayList<CollestionDetailVo>();
	private Context context;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	private RelativeLayout.LayoutParams params = null;

	public CollectionInformationListAdapter(Context context) {
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils
				.configDefaultLoadingImage(R.drawable.shop_defaultimghome_content_img_middle);
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.shop_defaultimghome_content_img_middle);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		inflater = LayoutInflater.from(context);
		// Images span the whole window width, and their height comes from the
		// IMG_WIGTH_HEIGT_750_400 ratio constant. The same params object is reused for every row.
		params = new RelativeLayout.LayoutParams(Constants.WINDOW_WIDTH,
				(int) (Constants.WINDOW_WIDTH * Constants.IMG_WIGTH_HEIGT_750_400));
	}

	public List<CollestionDetailVo> getList() {
		return list;
	}

	public void setList(List<CollestionDetailVo> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder = null;
		// Child views are looked up only when a row is first inflated; recycled rows take them
		// from the tag.
		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.information_list_item, null);
			vhHolder.informationImg = (ImageView) convertView
					.findViewById(R.id.information_img);
			vhHolder.informationTitle = (TextView) convertView
					.findViewById(R.id.information_title);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		// Both the image load and the size run on every bind, so a recycled row gets this item's
		// picture and the fixed size rather than the earlier row's.
		bitmapUtils.display(vhHolder.informationImg,
				App.imgUrl + list.get(position).getImg());
		vhHolder.informationImg.setLayoutParams(params);
		vhHolder.informationImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Only items without an aid get their name written. With a non-empty aid (a single picture),
		// the title is cleared so a reused view does not keep an earlier row's name.
		if (list.get(position).getAid() != null
				&& list.get(position).getAid().length() > 0) {
			vhHolder.informationTitle.setText("");
		} else {
			vhHolder.informationTitle
					.setText(list.get(position).getName() != null ? list.get(
							position).getName() : "");
		}
		return convertView;
	}

	class ViewHolder {
		public TextView informationTitle;
		public ImageView informationImg;
	}

}
