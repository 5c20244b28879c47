/*
 * Pages through ShowDetailImgListVo items, each page a zoomable PhotoView loaded from App.imgUrl
 * followed by the item's shop_img path. setImageList replaces the held list and refreshes, and
 * getImageList hands back that same reference. A null list gives zero pages. Each page view is
 * created in instantiateItem, returned as its own key and removed in destroyItem.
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
import com.dalbero.lovetiles.entities.ShowDetailImgListVo;
import com.dalbero.lovetiles.view.photoview.PhotoView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowPartPicViewPagerAdapter extends PagerAdapter {

	private List<ShowDetailImgListVo> imageList = new ArrayList<ShowDetailImgListVo>();
	private BitmapUtils bitmapUtils;
	private Context context;

	public void setImageList(List<ShowDetailImgListVo> imageList) {
		this.imageList = imageList;
		notifyDataSetChanged();
	}

	public List<ShowDetailImgListVo> getImageList() {
		return imageList;
	}

	public ShowPartPicViewPagerAdapter(Context context) {
		super();
		this.context = context;
		bitmapUtils = new BitmapUtils(this.context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.shop_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity works because instantiateItem returns the page view itself as the key.
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return this.imageList == null ? 0 : this.imageList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view here balances the addView in instantiateItem; otherwise stale pages
		// would stay in the container.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(context);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// FIT_CENTER keeps the whole image visible; shop_default is shown while loading and when
		// the load fails.
		bitmapUtils.display(photoView, App.imgUrl + imageList.get(position).getShop_img());
		photoView.setClickable(true);
		// The tag holds the page index, so the third page is tagged 2.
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
