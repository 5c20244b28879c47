/*
 * Shows a two-column grid of order categories fetched from the server and opens HotProductActivity
 * for a tapped entry. onCreate builds the adapter, createViewAdded inflates and keeps the root
 * view, and init wires the grid and listeners and starts the first load with getData. A load
 * either fills the adapter or, when offline or on error, hides the inherited mainBody and shows
 * networkRela, whose networkBtn retries the load.
 */
package com.dalbero.lovetiles.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.hotproduct.HotProductActivity;
import com.dalbero.lovetiles.adapter.ProductGridViewAdapter;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.OrderListVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.view.MyDialog;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class MainOrderFragment extends BaseFragment {

	private GridView gridView;
	private ProductGridViewAdapter adapter;
	private MyDialog dialog;
	private TextView reload;
	private View view;
	/**
	 * Category type sent to orderPageApi; it is fixed at "1" and nothing in this class changes it.
	 */
	private String type = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ProductGridViewAdapter(getActivity());
	}

	@Override
	public View createViewAdded(LayoutInflater inflater, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_gridview, null);
		return view;
	}

	@Override
	public void init() {
		// init dereferences view, so it must run after createViewAdded has stored it.
		gridView = (GridView) view.findViewById(R.id.gridview);
		reload = (TextView) view.findViewById(R.id.reload);
		gridView.setNumColumns(2);// 二列
		gridView.setAdapter(adapter);
		showListener();
		getData();
	}
	private void showListener() {
		// Retry restores the main body before calling getData, which hides it again if the device
		// is still offline.
		networkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainBody.setVisibility(View.VISIBLE);
				networkRela.setVisibility(View.GONE);
				getData();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), HotProductActivity.class);
				// The position indexes straight into the adapter's list, so the grid must show
				// exactly adapter.getOrderVos(); the category id travels under the "type" extra.
				intent.putExtra("type", adapter.getOrderVos().get(position).getClassid());
				intent.putExtra("name", adapter.getOrderVos().get(position).getName());
				getActivity().startActivity(intent);
			}
		});
	}

	private void getData() {
		if (NetWorkUtil.noNetWork(getActivity())) {
			mainBody.setVisibility(View.GONE);
			networkRela.setVisibility(View.VISIBLE);
		} else {
			// The loading dialog is built once and reused across retries.
			if (dialog == null) {
				dialog = new MyDialog(getActivity());
			}
			dialog.show();
			SendParams param = RemoteImpl.getInstance().orderPageApi(type);
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(Constants.TIME_OUT);
			http.send(param.getMethod(), param.getUrl(), param.getParams(), new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					dialog.dismiss();
					LogUtil.e("-----onSuccess==" + responseInfo.result);
					try {
						gridView.setVisibility(View.VISIBLE);
						OrderListVo orderListVo = JSON.parseObject(responseInfo.result, OrderListVo.class);
						// The adapter is replaced only for code "1" with a non-empty list; any
						// other reply keeps whatever the grid already shows.
						if (orderListVo.getCode().equals("1") && orderListVo.getList() != null && orderListVo.getList().size() > 0) {
							adapter.setOrderVos(orderListVo.getList());
						}
					} catch (Exception e) {
						// A parse error, or a null code, ends up here and is handled like a
						// network failure with a null HttpException, so the retry panel appears.
						onFailure(null, e.toString());
					}
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(HttpException error, String msg) {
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
		// The null check skips the toggle while mainBody is unset; otherwise the body is shown
		// only while the menu is visible.
		if (mainBody != null) {
			mainBody.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

}
