/*
 * Detail screen for one item named by the intent extras "id", "type" and "name". onCreate derives
 * a content type from "type", then getData loads the item's images into the list adapter and reads
 * its collection status, content type and title from the reply. The right-hand title text acts as
 * a toggle: with a logged-in user it calls setCollected or cancleCollected depending on
 * isCollection, and both send typeString and update the label and flag when the server answers
 * code "1". Without a user name it opens LoginActivity instead.
 */
package com.dalbero.lovetiles.activity.show;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.AbstractActivity;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.person.LoginActivity;
import com.dalbero.lovetiles.adapter.ShowDetailImgListAdapter;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.RootVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.entities.ShowDetailVo;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.util.TextUtil;
import com.dalbero.lovetiles.view.MyDialog;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 爱砖部落详情页面
 *
 */
public class ShowDetailActivity extends AbstractActivity{

    private ListView listView;
    private ShowDetailImgListAdapter showDetailImgListAdapter;
    
    private String id = "";
    private String type = "";
    
    /**
     * Reflects the server's status once getData answers, and is changed again by successful
     * collect or cancel replies; until the first answer it is false.
     */
    private boolean isCollection = false;
    
    /**
     * Sent with collect and cancel requests; first derived from the "type" extra, then replaced by
     * the server's content_type when one is returned.
     */
    private String typeString = "";
    private MyDialog dialog;
    private TextView nodataMsg;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared fragment_first layout must provide R.id.listview and R.id.reload for init.
        setContentView(R.layout.fragment_first);
        showDetailImgListAdapter = new ShowDetailImgListAdapter(this);
        rightText.setText("收藏");
        rightText.setTextColor(Color.BLACK);
        rightText.setVisibility(View.VISIBLE);
        // This title is shown only until getData succeeds, which replaces it with the server's
        // title or an empty string.
        titleText.setText(getIntent().getStringExtra("name") != null ? getIntent().getStringExtra("name") : "爱砖部落");
        
        type = getIntent().getStringExtra("type");
        // The "type" extra must be present because equals is called on it; for example "1" gives
        // "50" and any other value, such as "2", gives "40".
        if (type.equals("1")){
            typeString = "50";
        } else{
            typeString = "40";
        }
        
        id = getIntent().getStringExtra("id");
        // Created before getData, which calls dialog.show without a null check.
        dialog = new MyDialog(this);
        init();
        showListener();
        getData();
    }
    
    /**
     * 初始化
     */
    private void init() {
        listView = (ListView)findViewById(R.id.listview);
        nodataMsg = (TextView)findViewById(R.id.reload);
        // Hidden or shown only through the else branch in getData's reply; the text is set here
        // once.
        nodataMsg.setText("暂无数据");
        listView.setAdapter(showDetailImgListAdapter);
    }
    
    /**
     * 设置监听
     */
    
    private void showListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            }
        });
        
        rightText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A non-empty App.userName is treated as logged in; otherwise the tap opens the
                // login screen and no request is sent.
                if (TextUtil.stringIsNotNull(App.userName)){
                    // Before getData's reply arrives isCollection is still false, so an early tap
                    // sends a collect request.
                    if (!isCollection){
                        setCollected();
                    } else{
                        cancleCollected();
                    }

                } else{
                    startActivity(new Intent(ShowDetailActivity.this,LoginActivity.class));
                }
                
            }
        });
        
    }
    
    /**
     * 网络接口
     */
    private void getData(){
        if (NetWorkUtil.noNetWork(ShowDetailActivity.this)){
            Toast.makeText(ShowDetailActivity.this,"请检查网络",Toast.LENGTH_SHORT).show();
        }else{
            // App.userName is passed as is, so a guest request carries an empty or null user name.
            SendParams param = RemoteImpl.getInstance().showDetailApi(App.userName,type,id);
            dialog.show();
            HttpUtils http = new HttpUtils();
            http.configSoTimeout(Constants.TIME_OUT);
            http.send(param.getMethod(), param.getUrl(),param.getParams(), new RequestCallBack<String>() {

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    dialog.dismiss();
                    LogUtil.e("----onSuccess==" + responseInfo.result);
                    // Any parse or null-field exception goes to onFailure. The screen keeps whatever
                    // was set before the exception.
                    try {
                        ShowDetailVo showDetailVo = JSON.parseObject(responseInfo.result, ShowDetailVo.class);
                        if (showDetailVo.getCode().equals("1")){
                            // Images are only handed over when the list is non-empty; code "1"
                            // with an empty list leaves the adapter unchanged and does not show
                            // the no-data text.
                            if(showDetailVo.getImg() != null && showDetailVo.getImg().size() > 0){
                                showDetailImgListAdapter.setList(showDetailVo.getImg());
                            }
                        } else{
                            // Any code other than "1" swaps the list for the no-data message.
                            nodataMsg.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        // Runs for every code: status "0" means not collected and any other value
                        // means collected, so the label matches the server's state.
                        isCollection = !showDetailVo.getStatus().equals("0");
                        rightText.setText(isCollection ? "已收藏" : "收藏");
                        // Overrides the value derived from the "type" extra, so later collect and
                        // cancel requests use the server's content type.
                        typeString = showDetailVo.getContent_type() != null ? showDetailVo.getContent_type() : typeString;
                        titleText.setText(showDetailVo.getTitle() != null ? showDetailVo.getTitle() : "");
                    } catch (Exception e) {
                        onFailure(null, e.toString());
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
     * 收藏
     * 
     */
    private void setCollected(){
        if (NetWorkUtil.noNetWork(ShowDetailActivity.this)){
            Toast.makeText(ShowDetailActivity.this,"请检查网络",Toast.LENGTH_SHORT).show();
        }else{
            if (dialog == null){
                dialog = new MyDialog(this);
            }
            dialog.show();
            // Sends the user name, item id and current typeString; the reply is checked only for
            // code "1".
            SendParams param = RemoteImpl.getInstance().setCollectionApi(
                    App.userName, id,typeString);
            dialog.show();
            HttpUtils http = new HttpUtils();
            http.configSoTimeout(Constants.TIME_OUT);
            http.send(param.getMethod(), param.getUrl(),param.getParams(),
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
                        RootVo rootVo = JSON.parseObject(responseInfo.result,
                                RootVo.class);
                        // Only code "1" changes the label and flag; any other code leaves both as
                        // they were with no message.
                        if (rootVo.getCode().equals("1")) {
                            rightText.setText("已收藏");
                            isCollection = true;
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
                    dialog.dismiss();
                }
            });
        }
    }
    
    /**
     * 取消收藏
     * 
     */
    private void cancleCollected(){
        if (NetWorkUtil.noNetWork(ShowDetailActivity.this)){
            Toast.makeText(ShowDetailActivity.this,"请检查网络",Toast.LENGTH_SHORT).show();
        }else{
             // Unlike setCollected, this call passes a fixed "2" between the item id and
             // typeString.
             SendParams param = RemoteImpl.getInstance().cancleCollectionApi(
                        App.userName, id,"2",typeString);
            dialog.show();
            HttpUtils http = new HttpUtils();
            http.configSoTimeout(Constants.TIME_OUT);
            http.send(param.getMethod(), param.getUrl(),param.getParams(),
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
                        RootVo rootVo = JSON.parseObject(responseInfo.result,
                                RootVo.class);
                        // On code "1" the label returns to the uncollected text, the flag is
                        // cleared and a toast confirms it; other codes change nothing.
                        if (rootVo.getCode().equals("1")) {
                            rightText.setText("收藏");
                            isCollection = false;
                            Toast.makeText(ShowDetailActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // onFailure only dismisses the dialog, so a parse error leaves the label
                        // and flag unchanged.
                        onFailure(null, e.toString());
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
  
}
