/*
 * A menu screen with three tappable panels. The flowchart panel opens DingZhiLiuChengActivity, and
 * the other two open DingZhiListActivity with a "type" extra that selects the mold or texture
 * list. init must run before showListener, because showListener attaches the click handlers to the
 * views that init looks up.
 */
package com.dalbero.lovetiles.activity.dingzhi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.AbstractActivity;

public class DingZhiActivity extends AbstractActivity implements View.OnClickListener {

    private RelativeLayout liuChengTuRela, muJuTuRela, wenLiTuRela;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingzhi);

        // titleText comes from AbstractActivity and is usable once super.onCreate and
        // setContentView have run.
        titleText.setText("定制");
        init();
        showListener();

    }

    private void init() {
        liuChengTuRela = (RelativeLayout) findViewById(R.id.dingzhi_liuchengtu);
        muJuTuRela = (RelativeLayout) findViewById(R.id.dingzhi_mojutu);
        wenLiTuRela = (RelativeLayout) findViewById(R.id.dingzhi_wenlitu);
    }

    private void showListener() {

        liuChengTuRela.setOnClickListener(this);
        muJuTuRela.setOnClickListener(this);
        wenLiTuRela.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Stays null for any id outside the three panels, so no activity is started.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.dingzhi_liuchengtu:
                intent = new Intent();
                intent.setClass(this, DingZhiLiuChengActivity.class);
                break;
            case R.id.dingzhi_mojutu:
                intent = new Intent();
                intent.setClass(this, DingZhiListActivity.class);
                // The extra key "type" must match the key DingZhiListActivity reads with
                // getIntExtra.
                intent.putExtra("type", DingZhiListActivity.TYPE_MUKUAI);
                break;
            case R.id.dingzhi_wenlitu:
                intent = new Intent();
                intent.setClass(this, DingZhiListActivity.class);
                intent.putExtra("type", DingZhiListActivity.TYPE_WENLI);
                break;

            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

}
