/*
 * Shows one product fetched by id. onCreate builds the adapters and reads "goodsId" from the
 * arguments, createViewAdded inflates the layout, and init finds the views, wires the listeners
 * and calls getData. getData sends one request and fills the name, banner pager with its dot row,
 * label grid, info rows and similar-goods grid from the parsed GoodsDetailsVo, or swaps to the
 * network panel on failure. The isCollection flag and type string taken from that response drive
 * the collect and cancel requests fired by the collection button. All three requests show the
 * shared MyDialog and dismiss it in both their success and failure callbacks.
 */
package com.dalbero.lovetiles.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.goodsdetail.GoodsDetailActivity;
import com.dalbero.lovetiles.activity.person.LoginActivity;
import com.dalbero.lovetiles.adapter.GoodsDetailPagerAdapter;
import com.dalbero.lovetiles.adapter.GoodsGridViewAdapter;
import com.dalbero.lovetiles.adapter.GoodsLabelAdapter;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.GoodsDetailsVo;
import com.dalbero.lovetiles.entities.RootVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.util.PxAndDip;
import com.dalbero.lovetiles.util.TextUtil;
import com.dalbero.lovetiles.view.HackyViewPager;
import com.dalbero.lovetiles.view.MyDialog;
import com.dalbero.lovetiles.view.MyGridView;
import com.dalbero.lovetiles.view.MyScrollView;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: GoodsDetailFragment
 * @Description: 产品信息详情
 */
public final class GoodsDetailFragment extends BaseFragment implements View.OnClickListener {

	private GoodsDetailPagerAdapter goodsDetailPagerAdapter;
	private GoodsLabelAdapter labelAdapter;
	private MyGridView goodsOther;
	private MyGridView labelGrid;
	private HackyViewPager viewPager;// 大图轮询
	private LinearLayout showMore;
	private LinearLayout bannderInt;// 显示轮播小圆点
	private GoodsGridViewAdapter productGridViewAdapter;
	private View goodsDetailView;
	/**
	 * Product id read from the arguments in onCreate; the detail, collect and cancel requests all
	 * send it, so they all refer to the same product.
	 */
	private String goodsId = "";
	private String goodsName = "";
	private TextView collectionBtn, goodsNameText, goodsBianHao, goodsSize,
			goodsWeight, goodsNumber, goodsFromPlace, goodsHere, goodsPrice,
			goodsNumOePager;
	private GoodsDetailsVo detailsVo;
	/** 是否收藏 **/
	private boolean isCollection = false;
	/**
	 * One progress dialog shared by every request; each request shows it before sending, and both
	 * of its callbacks dismiss it.
	 */
	private MyDialog dialog;
	/**
	 * Holds the response's type_num for the collect and cancel requests; until a detail response
	 * arrives it keeps its initial empty value, and a tap before then sends that.
	 */
	private String type = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goodsDetailPagerAdapter = new GoodsDetailPagerAdapter(getActivity());
		productGridViewAdapter = new GoodsGridViewAdapter(getActivity(), 1);
		labelAdapter = new GoodsLabelAdapter(getActivity());
		// Expects the fragment to be created with an arguments Bundle; the id read here is fixed
		// for the fragment's life.
		goodsId = this.getArguments().getString("goodsId");
		dialog = new MyDialog(getActivity());

	}

	@Override
	public View createViewAdded(LayoutInflater inflater, Bundle savedInstanceState) {
		goodsDetailView = inflater.inflate(R.layout.shop_fragment_goods_detail,
				null);

		goodsDetailView.setVisibility(View.VISIBLE);

		// init reads every view from the root returned here, so it depends on this method having
		// run first.
		return goodsDetailView;
	}

	private MyScrollView myScrollView;

	@Override
	public void init() {
		// The scroll view stays hidden until onSuccess has parsed a response, so the empty layout
		// is not shown while loading.
		myScrollView = (MyScrollView) goodsDetailView.findViewById(R.id.goodsScrollView);
		myScrollView.setVisibility(View.INVISIBLE);
		viewPager = (HackyViewPager) goodsDetailView.findViewById(R.id.banner_viewpager);
		goodsNameText = (TextView) goodsDetailView
				.findViewById(R.id.goods_name);
		goodsOther = (MyGridView) goodsDetailView.findViewById(R.id.goods_other);
		labelGrid = (MyGridView) goodsDetailView.findViewById(R.id.goods_label);
		showMore = (LinearLayout) goodsDetailView.findViewById(R.id.Linearmore);
		bannderInt = (LinearLayout) goodsDetailView
				.findViewById(R.id.bannear_int);
		collectionBtn = (TextView) goodsDetailView
				.findViewById(R.id.collection_btn);
		// 收藏
		goodsBianHao = (TextView) goodsDetailView.findViewById(R.id.goods_info_biaohao);
		goodsSize = (TextView) goodsDetailView.findViewById(R.id.goods_info_size);
		goodsWeight = (TextView) goodsDetailView.findViewById(R.id.goods_info_weight);
		goodsNumber = (TextView) goodsDetailView.findViewById(R.id.goods_info_number);
		goodsFromPlace = (TextView) goodsDetailView
				.findViewById(R.id.goods_info_fromplace);
		goodsHere = (TextView) goodsDetailView.findViewById(R.id.goods_info_here);
		goodsPrice = (TextView) goodsDetailView.findViewById(R.id.goods_info_price);
		goodsNumOePager = (TextView) goodsDetailView
				.findViewById(R.id.goods_info_number_one_pager);
		labelGrid.setAdapter(labelAdapter);
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(Constants.WINDOW_WIDTH, Constants.WINDOW_WIDTH));
		goodsOther.setAdapter(productGridViewAdapter);

		// 轮播图
		goodsDetailPagerAdapter.setBannerVos(new ArrayList<>());
		// The adapter gets an empty banner list just before it is attached, so the pager and
		// onPageSelected have a list to read until the response replaces it.
		viewPager.setAdapter(goodsDetailPagerAdapter);
		showListener();
		getData();
	}

	private void showListener() {
		collectionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A user whose App.userName passes TextUtil.stringIsNotNull counts as logged in,
				// and isCollection then decides whether the tap adds or removes the collection;
				// anyone else is sent to LoginActivity instead.
				if (TextUtil.stringIsNotNull(App.userName)) {
					if (!isCollection) {
						setCollected();
					} else {
						cancleCollected();
					}
				} else {
					getActivity().startActivity(
							new Intent(getActivity(), LoginActivity.class));
				}

			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Dots exist only when setAllButtonData ran with two or more images, right after
				// the same image list was set, so the modulo is never reached with an empty list.
				// For example, position 5 with 3 images lights dot 5 % 3 = 2, the third one, and
				// darkens the rest.
				for (int i = 0; i < bannderInt.getChildCount(); i++) {
					if (position % goodsDetailPagerAdapter.getBannerVos().size() == i) {
						((ImageView) bannderInt.getChildAt(i))
								.setImageResource(R.drawable.icon_samll_circle_red);
					} else {
						((ImageView) bannderInt.getChildAt(i))
								.setImageResource(R.drawable.icon_samll_circle_black);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		goodsOther.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), GoodsDetailActivity.class);
				// The position indexes the similar-goods list held by productGridViewAdapter; the
				// tapped item's id and name go as extras to a new GoodsDetailActivity.
				intent.putExtra("goodsId", productGridViewAdapter
						.getGoodsList().get(position).getId());
				intent.putExtra(
						"goodsName",
						productGridViewAdapter.getGoodsList().get(position)
								.getGoods_name());
				getActivity().startActivity(intent);
			}
		});

		networkBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores the main body and hides the network panel before retrying; getData
				// brings the panel back if there is still no network or the request fails again.
				mainBody.setVisibility(View.VISIBLE);
				networkRela.setVisibility(View.GONE);
				getData();
			}
		});

	}

	/**
	 * Rebuilds the dot row from scratch. Fewer than two images leave it empty and hidden;
	 * otherwise one dot per image is added and the first is made red. For example, size 3 gives
	 * three equally weighted dots, each padded 3 dp on the left, with dot 0 highlighted to match
	 * the first page.
	 */
	private void setAllButtonData(int size) {
		bannderInt.removeAllViews();
		if (size < 2) {
			bannderInt.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < size; i++) {

				ImageView img = new ImageView(getActivity());
				img.setImageResource(R.drawable.icon_samll_circle_black);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
				img.setPadding(PxAndDip.dip2px(getActivity(), 3.0f), 0, 0, 0);
				img.setScaleType(ImageView.ScaleType.CENTER);
				bannderInt.addView(img);
			}
			bannderInt.setVisibility(View.VISIBLE);
			((ImageView) bannderInt.getChildAt(0))
					.setImageResource(R.drawable.icon_samll_circle_red);
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * @Title: getData
	 * @Description: 获取产品详情信息
	 */
	private void getData() {
		// Without a network no request is sent; the main body is swapped for the network panel,
		// whose button calls getData again.
		if (NetWorkUtil.noNetWork(getActivity())) {
			mainBody.setVisibility(View.GONE);
			networkRela.setVisibility(View.VISIBLE);
		} else {
			// The user name goes with the request, and the response's status field is what sets
			// isCollection below.
			SendParams param = RemoteImpl.getInstance().shopDeatilApi(goodsId,
					App.userName);
			dialog.show();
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
							dialog.dismiss();
							LogUtil.e("----result==" + responseInfo.result);
							// Parsing and all view updates share this one try block. An exception
							// partway through skips the rest and shows the network panel.
							try {
								GoodsDetailsVo goodsDetailsVo = JSON
										.parseObject(new String(
												responseInfo.result.getBytes(),
												"UTF-8"), GoodsDetailsVo.class);
								myScrollView.setVisibility(View.VISIBLE);
								// Status "1" means collected and any other value means not
								// collected; a missing status hides the collection button and
								// leaves isCollection at its previous value.
								if (goodsDetailsVo.getStatus() != null) {
									if (goodsDetailsVo.getStatus().equals("1")) {
										isCollection = true;
									} else {
										isCollection = false;
									}
								} else {
									collectionBtn.setVisibility(View.GONE);
								}
								// After the button text is set, the host activity is cast to
								// GoodsDetailActivity to receive the name; hosting this fragment
								// anywhere else throws there, and the catch then ends on the
								// network panel.
								collectionBtn
										.setText(isCollection ? "已收藏" : "收藏");
								((GoodsDetailActivity) getActivity())
										.initName(TextUtil
												.stringIsNotNull(goodsDetailsVo
														.getGoods_name()) ? goodsDetailsVo
												.getGoods_name() : "");
								goodsNameText.setText(TextUtil
										.stringIsNotNull(goodsDetailsVo
												.getGoods_name()) ? goodsDetailsVo
										.getGoods_name() : "");
								// 设置轮播图
								if (goodsDetailsVo.getCode().equals("1")
										&& goodsDetailsVo.getImg() != null
										&& goodsDetailsVo.getImg().size() > 0) {

									// Reached only when code is "1" and at least one image came
									// back; in every other case the pager is hidden and
									// setAllButtonData(0) clears the dots.
									goodsDetailPagerAdapter
											.setBannerVos(goodsDetailsVo
													.getImg());
									setAllButtonData(goodsDetailsVo.getImg()
											.size());
								} else {
									viewPager.setVisibility(View.GONE);
									setAllButtonData(0);
								}

								// 设置商品标签
								if (null != goodsDetailsVo.getLabel()) {
									// Labels are added in a fixed order: type, textrue, color,
									// each comma-separated occation piece, format, style, skipping
									// values that TextUtil.stringIsNotNull rejects. An occation of
									// "a,b" adds "a" and "b" as two separate labels.
									List<String> labelList = new ArrayList<String>();
									if (TextUtil.stringIsNotNull(goodsDetailsVo
											.getLabel().getType())) {
										labelList.add(goodsDetailsVo.getLabel()
												.getType());
									}
									if (TextUtil.stringIsNotNull(goodsDetailsVo
											.getLabel().getTextrue())) {
										labelList.add(goodsDetailsVo.getLabel()
												.getTextrue());
									}
									if (TextUtil.stringIsNotNull(goodsDetailsVo
											.getLabel().getColor())) {
										labelList.add(goodsDetailsVo.getLabel()
												.getColor());
									}
									if (TextUtil.stringIsNotNull(goodsDetailsVo
											.getLabel().getOccation())) {
										String[] strings = goodsDetailsVo
												.getLabel().getOccation()
												.split(",");
										for (int i = 0; i < strings.length; i++) {
											labelList.add(strings[i]);
										}

									}
									if (TextUtil.stringIsNotNull(goodsDetailsVo
											.getLabel().getFormat())) {
										labelList.add(goodsDetailsVo.getLabel()
												.getFormat());
									}
									if (TextUtil.stringIsNotNull(goodsDetailsVo
											.getLabel().getStyle())) {
										labelList.add(goodsDetailsVo.getLabel()
												.getStyle());
									}
									labelAdapter.setGoodsList(labelList);
								}

								// Saved for the collect and cancel requests, which send it along
								// with the product id.
								type = goodsDetailsVo.getType_num();
								if (goodsDetailsVo.getInfo() != null) {
									// Each info row gets its prefixed text and is shown only when
									// TextUtil.stringIsNotNull accepts the raw value, so rows for
									// absent fields are removed instead of showing a bare prefix.
									goodsBianHao.setText("产品编号："
											+ goodsDetailsVo.getInfo().getId());
									goodsBianHao
											.setVisibility(TextUtil
													.stringIsNotNull(goodsDetailsVo
															.getInfo().getId()) ? View.VISIBLE
													: View.GONE);
									goodsSize.setText("产品尺寸："
											+ goodsDetailsVo.getInfo().getSize());
									goodsSize
											.setVisibility(TextUtil
													.stringIsNotNull(goodsDetailsVo
															.getInfo().getSize()) ? View.VISIBLE
													: View.GONE);
									goodsWeight.setText("产品重量："
											+ goodsDetailsVo.getInfo()
													.getWeight());
									goodsWeight
											.setVisibility(TextUtil
													.stringIsNotNull(goodsDetailsVo
															.getInfo()
															.getWeight()) ? View.VISIBLE
													: View.GONE);
									goodsNumber.setText("产品数量："
											+ goodsDetailsVo.getInfo()
													.getStock());
									goodsNumber
											.setVisibility(TextUtil
													.stringIsNotNull(goodsDetailsVo
															.getInfo()
															.getStock()) ? View.VISIBLE
													: View.GONE);
									goodsFromPlace.setText("产品产地："
											+ goodsDetailsVo.getInfo()
													.getLocation());
									goodsFromPlace
											.setVisibility(TextUtil
													.stringIsNotNull(goodsDetailsVo
															.getInfo()
															.getLocation()) ? View.VISIBLE
													: View.GONE);
									goodsHere.setText("产品仓库："
											+ goodsDetailsVo.getInfo()
													.getProduction());
									goodsHere
											.setVisibility(TextUtil
													.stringIsNotNull(goodsDetailsVo
															.getInfo()
															.getProduction()) ? View.VISIBLE
													: View.GONE);
									goodsPrice.setText("产品价格："
											+ goodsDetailsVo.getInfo()
													.getGoods_price());
									goodsPrice
											.setVisibility(TextUtil
													.stringIsNotNull(goodsDetailsVo
															.getInfo()
															.getGoods_price()) ? View.VISIBLE
													: View.GONE);
									goodsNumOePager.setText("包装片数："
											+ goodsDetailsVo.getInfo()
													.getPack_num());
									goodsNumOePager
											.setVisibility(TextUtil
													.stringIsNotNull(goodsDetailsVo
															.getInfo()
															.getPack_num()) ? View.VISIBLE
													: View.GONE);
								}
								// 设置其他产品信息
								if (goodsDetailsVo.getSeem() != null
										&& goodsDetailsVo.getSeem().size() > 0) {
									productGridViewAdapter.setGoodsList(goodsDetailsVo
											.getSeem());
								} else {
									// With no similar goods, the "more" section is made INVISIBLE,
									// which keeps its space in the layout, and the grid keeps
									// whatever list it already had.
									showMore.setVisibility(View.INVISIBLE);
								}
							} catch (Exception e) {
								onFailure(null, e.toString());
							}

						}

						@Override
						public void onStart() {

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Runs for HTTP errors and for exceptions caught in onSuccess, where
							// the dialog is already dismissed; either way the main body gives way
							// to the network panel.
							dialog.dismiss();
							mainBody.setVisibility(View.GONE);
							networkRela.setVisibility(View.VISIBLE);
						}
					});
		}
	}

	/**
	 * @Title: setCollected
	 * @Description: 点击收藏
	 */
	private void setCollected() {
		// With no network, only a toast is shown; neither the button text nor isCollection
		// changes.
		if (NetWorkUtil.noNetWork(getActivity())) {
			Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			SendParams param = RemoteImpl.getInstance().setCollectionApi(
					App.userName, goodsId, type);
			dialog.show();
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
							dialog.dismiss();
							LogUtil.e("----result==" + responseInfo.result);
							try {
								RootVo rootVo = JSON.parseObject(
										responseInfo.result, RootVo.class);
								// Code "1" and code "13" both mark the item collected, but only
								// "1" shows the success toast. Any other code, a parse error or a
								// failed request leaves the button text and isCollection as they
								// were.
								if (rootVo.getCode().equals("1")) {
									collectionBtn.setText("已收藏");
									isCollection = true;
									Toast.makeText(getActivity(), "收藏成功",
											Toast.LENGTH_SHORT).show();
								} else if (rootVo.getCode().equals("13")) {// 该商品已收藏
									collectionBtn.setText("已收藏");
									isCollection = true;
								}
							} catch (Exception e) {

							}

						}

						@Override
						public void onStart() {

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
						}
					});
		}
	}

	/**
	 * @Title: cancleCollected
	 * @Description: 取消收藏
	 */
	private void cancleCollected() {
		if (NetWorkUtil.noNetWork(getActivity())) {
			Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			// Sends the fixed "2" argument together with the user name, the product id and the
			// type saved from the detail response.
			SendParams param = RemoteImpl.getInstance().cancleCollectionApi(
					App.userName, goodsId, "2", type);
			dialog.show();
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
							dialog.dismiss();
							LogUtil.e("----result==" + responseInfo.result);
							try {
								RootVo rootVo = JSON.parseObject(
										responseInfo.result, RootVo.class);
								// Only code "1" clears the collected state. Every other outcome
								// leaves isCollection true, so the next tap tries to cancel again.
								if (rootVo.getCode().equals("1")) {
									collectionBtn.setText("收藏");
									isCollection = false;
									Toast.makeText(getActivity(), "已取消收藏",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {

							}

						}

						@Override
						public void onStart() {

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
						}
					});
		}
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// mainBody may still be null if this is called before the body has been set. Once it
		// exists, the body is hidden whenever the menu is marked not visible.
		if (null != mainBody) {
			mainBody.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
}
