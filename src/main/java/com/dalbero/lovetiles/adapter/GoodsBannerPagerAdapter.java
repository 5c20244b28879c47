/*
 * Backs a ViewPager banner with one ImageView per ImageVo, each built up front and loading its
 * image from App.imgUrl plus the item's img_url. The views list is indexed by page position:
 * instantiateItem adds views.get(position) to the container, and destroyItem removes the page's
 * view again. setData rebuilds the views and notifies the pager, and setPrimaryItem records the
 * page being shown so callers can fetch it through getPrimaryItem.
 */
package com.dalbero.lovetiles.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.entities.ImageVo;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsBannerPagerAdapter extends PagerAdapter {

	private ArrayList<ImageVo> data;
	Activity activity;
	/**
	 * The constructor and setData keep this list in step with data, one view per entry, and
	 * instantiateItem indexes it directly by page position.
	 */
	private List<View> views=new ArrayList<View>();
	BitmapUtils bitmapUtils;
	SlideLeftListener slideLeftListener;


	/**
	 * data must be non-null here. views is filled here and built again by setData, one view per
	 * ImageVo.
	 */
	public GoodsBannerPagerAdapter(Activity activity, ArrayList<ImageVo> data) {

		this.activity = activity;
		this.data = data;
		bitmapUtils = new BitmapUtils(activity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.shop_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		for (int i=0;i<data.size();i++) {
			ImageView iv=new ImageView(activity);
			// The background shows behind the image content, which display fills with the
			// shop_default placeholder until the download finishes.
			iv.setBackgroundResource(R.drawable.shop_defaultimghome_content_img_middle);
			bitmapUtils.display(iv, App.imgUrl+data.get(i).getImg_url());
			views.add(iv);
		}
	}

	public List<View> getViews() {
		return views;
	}
	
	public ArrayList<ImageVo> getData() {
		return data;
	}


	public void setSlideLeftListener(SlideLeftListener slideLeftListener) {
		this.slideLeftListener = slideLeftListener;
	}

	public void setData(ArrayList<ImageVo> list) {
		this.data = list;
		views.clear();
		// The null check lets setData(null) empty the banner: views ends empty and getCount
		// returns 0.
		for (int i=0;list!=null&&i<list.size();i++) {
			ImageView iv=new ImageView(activity);
			iv.setBackgroundResource(R.drawable.shop_defaultimghome_content_img_middle);
			bitmapUtils.display(iv, App.imgUrl+list.get(i).getImg_url());
			views.add(iv);
		}
		notifyDataSetChanged();
	}

	public interface SlideLeftListener {
		public void slideLeft(); 
	}



	@Override
	public boolean isViewFromObject(View view, Object object) {

		// Each page is keyed by its ImageView, which is the object instantiateItem returns.
		return view==object;
	}


	@Override
	public int getCount() {

		return data==null?0:data.size();
	}


	@Override
	public void destroyItem(View view, int position, Object object) {

		// The type checks keep a container that is not a ViewGroup, or a key that is not a View,
		// from causing a ClassCastException; in that case nothing is removed.
		if ((object instanceof View)&&(view instanceof ViewGroup)) {	
			View currentView=(View) object;
			((ViewGroup)view).removeView(currentView);
		}
	}


	@Override
	public Object instantiateItem(View view, int position) {

		ImageView iv=(ImageView) views.get(position);			
		if(view instanceof ViewGroup){
			((ViewGroup) view).addView(iv);
		}
		clickLookBigPic(position, iv);
		return iv;
	}

	private void clickLookBigPic(int position, ImageView iv) {

		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (null==data) {
					return;
				}
				
				int size = data.size();
				
				if (size==0) {
					return;
				}
			
			}
		});

	}
	@Override
	public void finishUpdate(View container) {

	}


	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {


	}


	@Override
	public Parcelable saveState() {

		// Returning null saves no page state, so restoreState receives nothing to restore.
		return null;
	}


	@Override
	public void startUpdate(View container) {

	}


	private View mCurrentView;     
	@Override    
	public void setPrimaryItem(View container, int position, Object object) {        
		// The pager passes the key returned by instantiateItem, so mCurrentView is the ImageView
		// of the page being shown.
		mCurrentView = (View) object;    
	}

	public View getPrimaryItem() {        
		return mCurrentView;    
	}

}
