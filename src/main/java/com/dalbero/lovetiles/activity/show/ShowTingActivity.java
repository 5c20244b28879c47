/*
 * Loads the showroom categories from the server once and opens ShowTingListActivity for the tapped
 * category. onCreate builds the adapter, then init attaches it to the list, then the click
 * listener is wired and getData sends the request. The HTTP callback either passes the returned
 * images to the adapter or, for code "11", hides the list and shows the no-data text.
 */
package com.dalbero.lovetiles.activity.show;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.AbstractActivity;
import com.dalbero.lovetiles.adapter.ShowTingListAdapter;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.entities.ShowTingListVo;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.view.MyDialog;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

//展厅
public class ShowTingActivity extends AbstractActivity
{

	private ListView listView;
	/**
	 * Created on the first online getData call and reused after that.
	 */
	private MyDialog dialog;
	private ShowTingListAdapter showTingListAdapter;
	private TextView nodataMsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_first);
		titleText.setText("展厅设计");
		// Must exist before init, because init sets it as the list's adapter.
		showTingListAdapter=new ShowTingListAdapter(this);
		init();
		showListener();
		getData();
	}

	private void init()
	{
		listView=(ListView) findViewById(R.id.listview);
		listView.setDividerHeight(0);
		nodataMsg=(TextView) findViewById(R.id.reload);
		// The reload view is reused here as the empty-state text and is made visible only when the
		// server returns code "11".
		nodataMsg.setText("暂无数据");
		listView.setAdapter(showTingListAdapter);
	}
	
	private void showListener()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent=new Intent();
				intent.setClass(ShowTingActivity.this, ShowTingListActivity.class);
				intent.putExtra("type", ShowTingListActivity.TYPE_SHOW_TING);
				// This list has no header view, so position indexes the adapter's list directly.
				intent.putExtra("classid", showTingListAdapter.getList().get(position).getClassid());//分类id
				intent.putExtra("title", showTingListAdapter.getList().get(position).getName());//标题
				startActivity(intent);
			}
		});
	}
	
	private void getData()
	{
		// When offline, only a toast is shown: no request is sent and the dialog stays hidden.
		if(NetWorkUtil.noNetWork(this))
		{
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
		}
		else
		{
			final SendParams param = RemoteImpl.getInstance().showTingApi();
			if (dialog == null)
			{
				dialog = new MyDialog(this);
			}
			dialog.show();
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(Constants.TIME_OUT);
			http.send(param.getMethod(), param.getUrl(), param.getParams(), new RequestCallBack<String>()
			{
				@Override
				public void onStart()
				{
					
				}
				@Override
				public void onLoading(long total, long current,boolean isUploading)
				{
					
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					// Dismissed before parsing so the dialog closes even when parsing throws.
					dialog.dismiss();
					LogUtil.e("----onSuccess==" + responseInfo.result);
					try
					{
						ShowTingListVo showListVo=JSON.parseObject(responseInfo.result, ShowTingListVo.class);
						// A null code throws here and ends in the catch. Codes other than "1" and
						// "11" leave the view as it is.
						if(showListVo.getCode().equals("1"))
						{
							showTingListAdapter.setList(showListVo.getImg());
						}
						else if(showListVo.getCode().equals("11"))
						{
							nodataMsg.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}

					}
					catch (Exception e)
					{
						// Routes parse errors to onFailure, which dismisses the dialog again.
						onFailure(null, e.toString());
					}
				}
				@Override
				public void onFailure(HttpException error, String msg)
				{
					dialog.dismiss();
				}
			});

		}
	}

	
}
