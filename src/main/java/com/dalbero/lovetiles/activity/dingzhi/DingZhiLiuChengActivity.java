/*
 * Shows one customization flowchart image in a zoomable PhotoView. getData asks
 * dingZhiLiuChengApi("1") for the image path. When the response code is "1", BitmapUtils loads
 * App.imgUrl followed by that path. As on the list screen, no network or a failed request hides
 * the body and shows a retry panel whose button calls getData again.
 */
package com.dalbero.lovetiles.activity.dingzhi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.AbstractActivity;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.DingZhiLiuChengVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.view.MyDialog;
import com.dalbero.lovetiles.view.photoview.PhotoView;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** ********************************************************
 * 我要定制 - 流程图
 * ********************************************************/
public class DingZhiLiuChengActivity extends AbstractActivity {

    private PhotoView dingZhiImg;

    private String imgUrl = "";

    /**
     * One BitmapUtils instance is configured once in onCreate and reused by every successful load.
     */
    private BitmapUtils bitmapUtils;

    private MyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingzhi_liucheng);

        titleText.setText("定制流程图");
        dialog = new MyDialog(this);
        init();
        // Created and configured before getData, so the success callback always finds it set.
        bitmapUtils = new BitmapUtils(this);
        // shop_default is shown while the image loads and again if loading fails.
        bitmapUtils.configDefaultLoadingImage(R.drawable.shop_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_default);
        // RGB_565 uses 2 bytes per pixel with no alpha, so a 1000x1000 image takes about 2 MB
        // instead of 4 MB at ARGB_8888.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        showListener();
        getData();
    }

    private void init() {
        dingZhiImg = (PhotoView) findViewById(R.id.dingzhi_img);
    }

    private void showListener() {

        /* 无网络 - return */
        networkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The body is restored first, and getData hides it again if the device is still
                // offline.
                mainBody.setVisibility(View.VISIBLE);
                networkRela.setVisibility(View.GONE);
                getData();
            }
        });
    }

    /*************** 数据请求 **************/
    private void getData() {

        if (NetWorkUtil.noNetWork(this)) {
            mainBody.setVisibility(View.GONE);
            networkRela.setVisibility(View.VISIBLE);
        } else {
            // Dismissed in both onSuccess and onFailure.
            dialog.show();
            SendParams param = RemoteImpl.getInstance().dingZhiLiuChengApi("1");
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
                        DingZhiLiuChengVo dingZhiLiuChengVo = JSON.parseObject(responseInfo.result,
                                DingZhiLiuChengVo.class);
                        // The image loads only for code "1". A parse error or null code is
                        // handled as a failure and shows the retry panel.
                        if (dingZhiLiuChengVo.getCode().equals("1")) {

                            // The full URL is App.imgUrl concatenated with the returned path, with
                            // no separator added between them.
                            bitmapUtils.display(dingZhiImg, App.imgUrl + dingZhiLiuChengVo.getImg());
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
                    // Hides the body and shows the retry panel. It also runs when onSuccess
                    // catches a parse error.
                    dialog.dismiss();
                    mainBody.setVisibility(View.GONE);
                    networkRela.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
