/*
 * Gives subclasses a shared page shell. onCreateView inflates R.layout.template, hides its title
 * view and finds the content frame, the network error layout and its reload button. It then places
 * the view returned by createViewAdded into mainBody and calls init, so init can use mainBody,
 * networkRela and networkBtn with the child already in the tree. onCreateView is final, so
 * subclasses take part only through these two hooks. setMenuVisibility shows or hides main_rela to
 * follow the fragment's menu visibility.
 */
package com.dalbero.lovetiles.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dalbero.lovetiles.R;

/**
 * @Description: Fragment基类
 *         统一加载模板布局、网络错误界面，子类只需提供内容视图
 */
public abstract class BaseFragment extends Fragment {
    protected FrameLayout mainBody;

    protected Button networkBtn;
    protected View titleView;
    protected RelativeLayout networkRela;
    private RelativeLayout rela;

    /**
     * 内容视图
     */
    protected View allView;

    /**
     * childView值即为 createViewAdded 获取到的视图
     */
    public View childView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the template root's layout params are not resolved
        // against container.
        allView = inflater.inflate(R.layout.template, null);
        mainBody = (FrameLayout) allView.findViewById(R.id.view_mainBody);
        rela = (RelativeLayout) allView.findViewById(R.id.main_rela);

        titleView = allView.findViewById(R.id.titleview);
        titleView.setVisibility(View.GONE);
        // 网络错误界面
        networkRela = (RelativeLayout) allView.findViewById(R.id.network_no);
        networkBtn = (Button) allView.findViewById(R.id.reload_btn);
        // A null child is allowed; it is simply not added, and init still runs afterwards.
        childView = createViewAdded(inflater, savedInstanceState);
        if (childView != null) {
            mainBody.addView(childView);
        }
        init();
        return allView;
    }
    /**
     * setMenuVisibility= false 时将其子视图相对布局 隐藏
     * @param menuVisible
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // rela stays null until onCreateView has run, so a call made before the view exists only
        // updates the base Fragment state.
        if (rela != null){
            rela.setVisibility(menuVisible?View.VISIBLE:View.GONE);
        }
    }

    /**
     * onCreateView中添加完ChildView后执行
     */
    public abstract void init();

    /**
     * 获取将要被添加的ChildView
     *
     * @param inflater
     * @param savedInstanceState
     * @return
     */
    public abstract View createViewAdded(LayoutInflater inflater, Bundle savedInstanceState);

}
