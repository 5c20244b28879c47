/*
 * Pager adapter for the home banner. setBannerVos copies the given banners and builds one
 * ImageView per banner, loading each image from App.imgUrl plus its relative path through one
 * shared BitmapUtils. With more than three banners the page count becomes Integer.MAX_VALUE, and
 * instantiateItem maps each position back to a view by modulo. The same few views are therefore
 * reused as the user keeps swiping. getItemPosition reports views dropped by a rebuild as gone, so
 * the pager recreates those pages.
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
import com.dalbero.lovetiles.entities.BannerVo;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图. 与 GoodsDetailPagerAdapter 一样, 多于三张时页数为 Integer.MAX_VALUE,
 * 用取余对应到图片, 可以一直向后滑动。
 */
public class BannerPagerAdapter extends PagerAdapter {

	/**
	 * Kept in the same order as bannerVos, so view i shows banner i.
	 */
	private List<ImageView> list = new ArrayList<ImageView>();
	private List<BannerVo> bannerVos = new ArrayList<BannerVo>();

	private Context context;
	private BitmapUtils bitmapUtils;

	public BannerPagerAdapter(Context context) {
		super();
		this.context = context;
		bitmapUtils = new BitmapUtils(this.context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.shop_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_default);
		// RGB_565 uses two bytes per pixel, half of ARGB_8888, and has no alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public List<BannerVo> getBannerVos() {
		return bannerVos;
	}

	/**
	 * 复制传入的列表并重新生成图片视图
	 */
	public void setBannerVos(List<BannerVo> bannerVos) {
		// The copy is made first so this still works when the caller passes this adapter's own
		// list from getBannerVos, which clear() would otherwise empty.
		List<BannerVo> newVos = new ArrayList<BannerVo>();
		if (bannerVos != null) {
			newVos.addAll(bannerVos);
		}
		this.bannerVos.clear();
		this.bannerVos.addAll(newVos);
		list.clear();
		for (int i = 0; i < this.bannerVos.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The tag holds the banner index of the view.
			imageView.setTag(i);
			bitmapUtils.display(imageView, App.imgUrl + this.bannerVos.get(i).getImg());
			list.add(imageView);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, 3 banners give 3 pages and 4 give Integer.MAX_VALUE. No banners give 0
		// pages, so instantiateItem is never asked to take a modulo by zero.
		return list.size() <= 3 ? list.size() : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	/**
	 * 视图被重新生成后, 旧的页面对象不再使用
	 */
	@Override
	public int getItemPosition(Object object) {
		return list.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 4 views, position 7 uses view 3.
		ImageView imageView = list.get(position % list.size());
		// 取余后同一个视图可能还在旧的位置上, 先移除
		if (imageView.getParent() != null) {
			((ViewGroup) imageView.getParent()).removeView(imageView);
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
