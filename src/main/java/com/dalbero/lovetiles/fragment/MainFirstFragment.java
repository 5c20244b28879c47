/*
 * Builds the home screen: a list whose header holds an image banner with dot indicators and a grid
 * of category blocks, followed by list rows for product groups. onCreate makes the adapters and
 * the dialog, createViewAdded inflates the body and the header, and init wires them together, adds
 * listeners and calls getData. getData fetches one home-page response, and its success callback
 * splits it into banner, grid and list data. Item clicks read the adapters' current data and open
 * the matching activity, and the network panel's button repeats the fetch.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.dingzhi.DingZhiActivity;
import com.dalbero.lovetiles.activity.hotproduct.HotProductActivity;
import com.dalbero.lovetiles.activity.product.ProductActivity;
import com.dalbero.lovetiles.activity.show.ShowTingListActivity;
import com.dalbero.lovetiles.adapter.BannerPagerAdapter;
import com.dalbero.lovetiles.adapter.FirstFragmentBlockAdapter;
import com.dalbero.lovetiles.adapter.FirstFragmentListAdapter;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.BannerVo;
import com.dalbero.lovetiles.entities.BlockVo;
import com.dalbero.lovetiles.entities.FirstPageListItemVo;
import com.dalbero.lovetiles.entities.FirstPageVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.util.PxAndDip;
import com.dalbero.lovetiles.view.MyDialog;
import com.dalbero.lovetiles.view.MyGridView;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class MainFirstFragment extends BaseFragment {

	/**
	 * Body layout and list header, both inflated in createViewAdded; init looks up views in both,
	 * so it must run after that.
	 */
	private View view;
	private View headView;
	private ListView listView;
	private ViewPager bannerPager;
	private MyGridView gridView;
	private BannerPagerAdapter bannerAdapter;
	private FirstFragmentListAdapter listViewAdapter;
	private FirstFragmentBlockAdapter gridViewAdapter;
	private MyDialog dialog;
	private LinearLayout groupBanner;

	private final long BANNER_MILLIS = 4000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapters exist before any view, so init can attach them and the response callback
		// can refill them later.
		bannerAdapter = new BannerPagerAdapter(getActivity());
		listViewAdapter = new FirstFragmentListAdapter(getActivity());
		gridViewAdapter = new FirstFragmentBlockAdapter(getActivity(),
				new ArrayList<BlockVo>());
		dialog = new MyDialog(getActivity());
	}

	@Override
	public View createViewAdded(LayoutInflater inflater, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_first, null);
		headView = inflater.inflate(
				R.layout.fragment_first_listview_headview, null);
		return view;
	}

	@Override
	public void init() {
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setVisibility(View.GONE);
		bannerPager = (ViewPager) headView.findViewById(R.id.bannear_viewpager);
		groupBanner = (LinearLayout) headView.findViewById(R.id.bannear_int);
		gridView = (MyGridView) headView.findViewById(R.id.bolck_gridview);
		// Starts the banner at a 750:400 width-to-height ratio using integer math, e.g. a width of
		// 1080 gives 1080 * 400 / 750 = 576.
		bannerPager
				.setLayoutParams(new RelativeLayout.LayoutParams(
						Constants.WINDOW_WIDTH, Constants.WINDOW_WIDTH * 400
								/ 750));
		// The header is added before setAdapter, which makes it list position 0 and shifts every
		// row down by one in the item click handler.
		listView.addHeaderView(headView);
		listView.setAdapter(listViewAdapter);
		gridView.setAdapter(gridViewAdapter);
		bannerPager.setAdapter(bannerAdapter);
		// An empty banner list keeps the adapter usable until the response arrives.
		bannerAdapter.setBannerVos(new ArrayList<BannerVo>());
		bannerAdapter.notifyDataSetChanged();
		showListener();
		getData();
	}

	private void showListener() {
		// Retry from the no-network panel shows the body again and repeats the whole request.
		networkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainBody.setVisibility(View.VISIBLE);
				networkRela.setVisibility(View.GONE);
				getData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the header view
				if (position - 1 >= 0) {
					Intent intent = null;
					// Row types are set in getData's success path: 0 and 1 open the hot-product
					// screen with type codes "20" and "30", 2 opens the custom-order screen, and 3
					// and 4 open the showroom list with its two types. Any other type starts
					// nothing.
					if (listViewAdapter.getList()
							.get(position - 1).getType() == 0) {
						intent = new Intent();
						intent.setClass(getActivity(),
								HotProductActivity.class);
						intent.putExtra("name", "热销产品");
						intent.putExtra("type", "20");
					} else if (listViewAdapter.getList()
							.get(position - 1).getType() == 1) {
						intent = new Intent();
						intent.setClass(getActivity(),
								HotProductActivity.class);
						intent.putExtra("name", "特价");
						intent.putExtra("type", "30");
					} else if (listViewAdapter.getList()
							.get(position - 1).getType() == 2) {
						intent = new Intent();
						intent.setClass(getActivity(), DingZhiActivity.class);
					} else if (listViewAdapter.getList()
							.get(position - 1).getType() == 3) {
						intent = new Intent();
						intent.setClass(getActivity(),
								ShowTingListActivity.class);
						intent.putExtra("type", ShowTingListActivity.TYPE_SHOW_TING);
					} else if (listViewAdapter.getList()
							.get(position - 1).getType() == 4) {
						intent = new Intent();
						intent.setClass(getActivity(),
								ShowTingListActivity.class);
						intent.putExtra("type", ShowTingListActivity.TYPE_SHOW_HUI);
					}
					if (null != intent) {
						getActivity().startActivity(intent);
					}
				}

			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// A block whose classid is null or not a number falls back to 1 and opens the
				// product list with that raw classid as its type. Numbers outside 1 to 6 match no
				// case and do nothing.
				int type = 1;
				try {
					type = Integer.parseInt(gridViewAdapter.getBlockVos().get(position).getClassid());
				} catch (Exception e) {
				}
				switch (type) {
				case 1:
					intent.putExtra("type", gridViewAdapter.getBlockVos().get(position).getClassid());
					intent.setClass(getActivity(), ProductActivity.class);
					startActivity(intent);
					break;
				case 2:
					intent.setClass(getActivity(), DingZhiActivity.class);
					startActivity(intent);
					break;
	
				case 3:
					intent.putExtra("type", "30");
					intent.putExtra("name", "特价");
					intent.setClass(getActivity(), HotProductActivity.class);
					startActivity(intent);
					break;
				case 4:
					// Block type 4 starts no activity and only shows a short toast.
					Toast.makeText(getActivity(), "暂未开通", Toast.LENGTH_SHORT)
							.show();
					break;
				case 5:
					intent = new Intent();
					intent.setClass(getActivity(), ShowTingListActivity.class);
					intent.putExtra("type", ShowTingListActivity.TYPE_SHOW_TING);
					startActivity(intent);
					break;
				case 6:
					intent.putExtra("type", ShowTingListActivity.TYPE_SHOW_HUI);
					intent.setClass(getActivity(), ShowTingListActivity.class);
					startActivity(intent);
					break;
				}
			}
		});
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Highlights the dot whose index equals the page position modulo the banner count
				// and dims the rest, e.g. page 4 with 3 banners lights dot 1.
				for (int i = 0; i < groupBanner.getChildCount(); i++) {
					if (position % bannerAdapter.getBannerVos().size() == i) {
						((ImageView) groupBanner.getChildAt(i))
								.setImageResource(R.drawable.icon_samll_circle_red);
					} else {
						((ImageView) groupBanner.getChildAt(i))
								.setImageResource(R.drawable.icon_samll_circle_black);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * A non-empty list replaces the banners, rebuilds the dots and resets the pager height from
	 * the width and the 750:400 ratio constant. A null or empty list collapses the pager by
	 * setting the height of its current params to 0.
	 */
	private void setBannearData(List<BannerVo> bannerVos) {
		if (bannerVos != null && bannerVos.size() != 0) {
			bannerAdapter.setBannerVos(bannerVos);
			bannerAdapter.notifyDataSetChanged();
			setAllButtonData(bannerAdapter.getBannerVos().size());
			bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(
					Constants.WINDOW_WIDTH,
					(int) (Constants.WINDOW_WIDTH * Constants.IMG_WIGTH_HEIGT_750_400)));
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams();
			params.height = 0;
			bannerPager.setLayoutParams(params);
		}
	}

	/**
	 * Old dots are cleared first so repeated loads don't stack them. E.g. 3 banners give 3 equally
	 * weighted dots with the first one red, matching page 0; fewer than two banners hide the row.
	 */
	private void setAllButtonData(int size) {
		groupBanner.removeAllViews();
		if (size >= 2) {
			for (int i = 0; i < size; i++) {
				ImageView img = new ImageView(getActivity());
				img.setImageResource(R.drawable.icon_samll_circle_black);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
						1.0f));
				// A left padding of 3 dp, converted to pixels, spaces neighbouring dots.
				img.setPadding(PxAndDip.dip2px(getActivity(), 3), 0, 0, 0);
				img.setScaleType(ImageView.ScaleType.CENTER);
				groupBanner.addView(img);
			}
			groupBanner.setVisibility(View.VISIBLE);
			((ImageView) groupBanner.getChildAt(0))
					.setImageResource(R.drawable.icon_samll_circle_red);
		} else {
			groupBanner.setVisibility(View.GONE);
		}
	}

	private void setBlockBtnData(List<BlockVo> blockVos) {
		// A null or empty list leaves the previous blocks in place.
		if (null != blockVos && blockVos.size() > 0) {
			gridViewAdapter.setBlockVos(blockVos);
		}
	}

	/**
	 * When NetWorkUtil.noNetWork returns true, the error panel is shown and no request is sent.
	 * Otherwise the dialog stays up until either callback dismisses it.
	 */
	private void getData() {
		if (NetWorkUtil.noNetWork(getActivity())) {
			mainBody.setVisibility(View.GONE);
			networkRela.setVisibility(View.VISIBLE);
		} else {
			dialog.show();
			// Method, URL and parameters come from RemoteImpl's home-page entry, and the socket
			// timeout is Constants.TIME_OUT.
			SendParams param = RemoteImpl.getInstance().firstPageApi();
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(Constants.TIME_OUT);
			http.send(param.getMethod(), param.getUrl(), param.getParams(), new RequestCallBack<String>() {
				@Override
				public void onStart() {

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					dialog.dismiss();
					LogUtil.e("-----onSuccess==" + responseInfo.result);
					try {
						FirstPageVo firstPageVo = JSON.parseObject(
								responseInfo.result, FirstPageVo.class);
						// Only code "1" fills the views and makes the list visible. A parse
						// failure takes the failure path and shows the network panel.
						if (firstPageVo.getCode().equals("1")) {
							// The list stays GONE from init until a code "1" response arrives, so
							// a failed first load shows only the network panel.
							listView.setVisibility(View.VISIBLE);
							// Each part is applied only when present and non-empty, so a missing
							// part keeps what an earlier load set.
							if (firstPageVo.getLunbo() != null && firstPageVo.getLunbo().size() > 0) {
								setBannearData(firstPageVo.getLunbo());
							}
							if (firstPageVo.getNav() != null && firstPageVo.getNav().size() > 0) {
								setBlockBtnData(firstPageVo.getNav());
							}
							// Rows are added in a fixed order from the pro, made, sale, plate and
							// meet groups, tagged 0, 2, 1, 3 and 4 for the item click handler. An
							// empty or missing group adds no row.
							List<FirstPageListItemVo> listItem = new ArrayList<FirstPageListItemVo>();
							if (firstPageVo.getPro() != null && firstPageVo.getPro().size() > 0) {
								FirstPageListItemVo item = new FirstPageListItemVo();
								item.setType(0);
								item.setPro(firstPageVo.getPro());
								listItem.add(item);
							}
							if (firstPageVo.getMade() != null && firstPageVo.getMade().size() > 0){
								FirstPageListItemVo item = new FirstPageListItemVo();
								item.setType(2);
								item.setPro(firstPageVo.getMade());
								listItem.add(item);
							}
							if (firstPageVo.getSale() != null && firstPageVo.getSale().size() > 0){
								FirstPageListItemVo item = new FirstPageListItemVo();
								item.setType(1);
								item.setPro(firstPageVo.getSale());
								listItem.add(item);
							}
							if (firstPageVo.getPlate() != null&& firstPageVo.getPlate().size() > 0) {
								FirstPageListItemVo item = new FirstPageListItemVo();
								item.setType(3);
								item.setPro(firstPageVo.getPlate());
								listItem.add(item);
							}
							if (firstPageVo.getMeet() != null && firstPageVo.getMeet().size() > 0) {
								FirstPageListItemVo item = new FirstPageListItemVo();
								item.setType(4);
								item.setPro(firstPageVo.getMeet());
								listItem.add(item);
							}
							// Hands the rebuilt rows to the list adapter on every code "1"
							// response.
							listViewAdapter.setList(listItem);
						}
					} catch (Exception e) {
						onFailure(null, e.toString());
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Any HTTP error, and any exception from parsing or filling the views, ends
					// here: the dialog is dismissed and the body is swapped for the retry panel.
					dialog.dismiss();
					mainBody.setVisibility(View.GONE);
					networkRela.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// mainBody can still be null if this runs before the view exists. Otherwise the body is
		// shown only while menuVisible is true.
		if (mainBody != null) {
			mainBody.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
}
