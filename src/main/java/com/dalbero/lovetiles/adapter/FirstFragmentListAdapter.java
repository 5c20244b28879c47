/*
 * Adapts a list of FirstPageListItemVo sections for a ListView, each row showing a section title
 * between two coloured lines and up to two products with a name and an image. Rows are inflated
 * once and their child views are cached in a ViewHolder stored as the view tag, so recycled rows
 * skip the findViewById lookups. The shared BitmapUtils loads each product image from App.imgUrl
 * followed by the product's list image path. One LayoutParams built in the constructor sizes every
 * product image, and setList swaps the backing list and triggers a redraw.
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
import com.dalbero.lovetiles.entities.FirstPageListItemVo;
import com.dalbero.lovetiles.util.Constants;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstFragmentListAdapter extends BaseAdapter {

	/**
	 * Starts empty so getCount returns 0 before setList is first called; setList replaces this
	 * reference with the caller's list instead of copying its entries.
	 */
	private List<FirstPageListItemVo> list = new ArrayList<FirstPageListItemVo>();

	private Context context;
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	
	private RelativeLayout.LayoutParams params;

	public FirstFragmentListAdapter(Context context) {
		this.context = context;
		// The same placeholder shows while an image loads and when loading fails, and RGB_565
		// stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving decoded bitmap memory.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.shop_defaultimghome_content_img_middle);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_defaultimghome_content_img_middle);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		inflater = LayoutInflater.from(context);
		//设置图片大小
		params = new RelativeLayout.LayoutParams(Constants.WINDOW_WIDTH,(int)(Constants.WINDOW_WIDTH * Constants.IMG_WIGTH_HEIGT_750_400));
	}

	/**
	 * Returns the live list, so changes made through it appear only after the adapter is notified.
	 */
	public List<FirstPageListItemVo> getList() {
		return list;
	}

	public void setList(List<FirstPageListItemVo> list) {
		this.list = list;
		// notifyDataSetChanged makes the ListView query getCount and getView again, so the new
		// list shows without setting the adapter again.
		this.notifyDataSetChanged();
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
		// The id is only the position, so ids do not stay with an item across setList calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vhHolder = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are looked up once and kept in the holder.
		if (null == convertView) {
			vhHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_first_listview_item, null);

			vhHolder.imgMore = (ImageView) convertView.findViewById(R.id.item_more);
			vhHolder.imgOne = (ImageView) convertView.findViewById(R.id.item_img_one);
			vhHolder.imgTwo = (ImageView) convertView.findViewById(R.id.item_img_two);
			vhHolder.bgLine = (View) convertView.findViewById(R.id.item_tltle_bg_line);
			vhHolder.bottomLine = (View) convertView.findViewById(R.id.item_tltle_line);
			vhHolder.title = (TextView) convertView.findViewById(R.id.item_title);
			
			vhHolder.nameOne = (TextView) convertView.findViewById(R.id.item_name_one);
			vhHolder.nameTwo = (TextView) convertView.findViewById(R.id.item_name_two);
			
			vhHolder.goodsOne = (RelativeLayout) convertView.findViewById(R.id.goods_one);
			vhHolder.goodsTwo = (RelativeLayout) convertView.findViewById(R.id.goods_two);
			
			convertView.setTag(vhHolder);

		} else {

			vhHolder = (ViewHolder) convertView.getTag();

		}
		
		// The params give the full window width and a height of that width times
		// Constants.IMG_WIGTH_HEIGT_750_400, truncated by the int cast; one params instance is
		// applied to both images in every row.
		vhHolder.imgOne.setLayoutParams(params);
		vhHolder.imgTwo.setLayoutParams(params);
		
		// The type picks the title text and the colour of both title lines: 0 and 3 use the red
		// colour, 1 and 4 the oragoin colour and 2 the geree colour; other values set nothing
		// here.
		if(list.get(position).getType() == 0)
		{
			vhHolder.title.setText("热销商品SHOW");
			vhHolder.bgLine.setBackgroundColor(context.getResources().getColor(R.color.mian_first_item_title_line_red));
			vhHolder.bottomLine.setBackgroundColor(context.getResources().getColor(R.color.mian_first_item_title_line_red));
		} 
		else if(list.get(position).getType() == 1)
		{
			vhHolder.title.setText("特价商品SHOW");
			vhHolder.bgLine.setBackgroundColor(context.getResources().getColor(R.color.mian_first_item_title_line_oragoin));
			vhHolder.bottomLine.setBackgroundColor(context.getResources().getColor(R.color.mian_first_item_title_line_oragoin));
		}
		else if(list.get(position).getType() == 2)
		{
			vhHolder.title.setText("私人定制SHOW");
			vhHolder.bgLine.setBackgroundColor(context.getResources().getColor(R.color.mian_first_item_title_line_geree));
			vhHolder.bottomLine.setBackgroundColor(context.getResources().getColor(R.color.mian_first_item_title_line_geree));
		}
		else if(list.get(position).getType() == 3)
		{
			vhHolder.title.setText("展厅展示SHOW");
			vhHolder.bgLine.setBackgroundColor(context.getResources().getColor(R.color.mian_first_item_title_line_red));
			vhHolder.bottomLine.setBackgroundColor(context.getResources().getColor(R.color.mian_first_item_title_line_red));
		}
		else if(list.get(position).getType() == 4)
		{
			vhHolder.title.setText("展会展示SHOW");
			vhHolder.bgLine.setBackgroundColor(context.getResources().getColor(R.color.mian_first_item_title_line_oragoin));
			vhHolder.bottomLine.setBackgroundColor(context.getResources().getColor(R.color.mian_first_item_title_line_oragoin));
		}
		
		// The product count decides the layout: with one product the second slot is hidden, and
		// with two or more only the first two are bound and the second slot is made visible again,
		// since a recycled row may have hidden it.
		if(list.get(position).getPro().size() == 1)
		{
			vhHolder.goodsTwo.setVisibility(View.GONE);

			vhHolder.imgOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
			vhHolder.nameOne.setText(list.get(position).getPro().get(0).getGoods_name());
			// display loads the image asynchronously and shows the configured placeholder until it
			// arrives or fails.
			bitmapUtils.display(vhHolder.imgOne, App.imgUrl+list.get(position).getPro().get(0).getList_img());
		} 
		else if(list.get(position).getPro().size() >= 2)
		{
			vhHolder.goodsTwo.setVisibility(View.VISIBLE);
			
			vhHolder.nameOne.setText(list.get(position).getPro().get(0).getGoods_name());
			bitmapUtils.display(vhHolder.imgOne, App.imgUrl+list.get(position).getPro().get(0).getList_img());
			
			vhHolder.imgOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
			vhHolder.imgTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			vhHolder.nameTwo.setText(list.get(position).getPro().get(1).getGoods_name());
			bitmapUtils.display(vhHolder.imgTwo, App.imgUrl+list.get(position).getPro().get(1).getList_img());
		}
		return convertView;
	}

	/**
	 * Keeps the row's child views found at inflation so getView can rebind a recycled row without
	 * searching its layout again.
	 */
	class ViewHolder {
		public ImageView imgMore;
		public ImageView imgOne;
		public ImageView imgTwo;
		public View bgLine;
		public View bottomLine;
		public TextView title;
		public TextView nameOne;
		public TextView nameTwo;
		
		public RelativeLayout goodsOne;
		public RelativeLayout goodsTwo;
	}
}
