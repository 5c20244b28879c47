/*
 * Drives a goods image ViewPager: setBannerVos copies the GoodsImageVo list, records each shop_img
 * path and builds one square ImageView per image that opens PicShowActivity at its own index when
 * tapped. With more than three images getCount reports Integer.MAX_VALUE so the pager keeps
 * scrolling, and instantiateItem maps each page position onto the image views by modulo.
 * getItemPosition and destroyItem let the pager discard old pages after the list is rebuilt.
 */
package com.dalbero.lovetiles.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.PicShowActivity;
import com.dalbero.lovetiles.entities.GoodsImageVo;
import com.dalbero.lovetiles.util.Constants;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailPagerAdapter extends PagerAdapter {

	private List<ImageView> list = new ArrayList<ImageView>();
	/**
	 * Holds the paths handed to PicShowActivity; it is declared as a List but created as an
	 * ArrayList, which the cast in the click handler relies on.
	 */
	private List<String> imgList = new ArrayList<String>();
	private List<GoodsImageVo> bannerVos = new ArrayList<GoodsImageVo>();
	
	private Context context;
	private BitmapUtils bitmapUtils;
	
	public GoodsDetailPagerAdapter(Context context) {
		super();
		this.context = context;
		bitmapUtils = new BitmapUtils(this.context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.shop_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public List<GoodsImageVo> getBannerVos() {
		return bannerVos;
	}

	/**
	 * Clearing all three lists first makes each call a full replacement, and addAll copies the
	 * entries so later changes to the caller's list do not reach this adapter.
	 */
	public void setBannerVos(List<GoodsImageVo> bannerVos) {
		this.bannerVos.clear();
		list.clear();
		imgList.clear();
		this.bannerVos.addAll(bannerVos);
		for(int i=0 ; i<this.bannerVos.size() ; i ++)
		{
			imgList.add(this.bannerVos.get(i).getShop_img());
		}
		for(int i=0 ; i<this.bannerVos.size() ; i ++)
		{
			ImageView imageView = new ImageView(context);
			imageView.setClickable(true);
			// Width and height are both the window width, so each image is a full-width square.
			imageView.setLayoutParams((new ViewGroup.LayoutParams(Constants.WINDOW_WIDTH,Constants.WINDOW_WIDTH)));
			// The tag holds the image index that the click handler sends as position; for example,
			// the third image has tag 2.
			imageView.setTag(i);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PicShowActivity.class);
					Bundle bundle = new Bundle();
					// imgList is read at click time, so the activity receives the paths current at
					// that moment.
					bundle.putStringArrayList("picList", (ArrayList<String>)imgList);
					intent.putExtra("bundle", bundle);
					intent.putExtra("position", (Integer)v.getTag());
					context.startActivity(intent);
				}
			});
			bitmapUtils.display(imageView, App.imgUrl+this.bannerVos.get(i).getShop_img());
			list.add(imageView);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, 3 images give 3 pages, while 4 images give Integer.MAX_VALUE pages, in
		// which pages 0 to 3, 4 to 7 and so on show the same four views.
		return list.size() <= 3 ? list.size() : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	/**
	 * POSITION_NONE makes the pager drop the pages of earlier image views after setBannerVos.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		try
		{
			// Different positions can map to the same ImageView (with 4 images, positions 1 and 5
			// both use index 1), and a view can have only one parent, so a view still attached
			// elsewhere is detached before it is added here.
			if(list.get(position % list.size()).getParent() == null)
			{
				container.addView(list.get(position % list.size()));
			}
			else
			{
				((ViewGroup)list.get(position % list.size()).getParent()).removeView(list.get(position % list.size()));
				container.addView(list.get(position % list.size()));
			}
		}
		catch (Exception e) {
		}
		// The returned view is the page key that isViewFromObject compares against.
		return list.get(position % list.size());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page's own view, which after setBannerVos is no longer in list.
		container.removeView((View) object);
	}

}
