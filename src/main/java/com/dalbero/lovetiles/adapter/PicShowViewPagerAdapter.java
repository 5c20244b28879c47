/*
 * Pages through a list of image paths, each page a zoomable PhotoView loaded from App.imgUrl plus
 * the path. setImageList replaces the list and refreshes the pager, and a null list gives zero
 * pages. instantiateItem builds a fresh view for each page and returns that view as the page's key
 * object. destroyItem removes the view, and isViewFromObject matches views to keys by identity.
 */
package com.dalbero.lovetiles.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.view.photoview.PhotoView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PicShowViewPagerAdapter extends PagerAdapter {

	private List<String> imageList = new ArrayList<String>();
	private BitmapUtils bitmapUtils;
	private Context context;

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
		notifyDataSetChanged();
	}

	public PicShowViewPagerAdapter(Context context) {
		super();
		this.context = context;
		bitmapUtils = new BitmapUtils(this.context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.shop_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity works because instantiateItem returns the view itself as the key.
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return this.imageList == null ? 0 : this.imageList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(context);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// FIT_CENTER shows the whole image; shop_default is shown while loading and when the load
		// fails.
		bitmapUtils.display(photoView, App.imgUrl + imageList.get(position));
		photoView.setClickable(true);
		// The tag carries the page index, so page 2 is tagged 2.
		photoView.setTag(position);
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Guards addView, which throws IllegalStateException for a child that already has a
		// parent.
		ViewGroup viewGroup = (ViewGroup) photoView.getParent();
		if (viewGroup != null) {
			viewGroup.removeAllViews();
		}
		container.addView(photoView);
		return photoView;
	}

}
