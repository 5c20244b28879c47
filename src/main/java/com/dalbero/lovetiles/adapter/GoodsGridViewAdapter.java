/*
 * Shows GoodsVo entries as cells, each cell an image and a name. The constructor's type picks the
 * cell image size and placeholder: 0 gives a full-width image with the banner proportion, and any
 * other value gives a square image sized for two columns. setGoodsList appends to the held list,
 * so repeated calls build one growing list, for example successive pages of results.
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
import com.dalbero.lovetiles.entities.GoodsVo;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.PxAndDip;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsGridViewAdapter extends BaseAdapter {

	private List<GoodsVo> goodsList = new ArrayList<GoodsVo>();
	/**
	 * 0 selects full-width cells, and any other value selects two-column square cells.
	 */
	private int type = 0;
	private Context context;
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	private RelativeLayout.LayoutParams relaParams;

	public GoodsGridViewAdapter(Context context,int type) {
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		inflater = LayoutInflater.from(context);
		int width = Constants.WINDOW_WIDTH;
		this.type=type;
		if(this.type==0)
		{
			relaParams = new RelativeLayout.LayoutParams(width, (int) (width * Constants.IMG_WIGTH_HEIGT_750_400));
			bitmapUtils.configDefaultLoadingImage(R.drawable.shop_defaultimghome_content_img_middle);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_defaultimghome_content_img_middle);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		else
		{
			// Two columns share the window width minus a 5 dp gap; with a 1080 px window and
			// dip2px returning 15, each side is (1080 - 15) / 2 = 532 px after integer division.
			width = (Constants.WINDOW_WIDTH - PxAndDip.dip2px(context, 5)) / 2;
			relaParams = new RelativeLayout.LayoutParams(width, width);
			bitmapUtils.configDefaultLoadingImage(R.drawable.shop_default);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_default);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}

	}

	public List<GoodsVo> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GoodsVo> goodsList) {
		// Appends instead of replacing; to start over, a caller has to clear the list returned by
		// getGoodsList and then notify the adapter.
		this.goodsList.addAll(goodsList);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder = null;
		if (null == convertView) {
			vhHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.product_gridview_item, null);
			vhHolder.imgOne = (ImageView) convertView.findViewById(R.id.item_img);
			vhHolder.nameOne = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(vhHolder);
		} 
		else 
		{
			vhHolder = (ViewHolder) convertView.getTag();
		}
		if(relaParams==null)
		{
			int width = Constants.WINDOW_WIDTH;
			if(this.type==0)
			{
				relaParams = new RelativeLayout.LayoutParams(width, (int) (width * Constants.IMG_WIGTH_HEIGT_750_400));
			}
			else
			{
				width = (Constants.WINDOW_WIDTH - PxAndDip.dip2px(context, 5)) / 2;
				relaParams = new RelativeLayout.LayoutParams(width, width);
			}
			
		}
		// One LayoutParams object is shared by every cell, so all images take the same size.
		vhHolder.imgOne.setLayoutParams(relaParams);
		
		vhHolder.imgOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bitmapUtils.display(vhHolder.imgOne, App.imgUrl+goodsList.get(position).getList_img());
		vhHolder.imgOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A null goods name is shown as empty text so that a recycled cell does not keep an
		// earlier name.
		vhHolder.nameOne.setText(goodsList.get(position).getGoods_name()!=null?goodsList.get(position).getGoods_name():"");
		
		return convertView;
	}

	class ViewHolder {
		public ImageView imgOne;
		public TextView nameOne;
	}
}
