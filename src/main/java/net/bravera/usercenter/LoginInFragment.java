/*
 * Member-center screen for a logged-in user. setListener builds a single MemberCenterHead1 page
 * into the slide view, makes this fragment the pull-to-refresh delegate and wires the click
 * handlers. initData fetches member info from Constant.MemberInfo and hands the first returned
 * UserInfo to that head view; each pull-down reruns initData. Logging out from the settings dialog
 * clears the cookie and saved credentials, posts a CheckLoginEvent and clears AppContext.isLogin.
 * setListener must run before any response is processed, because head1 is only assigned there.
 */
package net.bravera.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.event.CheckLoginEvent;
import base.fragment.BaseFragment;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;

import core.AppContext;
import core.activity.BaseActivity;
import core.util.Constant;
import core.util.ShareprefenceUtil;
import core.view.AutoSlideView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bravera.activity.MessageActivity;
import net.bravera.activity.NewsActivity;
import net.bravera.card.R;
import net.bravera.dialog.SettingDialog;
import net.bravera.usercenter.po.UserInfo;
import net.bravera.usercenter.view.MemberCenterHead1;

public class LoginInFragment extends BaseFragment implements
BGARefreshLayout.BGARefreshLayoutDelegate {

	protected static String tag = "LoginInFragment";
	@ViewInject(R.id.message_center)
	private View message_center;
	@ViewInject(R.id.news_center)
	private View news_center;
	@ViewInject(R.id.refreshLayout)
	private BGARefreshLayout refreshLayout;
	@ViewInject(R.id.slideView)
	private AutoSlideView slideView;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd hh:mm");

	private LinearLayout.LayoutParams layParm = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * Pages shown by slideView; setListener clears the list before refilling it, so repeated calls
	 * never stack duplicate head pages.
	 */
	private List<View> lsHeadView = new ArrayList<View>();
	/**
	 * Only page in the slide view, and the target of setData; it stays null until setListener
	 * creates it.
	 */
	private MemberCenterHead1 head1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.user_information_layout, container,
				false);
	}
	@ViewInject(R.id.setting)
	private View setting;
	@ViewInject(R.id.head_goback)
    ImageView head_goback;

	@Override
	protected void setListener() {

		lsHeadView.clear();
		head1 = new MemberCenterHead1(context);
		lsHeadView.add(head1);
		slideView.initGalleryData(lsHeadView);

		// Registering this fragment as the delegate makes a pull-down call
		// onBGARefreshLayoutBeginRefreshing, which reloads through initData.
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);

		message_center.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			    Intent intent=new Intent(context, MessageActivity.class);
				context.startActivity(intent);
			}
		});
		news_center.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				context.startActivity(new Intent(context, NewsActivity.class));
			}
		});
//		头部返回按钮
		head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
		setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new SettingDialog(context, new SettingDialog.OnResult() {
					
					@Override
					public void loginOut() {
						// Logout blanks the cookie and removes both saved keys before posting the
						// event; code -1 with "0" marks a manual logout, and AppContext.isLogin is
						// cleared only after the post.
						AppContext.setCookie("");
						ShareprefenceUtil.clearData(context, "name");
						ShareprefenceUtil.clearData(context, "password");
						EventBus.getDefault().post(new CheckLoginEvent(-1,"0","用户手动退出"));
						AppContext.isLogin = false;

					}
				}).show();
			}
		});
	}

	@Override
	protected void initData() {
		String url = Constant.MemberInfo;
		HashMap<String, String> post = new HashMap<String, String>();
		// GET with no parameters. Both callbacks end the refreshing and the loading-more
		// indicators first, so the spinner stops whichever kind of result arrives.
		context.getDataFromServer(url, post, "get", null,
				new BaseActivity.DataCallback() {

					@Override
					public void processFile(File file) {
						refreshLayout.endLoadingMore();
						refreshLayout.endRefreshing();
					}

					@Override
					public void processData(String response) {
						refreshLayout.endLoadingMore();
						refreshLayout.endRefreshing();
						try {
							JSONObject obj = JSON.parseObject(response);
							// Only Status 1 updates the view: "ds" is parsed as an array and its
							// first element is shown. A missing Status or an empty array throws,
							// the exception is caught, and isLogin is left as it was.
							if (obj.getInteger("Status") == 1) {
								List<UserInfo> ls = JSON.parseArray(
										obj.getString("ds"), UserInfo.class);
								setData(ls.get(0));
								// A successful fetch also marks the app as logged in, not only an
								// explicit login.
								AppContext.isLogin = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, "正在加载数据..", false, false);
	}
	

	protected void setData(UserInfo userInfo) {
		head1.setData(userInfo);
	}

	/**
	 * Visibility changes are ignored; data loads only through initData and pull-to-refresh.
	 */
	@Override
	protected void onVisibleChange(boolean isVisibleToUser) {

	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		initData();

	}

	/**
	 * Returning false declines load-more, so the list only refreshes and never pages.
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		return false;
	}

}
