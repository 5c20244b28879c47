/*
 * Exhibition list screen: onCreate attaches a ShowTingListAdapter to the list and requests the
 * list once through showTingApi. When the reply parses with code "1", its img list is handed to
 * the adapter. There is no loading dialog, and failure or any other code leaves the list as it
 * was.
 */
package com.dalbero.lovetiles.activity.show;

import android.os.Bundle;
import android.widget.ListView;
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
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 爱砖 ， 展会列表页面
 *
 */
public class ShowHuiListActivity extends AbstractActivity {

    private ShowTingListAdapter showTingListAdapter;
    private ListView listView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_ting);
        titleText.setText("展会");
        showTingListAdapter = new ShowTingListAdapter(this);
        init();
        showListener();
        getData();
    }
    
    /**
     * 初始化
     */
    private void init() {
       listView = (ListView)findViewById(R.id.listview);
       // The adapter is attached before any data arrives, so the rows appear once setList is
       // called from the reply.
       listView.setAdapter(showTingListAdapter);
    }
    
    /**
     * 设置监听
     */
    
    private void showListener() {
    }
    
    /**
     * 获取网络数据
     */
    private void getData(){
        if (NetWorkUtil.noNetWork(ShowHuiListActivity.this)){
            Toast.makeText(ShowHuiListActivity.this,"请检查网络",Toast.LENGTH_SHORT).show();
        }else{
            SendParams param = RemoteImpl.getInstance().showTingApi();
            HttpUtils http = new HttpUtils();
            http.configSoTimeout(Constants.TIME_OUT);
            // The request is sent from onCreate only, so the list is not refreshed again while
            // this activity lives.
            http.send(param.getMethod(), param.getUrl(),param.getParams(), new RequestCallBack<String>() {

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtil.e("----onSuccess==" + responseInfo.result);
                    try {
                        ShowTingListVo showListVo = JSON.parseObject(responseInfo.result, ShowTingListVo.class);
                        if (showListVo.getCode().equals("1")){
                            // getImg is passed without a null or size check; how an empty or
                            // missing list is shown is up to the adapter.
                            showTingListAdapter.setList(showListVo.getImg());
                        }
                    } catch (Exception e) {
                        // Parse errors and a null code end here, and onFailure does nothing, so
                        // the screen stays empty.
                        onFailure(null, e.toString());
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                   
                }
            });
        }
    }
   
}
