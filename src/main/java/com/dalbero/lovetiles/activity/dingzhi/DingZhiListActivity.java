/*
 * A tabbed, paged list of mold or texture items, chosen by the "type" intent extra. onCreate reads
 * the type and sets the title. It then builds a DingZhiPagerAdapter, binds it to the ViewPager and
 * TabPageIndicator, and calls getData. getData requests orderPageApi with a server type code and
 * hands the returned list to the adapter. A MyDialog is shown for the length of the request. On
 * failure the body is hidden and a retry panel appears, whose button reruns getData with the same
 * type.
 */
package com.dalbero.lovetiles.activity.dingzhi;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.AbstractActivity;
import com.dalbero.lovetiles.adapter.DingZhiPagerAdapter;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.OrderListVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.view.MyDialog;
import com.dalbero.lovetiles.view.viewpagerindicator.TabPageIndicator;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** ********************************************************
 * 我要定制 - 模具图、纹理图
 * ********************************************************/
public class DingZhiListActivity extends AbstractActivity {

    /**
     * Sent through the intent extra and mapped to the server code "1" in getData.
     */
    public static final int TYPE_MUKUAI = 1;

    /**
     * Sent through the intent extra and mapped to the server code "6" in getData.
     */
    public static final int TYPE_WENLI = 2;

    private ViewPager viewPager;

    private DingZhiPagerAdapter pageAdapter;

    private TabPageIndicator pageIndicator;

    private MyDialog dialog;

    /**
     * The default used when no extra is passed.
     */
    private int type = TYPE_MUKUAI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_zhi);

        // A missing extra falls back to TYPE_MUKUAI. Any other unknown value leaves the title
        // unset and sends an empty type string.
        type = getIntent().getIntExtra("type", TYPE_MUKUAI);
        if (type == TYPE_MUKUAI) {
            titleText.setText("定制产品模具图");
        } else if (type == TYPE_WENLI) {
            titleText.setText("定制产品纹理图");
        }

        // The adapter is built before init because init hands it to viewPager. Reversing the two
        // steps would give the pager a null adapter.
        pageAdapter = new DingZhiPagerAdapter(getSupportFragmentManager(), type);
        dialog = new MyDialog(this);
        init();
        showListener();
        getData(type);
    }

    private void init() {
        pageIndicator = (TabPageIndicator) findViewById(R.id.mPagerTabStrip);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        viewPager.setAdapter(pageAdapter);
        // Bound after the adapter is set, so the indicator can read the pager's pages.
        pageIndicator.setViewPager(viewPager);
    }

    private void showListener() {
        /* 无网络 - return */
        networkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The body is restored before retrying, and getData hides it again if the device
                // is still offline.
                mainBody.setVisibility(View.VISIBLE);
                networkRela.setVisibility(View.GONE);
                getData(type);
            }
        });
    }

    private void getData(int type) {

        // A true result from noNetWork shows the retry panel and sends no request.
        if (NetWorkUtil.noNetWork(this)) {
            mainBody.setVisibility(View.GONE);
            networkRela.setVisibility(View.VISIBLE);
        } else {
            // Stays empty for a type other than the two constants.
            String typeString = "";
            if (type == TYPE_MUKUAI) {
                typeString = "1";
            } else if (type == TYPE_WENLI) {
                typeString = "6";
            }

            // Dismissed in both onSuccess and onFailure, so the dialog closes however the request
            // ends.
            dialog.show();
            SendParams param = RemoteImpl.getInstance().orderPageApi(typeString);
            HttpUtils http = new HttpUtils();
            http.configSoTimeout(Constants.TIME_OUT);
            http.send(param.getMethod(), param.getUrl(), param.getParams(), new RequestCallBack<String>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    dialog.dismiss();
                    LogUtil.e("----onSuccess==" + responseInfo.result);
                    try {
                        OrderListVo orderListVo = JSON.parseObject(responseInfo.result, OrderListVo.class);
                        // Pages are replaced only for code "1" with a non-empty list. Otherwise
                        // the earlier pages stay. Any exception, such as bad JSON or a null code,
                        // is handled as a failure and shows the retry panel.
                        if (orderListVo.getCode().equals("1") && orderListVo.getList() != null
                                && orderListVo.getList().size() > 0) {

                            pageAdapter.setList(orderListVo.getList());
                            // The indicator is notified so its tabs are rebuilt to match the new
                            // pages.
                            pageIndicator.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Reuses the failure path with a null error, so a bad response hides the
                        // body and shows the retry panel.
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
}
