/*
 * Hosts child activities inside one window by starting them through the LocalActivityManager and
 * placing their decor views in a container that the subclass supplies through getContainer.
 * Subclasses wire their tab RadioButtons in initRadioBtns, normally through initRadioBtn. That
 * makes this group the checked-change listener, so onCheckedChanged can switch the shown child.
 * The manager and container are looked up lazily on the first setContainerView call.
 */
package core.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivityGroup extends ActivityGroup implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * 活动窗口管理器
	 */
	private LocalActivityManager localActivityManager;
	/**
	 * 存放view的集合
	 */
	private List<View> viewList = new ArrayList<View>();
	/**
	 * 放置View的容器
	 */
	private ViewGroup container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the title bar; must run before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 实例化跳转的Intent
	 * 
	 * @param toWhichClass
	 *            目标Activity
	 * @return Intent
	 */
	private Intent initIntent(Class<?> toWhichClass) {
		return new Intent(this, toWhichClass)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/**
	 * 实例化跳转的Intent
	 * 
	 * @param toWhichClass
	 *            目标Activity
	 * @param values
	 *            传递参数
	 * @return Intent
	 */
	private Intent initIntent(Class<?> toWhichClass, Bundle values) {
		return new Intent(this, toWhichClass).setFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtras(values);
	}

	/**
	 * 初始化RadioButton 调用者: initRadioBtns 方法内部调用 参考示例:
	 * initRadioBtn(R.id.radio_home); initRadioBtn(R.id.radio_global);
	 * initRadioBtn(R.id.radio_service); initRadioBtn(R.id.radio_information);
	 * 
	 * @param id
	 *            Button 的id
	 */
	protected void initRadioBtn(int id) {
		// The id must name a RadioButton in the current content view, or the cast or listener call
		// fails.
		RadioButton btn = (RadioButton) findViewById(id);
		btn.setOnCheckedChangeListener(this);
	}

	/**
	 * No-op default; subclasses override it to react to tab changes.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	/**
	 * 设置Activity到父组，并显示
	 * 
	 * @param tag
	 *            设置唯一标示
	 * @param toWhichClass
	 *            要显示的Activity
	 */
	public void setContainerView(String tag, Class<?> toWhichClass) {
		// Records whether the started child's view is already in viewList.
		boolean found = false;
		if (localActivityManager == null) {
			localActivityManager = getLocalActivityManager();
		}
		if (container == null) {
			container = getContainer();
		}
		View view = localActivityManager.startActivity(tag,
				initIntent(toWhichClass)).getDecorView();
		// Views are compared by equals. Every listed view other than the returned one is hidden
		// and a matching one is shown; views stay in the container and only their visibility
		// changes.
		for (int i = 0; i < viewList.size(); i++) {
			if (viewList.get(i) != null) {
				if (!viewList.get(i).equals(view)) {
					viewList.get(i).setVisibility(View.GONE);
				} else if (viewList.get(i).equals(view)) {
					viewList.get(i).setVisibility(View.VISIBLE);
					found = true;
				}
			}
		}
		// A view not seen before is added full size and remembered, so a later call returning the
		// same view only flips visibility.
		if (!found) {
			container.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			viewList.add(view);
		}
	}

	/**
	 * 设置Activity到父组，并显示
	 * 
	 * @param tag
	 *            设置唯一标示
	 * @param toWhichClass
	 *            要显示的Activity
	 * @param values
	 *            传递参数
	 */
	public void setContainerView(String tag, Class<?> toWhichClass, Bundle values) {
		if (localActivityManager == null) {
			localActivityManager = getLocalActivityManager();
		}
		if (container == null) {
			container = getContainer();
		}
		// This overload clears the container each time and leaves viewList untouched, so only the
		// requested child is shown.
		container.removeAllViews();
		Activity ac = localActivityManager.getActivity(tag);
		// An existing child with this tag is reused as it is, so values reach it only on the first
		// start.
		if (ac == null) {
			localActivityManager.startActivity(tag, initIntent(toWhichClass, values));
		}
		// After the start above, getActivity returns the child for this tag, whose window is
		// placed full size.
		container.addView(localActivityManager.getActivity(tag).getWindow()
				.getDecorView(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 获取放置View的容器 示例:ViewGroup frame_content=(ViewGroup)
	 * findViewById(R.id.frame_content); return frame_content
	 * 
	 * @return ViewGroup 放置View的容器
	 */
	protected abstract ViewGroup getContainer();

	/**
	 * 初始化RadioButton 示例: initRadioBtn(R.id.radio_home)
	 * initRadioBtn(R.id.radio_global); initRadioBtn(R.id.radio_service);
	 * initRadioBtn(R.id.radio_information);
	 */
	protected abstract void initRadioBtns();

}
