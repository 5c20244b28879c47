/*
 * Shows a user's collected items in one list that mixes two row layouts: goods rows with price,
 * labels and a delete button, and picture rows for the other collected content types.
 * getItemViewType picks the layout from each item's numeric content_type. getView binds the row
 * and sets click handlers that open the matching detail screen. The delete button goes through a
 * confirm dialog to cancleCollected, which asks the server to drop the item and removes it from
 * the shared list when the server agrees. New pages of data are added with setList, which appends
 * to the existing items.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.ShowPartPicActivity;
import com.dalbero.lovetiles.activity.goodsdetail.GoodsDetailActivity;
import com.dalbero.lovetiles.activity.information.InformationDetailActivity;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.CollestionDetailVo;
import com.dalbero.lovetiles.entities.RootVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.util.PxAndDip;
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

public class CollectionAllListAdapter extends BaseAdapter {
	/**
	 * Public and changed in place: setList appends to it and a successful cancel removes from it,
	 * so every change goes through this one list object.
	 */
	public List<CollestionDetailVo> list = new ArrayList<CollestionDetailVo>();
	private Context context;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	private String type = "";
	/**
	 * View type ids returned by getItemViewType; they must stay between 0 and getViewTypeCount() -
	 * 1 for the list's row recycling to work.
	 */
	private static int GOODS_TYPE = 0;
	private static int GOODS_OTHERE = 1;//咨询图片

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Size for picture-row images, computed once in the constructor and shared by every such row.
	 */
	private RelativeLayout.LayoutParams params = null;

	public CollectionAllListAdapter(Context context) {
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.shop_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		inflater = LayoutInflater.from(context);
		// Picture rows span the window width less 20dp, and their height is that width times the
		// IMG_WIGTH_HEIGT_750_400 ratio constant, so every image keeps the same shape.
		int widthPx = Constants.WINDOW_WIDTH - PxAndDip.dip2px(context, 20f);
		params = new RelativeLayout.LayoutParams(widthPx,
				(int) (widthPx * Constants.IMG_WIGTH_HEIGT_750_400));
	}

	public List<CollestionDetailVo> getList() {
		return list;
	}

	/**
	 * Adds to the current items instead of replacing them, so paging can call it once per page;
	 * clearing has to be done through getList() or list directly.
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
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@SuppressWarnings("unused")
	@Override
	public int getItemViewType(int position) {
		// content_type must be a numeric string for parseInt. 20 and any unlisted code give a
		// goods row, while 30, 40 and 50 give a picture row; for example "40" yields GOODS_OTHERE,
		// which is 1.
		int type = Integer.parseInt(list.get(position)
				.getContent_type());
		int goodsType = GOODS_OTHERE;
		switch (type) {
		case 20:
			goodsType = GOODS_TYPE;
			break;

		case 30:
			//咨询详情
			goodsType = GOODS_OTHERE;
			break;
		case 40:
			goodsType=GOODS_OTHERE;
			break;
		case 50:
			goodsType=GOODS_OTHERE;
			break;
		default:
			goodsType = GOODS_TYPE;
			break;
		}
		return goodsType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder = null;
		// Goods rows fill all holder fields and get their own label adapter. Picture rows only set
		// goodsImg and goodsName, so the goods-only fields stay null for them.
		if (convertView == null) {
			if (getItemViewType(position) == GOODS_TYPE) {
				vhHolder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.collection_list_item, null);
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
			} else {
				vhHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.collection_information_list_item, null);
				vhHolder.goodsImg = (ImageView) convertView
						.findViewById(R.id.information_img);
				vhHolder.goodsName = (TextView) convertView
						.findViewById(R.id.information_title);
			}
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}

		if (getItemViewType(position) == GOODS_TYPE) {
			// A missing price shows as ￥0.
			vhHolder.goodsCash
					.setText("￥"
							+ (list.get(position).getGoods_price() != null ? list
									.get(position).getGoods_price() : "0"));
			// The label list belongs to the holder and is reused with the row, so it is emptied
			// before the current item's labels are added.
			vhHolder.labelList.clear();
			if (list.get(position).getLable() != null) {
				vhHolder.labelGridView.setVisibility(View.VISIBLE);
				// Up to six label values are added in a fixed order (getType, getTextrue,
				// getColor, getOccation, getFormat, getStyle), skipping any that
				// TextUtil.stringIsNotNull rejects.
				if (TextUtil.stringIsNotNull(list.get(position).getLable()
						.getType())) {
					vhHolder.labelList.add(list.get(position).getLable()
							.getType());
				}

				if (TextUtil.stringIsNotNull(list.get(position).getLable()
						.getTextrue())) {
					vhHolder.labelList.add(list.get(position).getLable()
							.getTextrue());
				}
				if (TextUtil.stringIsNotNull(list.get(position).getLable()
						.getColor())) {
					vhHolder.labelList.add(list.get(position).getLable()
							.getColor());
				}
				if (TextUtil.stringIsNotNull(list.get(position).getLable()
						.getOccation())) {
					vhHolder.labelList.add(list.get(position).getLable()
							.getOccation());
				}
				if (TextUtil.stringIsNotNull(list.get(position).getLable()
						.getFormat())) {
					vhHolder.labelList.add(list.get(position).getLable()
							.getFormat());
				}
				if (TextUtil.stringIsNotNull(list.get(position).getLable()
						.getStyle())) {
					vhHolder.labelList.add(list.get(position).getLable()
							.getStyle());
				}
				vhHolder.adapter.setGoodsList(vhHolder.labelList);
				vhHolder.labelGridView.setAdapter(vhHolder.adapter);
			} else {
				vhHolder.labelGridView.setVisibility(View.GONE);
			}
			// Keeps the label grid from holding focus inside the list row.
			vhHolder.labelGridView.setFocusable(false);

			// The listener is set again on every bind so a recycled row acts on the position it
			// now shows. Only the dialog's sure callback starts the cancel request.
			vhHolder.deleteGoods.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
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

			// A tap on the row or on any label cell opens the same goods detail screen with the
			// item's object_id and name.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, GoodsDetailActivity.class);
					intent.putExtra("goodsId", list.get(position)
							.getObject_id());
					intent.putExtra("goodsName", list.get(position).getName());
					if (intent != null) {
						context.startActivity(intent);
					}
				}
			});
			vhHolder.labelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int index, long id) {
					Intent intent = new Intent();
					intent.setClass(context, GoodsDetailActivity.class);
					intent.putExtra("goodsId", list.get(position)
							.getObject_id());
					intent.putExtra("goodsName", list.get(position).getName());
					if (intent != null) {
						context.startActivity(intent);
					}
				}
			});
		} else {
			// Picture rows get the shared fixed size and are center-cropped to fill it.
			vhHolder.goodsImg.setLayoutParams(params);
			vhHolder.goodsImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The target screen depends on content_type. "30" opens the information detail
					// with its url and object_id, and "40" and "50" open the picture screen with
					// type "2" and "1". For any other value, intent stays null and nothing starts.
					Intent intent = null;
					if (list.get(position).getContent_type().equals("30")) {
						intent = new Intent(context,
								InformationDetailActivity.class);
						intent.putExtra("url", list.get(position).getUrl());
						intent.putExtra("classid", list.get(position)
								.getObject_id());
						intent.putExtra("isCallection", true);
					} else if (list.get(position).getContent_type()
							.equals("40")) {
						intent = new Intent(context,
								ShowPartPicActivity.class);
						intent.putExtra("collectionType", "40");
						intent.putExtra("type", "2");
						intent.putExtra("objectId", list.get(position)
								.getObject_id());
					} else if (list.get(position).getContent_type()
							.equals("50")) {
						intent = new Intent();
						intent.setClass(context,
								ShowPartPicActivity.class);
						intent.putExtra("collectionType", "50");
						intent.putExtra("type", "1");
						intent.putExtra("objectId", list.get(position)
								.getObject_id());
					}
					if (intent != null) {
						context.startActivity(intent);
					}
				}
			});
		}

		// Both layouts bind the name and the image here. The image URL is App.imgUrl followed by
		// the item's img path, and a null name shows as empty text.
		vhHolder.goodsName
				.setText(list.get(position).getName() != null ? list.get(
						position).getName() : "");
		bitmapUtils.display(vhHolder.goodsImg,
				App.imgUrl + list.get(position).getImg());
		return convertView;
	}

	class ViewHolder {
		public TextView goodsName;
		public ImageView goodsImg;
		public ImageView deleteGoods;
		public TextView goodsCash;
		public GoodsLabelAdapter adapter;
		public MyGridView labelGridView;
		public List<String> labelList = new ArrayList<String>();
	}

	/**
	 * Recreated on each delete tap, so it refers to the latest dialog.
	 */
	private NormalDialog deleteDialog;

	/**
	 * Sends the cancel request for the item at position, using its id and content_type along with
	 * App.userName and the fixed value "2", then updates the list from the server's reply.
	 */
	private void cancleCollected(final int position) {
		// A true result from NetWorkUtil.noNetWork shows the network hint and sends no request.
		if (NetWorkUtil.noNetWork(context)) {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		} else {

			SendParams param = RemoteImpl.getInstance().
					cancleCollectionOtherApi(App.userName,
							list.get(position).getId(), "2",
							list.get(position).getContent_type());

			// A new client is made per request, with the socket timeout set from
			// Constants.TIME_OUT.
			HttpUtils http = new HttpUtils();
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
							try {
								RootVo rootVo = JSON.parseObject(
										responseInfo.result, RootVo.class);
								// Only code "1" removes the row locally, and any other code shows
								// the failure toast. A parse error or a missing code goes to
								// onFailure, and the row stays.
								if (rootVo.getCode().equals("1")) {
									// Removing by index and then notifying makes the rows below
									// shift up one place.
									list.remove(position);
									notifyDataSetChanged();
									Toast.makeText(context, "已取消收藏",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context, "取消收藏失败",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								// Reuses the failure path so a malformed reply gives the same
								// failure toast as a network error.
								onFailure(null, e.toString());
							}

						}

						@Override
						public void onStart() {
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(context, "取消收藏失败",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
}
