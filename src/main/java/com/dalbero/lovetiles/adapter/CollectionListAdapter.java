/*
 * Shows a list of favourited entries and picks a goods row layout or an information row layout
 * from the type string. getView fills each row from the list, builds label chips for goods rows,
 * and makes taps on the row or on a chip open GoodsDetailActivity with the entry's object id and
 * name. The delete button on a goods row opens a confirm dialog whose sure callback calls
 * cancleCollected, which sends the cancel request. On a response code of "1" it removes the row at
 * that position and refreshes. The layout is chosen only when a row is inflated, so setType has to
 * be called before rows are first built.
 */
package com.dalbero.lovetiles.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.goodsdetail.GoodsDetailActivity;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.CollestionDetailVo;
import com.dalbero.lovetiles.entities.RootVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.util.TextUtil;
import com.dalbero.lovetiles.view.MyGridView;
import com.dalbero.lovetiles.view.NormalDialog;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class CollectionListAdapter extends BaseAdapter {

	/**
	 * Entries shown by the list. setList appends to this list instead of replacing it, so starting
	 * over means clearing it through getList() or this field.
	 */
	public List<CollestionDetailVo> list = new ArrayList<CollestionDetailVo>();
	private Context context;
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	private NormalDialog deleteDialog;
	/**
	 * The empty default selects the goods layout; only "30", "40" and "50" select the information
	 * layout.
	 */
	private String type = "";
	
	/**
	 * Images load through BitmapUtils, with shop_default shown while loading and on failure.
	 * RGB_565 uses two bytes per pixel instead of the four of ARGB_8888.
	 */
	public CollectionListAdapter(Context context) {
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.shop_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		inflater = LayoutInflater.from(context);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public List<CollestionDetailVo> getList() {
		return list;
	}
	
	/**
	 * Appends the given entries after the current ones and refreshes, so repeated calls accumulate
	 * pages of results.
	 */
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
		// The id is just the position, so ids shift when an entry is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder;
		// A recycled row keeps the layout and holder it was built with; only a new row reads type
		// to choose its layout.
		if (convertView == null) {
			vhHolder = new ViewHolder();
			// types 30, 40 and 50 are information entries with their own layout
			if(type.equals("30") || type.equals("40") || type.equals("50")){
				convertView = inflater.inflate(R.layout.information_list_item,
						null);
				vhHolder.goodsImg = (ImageView) convertView
						.findViewById(R.id.information_img);
				vhHolder.goodsName = (TextView) convertView
						.findViewById(R.id.information_title);
			}else{
				convertView = inflater.inflate(R.layout.collection_list_item,
						null);
				vhHolder.goodsImg = (ImageView) convertView
						.findViewById(R.id.goods_img);
				vhHolder.goodsName = (TextView) convertView
						.findViewById(R.id.goods_name);
				vhHolder.deleteGoods = (ImageView) convertView
						.findViewById(R.id.delete_goods);
				vhHolder.goodsCash = (TextView) convertView
						.findViewById(R.id.goods_cash);
				vhHolder.labelGridView = (MyGridView) convertView
						.findViewById(R.id.goods_label);
				vhHolder.adapter = new GoodsLabelAdapter(context);
			}
			
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		
		// Keeps the label grid from taking focus, so taps still reach the row's own click
		// listener. The information layout has no label grid and no delete button.
		if (vhHolder.labelGridView != null) {
			vhHolder.labelGridView.setFocusable(false);
		}
		// The image URL is App.imgUrl followed by the entry's img value.
		bitmapUtils
				.display(vhHolder.goodsImg, App.imgUrl + list.get(position).getImg());
		vhHolder.goodsName.setText(list.get(position).getName() == null ? "" : list.get(position).getName());
		
		if(!type.equals("30") && !type.equals("40") && !type.equals("50")){
			// A null price is shown as "￥0".
			vhHolder.goodsCash.setText("￥"+(list.get(position).getGoods_price() == null ? "0" : list.get(position).getGoods_price()));
			// The holder's label list is reused across binds, so it is cleared first to drop the
			// previous entry's labels.
			vhHolder.labelList.clear();
			if(list.get(position).getLable() != null){
				vhHolder.labelGridView.setVisibility(View.VISIBLE);
				if(TextUtil.stringIsNotNull(list.get(position).getLable().getType())){
					vhHolder.labelList.add(list.get(position).getLable().getType());
				}
				if(TextUtil.stringIsNotNull(list.get(position).getLable().getTextrue())){
					vhHolder.labelList.add(list.get(position).getLable().getTextrue());
				}
				if(TextUtil.stringIsNotNull(list.get(position).getLable().getColor())){
					vhHolder.labelList.add(list.get(position).getLable().getColor());
				}
				if(TextUtil.stringIsNotNull(list.get(position).getLable().getOccation())){
					// Occasion holds comma-separated values and each piece becomes its own chip;
					// for example "a,b" adds two labels. Chips are added in the order type,
					// texture, color, occasions, format, style.
					String[] strings = list.get(position).getLable().getOccation().split(",");
					for (int i = 0; i < strings.length; i++) {
						vhHolder.labelList.add(strings[i]);
					}
				}
				if(TextUtil.stringIsNotNull(list.get(position).getLable().getFormat())){
					vhHolder.labelList.add(list.get(position).getLable().getFormat());
				}
				if(TextUtil.stringIsNotNull(list.get(position).getLable().getStyle())){
					vhHolder.labelList.add(list.get(position).getLable().getStyle());
				}
				// The holder's list is handed to the label adapter and the adapter is set again,
				// which refreshes the grid for this row.
				vhHolder.adapter.setGoodsList(vhHolder.labelList);
				vhHolder.labelGridView.setAdapter(vhHolder.adapter);
			}else{
				vhHolder.labelGridView.setVisibility(View.GONE);
			}
		}
		
		if (vhHolder.deleteGoods != null) {
			// The listener is set on every bind so that it captures the position currently shown
			// by this row.
			vhHolder.deleteGoods.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					// A new dialog is made on each tap; deleteDialog keeps only the most recent
					// one.
					deleteDialog = new NormalDialog(context);
					deleteDialog.setCallBack(new NormalDialog.CallBack() {
					
						@Override
						public void sure() {
							cancleCollected(position);
						}
					});
					deleteDialog.showDialog("确定删除吗?");
				}
			});
		}
		
		// The click listener is replaced on every bind, so a recycled row opens the entry it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, GoodsDetailActivity.class);
				intent.putExtra("goodsId", list.get(position).getObject_id());
				intent.putExtra("goodsName", list.get(position).getName());
				if(intent != null){
					context.startActivity(intent);
				}
			}
		});
		
		if (vhHolder.labelGridView != null) {
			// A tap on a label chip opens the same detail screen as a tap on the row.
			vhHolder.labelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Intent intent = new Intent();
					intent.setClass(context, GoodsDetailActivity.class);
					intent.putExtra("goodsId", list.get(position).getObject_id());
					intent.putExtra("goodsName", list.get(position).getName());
					if(intent != null){
						context.startActivity(intent);
					}
				}
			});
		}
		
		return convertView;
	}
	
	
	/**
	 * Sends the cancel request with the item's id, the fixed argument "2" and the label type, or
	 * the item's content type when it has no label.
	 */
	private void cancleCollected(final int position){
		// The request goes out only when noNetWork returns false; true shows the check-network
		// toast instead.
		if(NetWorkUtil.noNetWork(context)){
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}else{
			SendParams param = RemoteImpl
					.getInstance()
					.cancleCollectionOtherApi(App.userName, list.get(position).getId(), "2",list.get(position).getLable() == null ? list.get(position).getContent_type() : list.get(position).getLable().getType());
			HttpUtils http = new HttpUtils();
			// Constants.TIME_OUT sets the socket read timeout for this request.
			http.configSoTimeout(Constants.TIME_OUT);
			http.send(param.getMethod(), param.getUrl(), param.getParams(),
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtil.e("----result==" + responseInfo.result);
							RootVo rootVo;
							// A response that fails to parse or has a null code is reported as
							// a failure.
							try{
								rootVo = JSON.parseObject(responseInfo.result, RootVo.class);
								if (rootVo.getCode().equals("1")) {
									// Removing the entry and notifying makes the rows after it
									// shift up by one.
									list.remove(position);
									notifyDataSetChanged();
									Toast.makeText(context, "已取消收藏", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
								}
							}catch(Exception e){
								// The parse error is passed to onFailure with a null
								// HttpException, which only shows the failure toast.
								onFailure(null, e.toString());
							}
							
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * Cached child views for one row; deleteGoods, goodsCash, labelGridView and adapter are filled
	 * only for the goods layout and stay null for the information layout.
	 */
	class ViewHolder {
		public ImageView goodsImg;
		public TextView goodsName;
		public ImageView deleteGoods;
		public MyGridView labelGridView;
		public TextView goodsCash;
		public GoodsLabelAdapter adapter;
		/**
		 * Owned by this holder and reused for every row it binds.
		 */
		public List<String> labelList = new ArrayList<String>();
	}
}
