/*
 * Runs the personal page, where rows open the favorites and about screens, request membership, or
 * log out. The membership row is hidden whenever App.userType is "1"; this is checked in init and
 * again in onResume because setHuiyuan and logout both change that static field. Membership and
 * logout both go through a NormalDialog confirmation whose sure callback does the work. Membership
 * then calls the server, stores the returned type, and shows HuiYuanDialog. init reads the view
 * kept by createViewAdded, so it has to run after it.
 */
package com.dalbero.lovetiles.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.CollectionActivity;
import com.dalbero.lovetiles.activity.MainActivity;
import com.dalbero.lovetiles.activity.person.AboutActivity;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.entities.UserVo;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.util.SharedPreferenceUtil;
import com.dalbero.lovetiles.view.HuiYuanDialog;
import com.dalbero.lovetiles.view.MyDialog;
import com.dalbero.lovetiles.view.NormalDialog;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class MainPersonFragment extends BaseFragment implements View.OnClickListener {

	private View view;
	private LinearLayout collectionLinear, aboutLinear;
	private LinearLayout personHiYuan;
	private TextView personLoginOut;
	/**
	 * Recreated on every membership or logout tap, so each confirmation carries its own callback.
	 */
	private NormalDialog normalDialog;
	/**
	 * Progress dialog for the membership request, built on first use and reused.
	 */
	private MyDialog daDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View createViewAdded(LayoutInflater inflater, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_person, null);
		return view;
	}

	@Override
	public void init() {
		collectionLinear = (LinearLayout) view.findViewById(R.id.person_collection);
		aboutLinear = (LinearLayout) view.findViewById(R.id.person_about);
		
		personHiYuan = (LinearLayout) view.findViewById(R.id.person_huiyuan);
		if (App.userType.equals("1")) {
			personHiYuan.setVisibility(View.GONE);
		}
		personLoginOut = (TextView) view.findViewById(R.id.person_login_out);
		showListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// personHiYuan is null until init has run, and the check skips the update then. Unlike
		// init, this also shows the row again once userType is no longer "1".
		if(personHiYuan!=null){
			if (App.userType.equals("1")) {
				personHiYuan.setVisibility(View.GONE);
			}else{
				personHiYuan.setVisibility(View.VISIBLE);
			}
		}
	}

	private void showListener() {
		collectionLinear.setOnClickListener(this);
		aboutLinear.setOnClickListener(this);
		personHiYuan.setOnClickListener(this);
		personLoginOut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_collection:
			// 我的收藏
			getActivity().startActivity(new Intent(getActivity(), CollectionActivity.class));
			break;
		case R.id.person_huiyuan:
			//申请会员
			normalDialog = new NormalDialog(getActivity());
			normalDialog.setCallBack(new NormalDialog.CallBack() {
				@Override
				public void sure() {
					setHuiyuan();
				}
			});
			normalDialog.showDialog("确定申请会员吗?");
			
			break;
		case R.id.person_about:
			// 关于
			getActivity().startActivity(new Intent(getActivity(), AboutActivity.class));

			break;
		case R.id.person_login_out:
			// 退出登录
			normalDialog = new NormalDialog(getActivity());
			normalDialog.setCallBack(new NormalDialog.CallBack() {
				@Override
				public void sure() {
					// Removes the stored userId, userName and userType and blanks the matching App
					// fields, so the next onResume shows the membership row again because "" is
					// not "1".
					List<String> key = new ArrayList<String>();
					key.add("userId");
					key.add("userName");
					key.add("userType");
					SharedPreferenceUtil.getInstance().clear(key);
					App.userId = "";
					App.userName = "";
					App.userType = "";
					// getActivity() is cast to MainActivity, so this fragment must be hosted by
					// it; mainBtn is set checked only when it exists.
					if (((MainActivity) getActivity()).mainBtn != null) {
						((MainActivity) getActivity()).mainBtn.setChecked(true);
					}
				}
			});
			normalDialog.showDialog("确定退出登录吗?");
			
			break;
		default:
			break;
		}
	}
	
	private void setHuiyuan() {
		if (NetWorkUtil.noNetWork(getActivity())) {
			Toast.makeText(getActivity(), getResources().getString(R.string.application_click_network), Toast.LENGTH_SHORT).show();
		} else {
			if (daDialog == null) {
				daDialog = new MyDialog(getActivity());
			}
			daDialog.show();
			// The request is keyed by App.userName, which is "" after logout.
			SendParams param = RemoteImpl.getInstance().beHuiYuanApi(App.userName);
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(Constants.TIME_OUT);
			http.send(param.getMethod(), param.getUrl(), param.getParams(), new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					daDialog.dismiss();
					LogUtil.e("-----onSuccess==" + responseInfo.result);
					// Any parse or field error is dropped silently. userType stays as it was and
					// no HuiYuanDialog appears, while the progress dialog has already been closed.
					try {
						UserVo userVo = JSON.parseObject(responseInfo.result, UserVo.class);
						// The server's type becomes the session type and is persisted under
						// "userType". The membership row follows it from the next onResume on, not
						// immediately.
						App.userType = userVo.getType();
						SharedPreferenceUtil.getInstance().savaString("userType", App.userType);
						HuiYuanDialog huiYuanDialog = new HuiYuanDialog(getActivity());
						huiYuanDialog.showDialog();
					} catch (Exception e) {
					}

				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A failed request only closes the progress dialog; no message is shown and
					// userType is unchanged.
					daDialog.dismiss();
				}
			});
		}
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Skips the toggle while mainBody is unset; otherwise the body is shown only while the
		// menu is visible.
		if (mainBody != null) {
			mainBody.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

}
