/*
 * Fills a two-column product grid in which each cell shows a product image and its name. Each
 * image is loaded from App.imgUrl followed by the item's img path. The cell image size is computed
 * once in the constructor from the screen width and shared by every cell. setOrderVos appends new
 * items to the list already held, so repeated calls extend the grid. getOrderVos returns that same
 * live list.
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
import com.dalbero.lovetiles.entities.OrderVo;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.PxAndDip;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductGridViewAdapter extends BaseAdapter {

	private List<OrderVo> orderVos = new ArrayList<OrderVo>();
	private Context context;
	private LayoutInflater inflater;
	private RelativeLayout.LayoutParams params;
	private BitmapUtils bitmapUtils;

	public ProductGridViewAdapter(Context context) {
		super();
		this.context = context;
		bitmapUtils = new BitmapUtils(this.context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.shop_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		inflater = LayoutInflater.from(context);
		// Half of the screen width left after a 5dp gap, using integer division. For example, on a
		// 1080px screen where dip2px returns 15, (1080 − 15) / 2 gives 532. Height is that width
		// times a ratio constant, truncated by the cast.
		int width = (Constants.WINDOW_WIDTH - PxAndDip.dip2px(context, 5.0F)) / 2;
		params = new RelativeLayout.LayoutParams(width, (int) (width * Constants.IMG_WIGTH_HEIGT_372_306));
	}

	public List<OrderVo> getOrderVos() {
		return orderVos;
	}

	public void setOrderVos(List<OrderVo> orderVos) {
		// Appends rather than replaces, so two calls of 8 items give 16 cells; a null argument
		// makes addAll throw NullPointerException.
		this.orderVos.addAll(orderVos);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderVos.size();
	}

	@Override
	public Object getItem(int position) {
		return orderVos.get(position);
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
			convertView = inflater.inflate(R.layout.product_gridview_item, null);
			vhHolder.imgOne = (ImageView) convertView.findViewById(R.id.item_img);
			vhHolder.nameOne = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		// The size is applied on every bind, so both new and recycled cells get the same
		// dimensions.
		vhHolder.imgOne.setLayoutParams(params);
		vhHolder.imgOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The URL is set on every bind so a recycled cell loads the image for its new position.
		bitmapUtils.display(vhHolder.imgOne, App.imgUrl + orderVos.get(position).getImg());
		vhHolder.nameOne.setText(orderVos.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		public ImageView imgOne;
		public TextView nameOne;
	}
}
