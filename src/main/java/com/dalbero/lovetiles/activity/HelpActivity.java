/*
 * Shows a swipeable help guide without the template's title bar. If shared preferences hold a
 * parsable HELP_LIST_STRING with entries, one page is built per entry, with its image read from a
 * local file or else downloaded and saved. Otherwise three built-in layouts are used. The last
 * page's button stores the current version code as VERSION_CODE and opens MainActivity. All pages
 * are inflated up front and handed to an adapter that only attaches and detaches them.
 */
package com.dalbero.lovetiles.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.entities.HelpListVo;
import com.dalbero.lovetiles.util.FileUtils;
import com.dalbero.lovetiles.util.Paths;
import com.dalbero.lovetiles.util.SharedPreferenceUtil;
import com.dalbero.lovetiles.util.VersionMsgUtil;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends AbstractActivity {
	
	private ViewPager viewpager;
	private List<View> list;
	private HelpListVo helps;
	private BitmapUtils bitmapUtils;
	//是否需要加载缓存中的图片
	private boolean loadCash = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate, which reads it to hide the title bar.
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_view);
		list = new ArrayList<View>();
		String result = SharedPreferenceUtil.getInstance().getString("HELP_LIST_STRING");
		// A malformed string leaves helps null, which falls through to the built-in pages.
		try {
			helps = JSON.parseObject(result, HelpListVo.class);
		} catch (Exception e) {
		}
		if(helps!=null&&helps.getList()!=null&&helps.getList().size()>0){
			loadCash = true;
			list.clear();
			bitmapUtils = new BitmapUtils(this);
			for (int i = 0; i < helps.getList().size(); i++) {
				View view;
				ImageView img;
				Button btn_1;
				// Every entry but the last uses help_1_view; only the last uses help_3_view with
				// the finishing button, so a one-entry list gets just that page.
				if(i!=helps.getList().size()-1){
					view = LayoutInflater.from(this).inflate(R.layout.help_1_view, null);
					img = (ImageView) view.findViewById(R.id.help_img);
				}else{
					view = LayoutInflater.from(this).inflate(R.layout.help_3_view, null);
					img = (ImageView) view.findViewById(R.id.help_img);
					btn_1 = (Button) view.findViewById(R.id.btn_1);
					btn_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HelpActivity.this.finish();
							SharedPreferenceUtil.getInstance().savaInt("VERSION_CODE", VersionMsgUtil.instance.getVersionCode());
							Intent ma = new Intent(HelpActivity.this,MainActivity.class);
							startActivity(ma);
						}
					});
				}
				// The file name is b_img from its last slash on; for example, "pics/a.jpg" gives
				// "/a.jpg". b_img must contain a slash, or lastIndexOf returns -1 and substring
				// throws.
				String pathStart = helps.getList().get(i).getB_img();
				String path = Paths.tempFilePath(pathStart.substring(
						pathStart.lastIndexOf("/"), pathStart.length()));
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				// A null decode, as when the file is not saved yet, falls back to downloading
				// App.imgUrl plus b_img.
				if (bitmap != null) {
					img.setImageBitmap(bitmap);
				} else {
					bitmapUtils.display(img,
							App.imgUrl
									+ helps.getList().get(i).getB_img(),
							new BitmapLoadCallBack<View>() {
								@Override
								public void onLoadCompleted(View container,
										String uri, Bitmap bitmap,
										BitmapDisplayConfig config,
										BitmapLoadFrom from) {
									((ImageView) container)
											.setImageBitmap(bitmap);
									// The full uri ends in the same segment as b_img, so the file
									// is saved under the name checked above and is decoded locally
									// next time.
									String path = Paths.tempFilePath(uri
											.substring(
													uri.lastIndexOf("/"),
													uri.length()));
									FileUtils.writeJpg(bitmap, path);
								}

								@Override
								public void onLoadFailed(View container,
										String uri, Drawable drawable) {

								}
							});
				}
				list.add(view);
			}
		}else{
			loadCash = false;
			View view1 = LayoutInflater.from(this).inflate(R.layout.help_1_view, null);
			View view2 = LayoutInflater.from(this).inflate(R.layout.help_2_view, null);
			View view3 = LayoutInflater.from(this).inflate(R.layout.help_3_view, null);
			Button btn_1 = (Button) view3.findViewById(R.id.btn_1);
			btn_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferenceUtil.getInstance().savaInt("VERSION_CODE", VersionMsgUtil.instance.getVersionCode());
					Intent ma = new Intent(HelpActivity.this,MainActivity.class);
					startActivity(ma);
					HelpActivity.this.finish();
				}
			});
			
			list.add(view1);
			list.add(view2);
			list.add(view3);
		}
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new MyViewPagerAdapter());
	}

	class MyViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its own view, so an identity check is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Stored views are re-attached rather than re-inflated, so their images and listeners
			// persist.
			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}
	}
}
