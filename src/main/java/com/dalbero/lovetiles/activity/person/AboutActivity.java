/*
 * Shows a list fetched from the server for the current App.userName, and falls back to a network
 * panel when there is trouble. onCreate binds the ListView, wires the retry button in init, and
 * then calls getData. getData either swaps mainBody for networkRela when the device is offline, or
 * sends the request whose callback fills the list or shows that same panel. The retry button
 * reverses the swap and calls getData again, so the two inherited views always toggle as a pair.
 */
package com.dalbero.lovetiles.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.AbstractActivity;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.adapter.AboutListAdapter;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.AboutListVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class AboutActivity extends AbstractActivity {

    private ListView listView;
    private AboutListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        listView = (ListView) findViewById(R.id.listview);
        titleText.setText("AIZHUANBULUO");
        init();
        getData();
    }

    private void init() {
        listView = (ListView) findViewById(R.id.listview);
        // The retry handler restores the content view before refetching. getData hides it again
        // straight away if the device is still offline.
        networkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainBody.setVisibility(View.VISIBLE);
                networkRela.setVisibility(View.GONE);
                getData();
            }
        });
    }

    private void getData() {
        if (NetWorkUtil.noNetWork(this)) {
            mainBody.setVisibility(View.GONE);
            networkRela.setVisibility(View.VISIBLE);
        } else {
            // The request method, URL and parameters all come from the SendParams that aboutApi
            // builds for App.userName.
            SendParams param = RemoteImpl.getInstance()
                    .aboutApi(App.userName);
            HttpUtils http = new HttpUtils();
            http.configSoTimeout(Constants.TIME_OUT);
            http.send(param.getMethod(), param.getUrl(), param.getParams(), new RequestCallBack<String>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtil.e("----onSuccess==" + responseInfo.result);
                    try {
                        // A code of "1" replaces the adapter with a new one holding the returned
                        // list. Any other code leaves the list as it was and shows no error.
                        AboutListVo aboutListVo = JSON.parseObject(responseInfo.result, AboutListVo.class);
                        if (aboutListVo.getCode().equals("1")) {
                            adapter = new AboutListAdapter(AboutActivity.this);
                            adapter.setList(aboutListVo.getList());
                            listView.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        // Parse errors, including the exception from a null code, go into
                        // onFailure with a null HttpException, so they show the same network panel
                        // as a transport failure.
                        onFailure(null, e.toString());
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    mainBody.setVisibility(View.GONE);
                    networkRela.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
