/*
 * Base class for fragments that run inside a BaseActivity, which it stores as its context in
 * onCreate. After the activity is created it injects annotated views and calls setListener. Each
 * time the fragment becomes visible after its view exists, it calls initData. Subclasses get
 * helpers to add, hide and show other fragments, and to swap in error, empty or login-required
 * screens whose buttons call initData again. Login events from EventBus update the global login
 * flag and call one of two hooks, and the fragment unregisters from the default bus when
 * destroyed.
 */
package base.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import base.event.CheckLoginEvent;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.lidroid.xutils.ViewUtils;
import com.loadview.LoadViewHelper;

import core.AppContext;
import core.activity.BaseActivity;
import core.util.MyLogger;

import de.greenrobot.event.EventBus;

import net.bravera.dialog.LoginDialog;

import gartaro.MyProgressDialog;

public abstract class BaseFragment extends Fragment {
    private   final static String TAG="BaseFragment";
    /**
     * The cast fails with a ClassCastException if the host activity is not a BaseActivity. The
     * field is null before onCreate, and the dialog, toast and refresh helpers all use it.
     */
    protected BaseActivity context;
    protected LoadViewHelper helper;
    protected  MyProgressDialog progressDialog;
    protected Boolean isViewLoad=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (BaseActivity) getActivity();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This flag is set here and never reset in this class, so later visibility changes still
        // call initData after the view is destroyed.
        isViewLoad=true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyLogger.d(TAG, "onActivityCreated");
        // Views are injected before setListener runs, so listeners can be attached to the injected
        // fields.
        ViewUtils.inject(this, getView());
        setListener();
    }

    /**
     * 界面可见性变化时处理
     */
    protected abstract void onVisibleChange(boolean show);

    /**
     * Called when the fragment becomes visible, from the retry buttons in showError and showEmpty,
     * and after a successful login from showLogin.
     */
    protected abstract void initData();
    //为所有控件添加回调
    protected abstract void setListener();

    /**
     * helper stays null until this is called, and showError, showEmpty and showLogin do nothing
     * without it.
     */
    public void initLoadViewHelper(View view){
        helper=new LoadViewHelper(view);
    }

    /**
     * The hint can arrive before onCreate or onViewCreated. In that case initData is skipped, but
     * onVisibleChange is still called every time. initData runs again on each later change to
     * visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser&&isViewLoad&&context!=null)
            initData();
        onVisibleChange(isVisibleToUser);
    }


    protected View findViewByName(String name) {
        // The ID is looked up by name in the app package and searched in the whole activity
        // window, not only this fragment's view. An unknown name gives a resource ID of 0.
        int resID=getResources().getIdentifier(name, "id", getActivity().getPackageName());
        return getActivity().findViewById(resID);
    }

    protected void addFragment(android.support.v4.app.Fragment newFragment,
                               int resID) {
        android.support.v4.app.FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        // A fragment that is already added is skipped. Any exception from add or commit is
        // swallowed, so a failed add has no visible effect.
        if (!newFragment.isAdded()) {
            try {
                transaction.add(resID, newFragment);
                // commitAllowingStateLoss lets the commit go through even after the activity's
                // state is saved, at the cost that this change may be lost if that state is
                // restored.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 隐藏fragment
     *
     * @param newFragment
     */
    protected void hideFragment(android.support.v4.app.Fragment newFragment) {
        android.support.v4.app.FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        // Hiding a fragment that has not been added does nothing. showFragment follows the same
        // rule.
        if (newFragment.isAdded()) {
            transaction.hide(newFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 显示fragment
     *
     * @param newFragment
     */
    protected void showFragment(android.support.v4.app.Fragment newFragment) {
        android.support.v4.app.FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        if (newFragment.isAdded()) {
            transaction.show(newFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    protected void showError() {
        if(helper!=null){
            // restore is called before each new state screen is shown in showError, showEmpty and
            // showLogin.
            helper.restore();
            helper.showError("请求错误", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        }

    }

    protected void showEmpty() {
        if(helper!=null){
            helper.restore();
            helper.showEmpty("未查询到数据", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        }
    }
    protected void showLogin() {
        if(helper!=null){
            helper.restore();
            helper.showError("请登录", "请登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry button opens a login dialog. A successful login reloads the data,
                    // and a failed one leaves the login screen in place.
                    new LoginDialog(context, new LoginDialog.OnLoginSuccess() {
                        @Override
                        public void success() {
                            initData();
                        }

                        @Override
                        public void error() {

                        }
                    }).show();
                }
            });
        }
    }


    protected  void initRefreshLayout(BGARefreshLayout refreshLayout) {
        // The holder is built with the stored activity, so this must be called after onCreate.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(
                context, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        //设置下拉刷新和上拉加载更多的风格
        // 设置正在加载更多时的文本
        refreshViewHolder.setLoadingMoreText("加载更多");
    }



    //登录事件处理

    /**
     * 当没有登录事件处理
     */
    protected void onNoLoginInEvent(){
        // By default a logged-out event shows the login screen. Subclasses can override this, and
        // onLoginInEvent below does nothing unless overridden.
        showLogin();
    }
    /**
     * 当登录事件处理
     */
    protected void onLoginInEvent(){
    }





    //显示加载框
    protected void showProgressDialog(String tips, boolean blockBack) {
        // Each call creates a new dialog, so the earlier one is dismissed first; closeProgressDialog
        // then dismisses the one shown.
        closeProgressDialog();
        // The new dialog replaces the reference to the old one, so only the most recent dialog can
        // be closed through this field.
        progressDialog = new MyProgressDialog(context);
        progressDialog.show();
        progressDialog.setMessage(tips);
        progressDialog.setCanceledOnTouchOutside(false);
        // When blockBack is true, the dialog cannot be cancelled and the back key is consumed.
        if(blockBack)
            {
                progressDialog.setCancelable(false);
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the back key is consumed. Any other key returns false and is
                        // handled as usual.
                        boolean handled = false;
                        switch (keyCode) {
                            //监听back返回键
                            case KeyEvent.KEYCODE_BACK:
                                //拦截返回键
                                handled=true;
                                break;
                        }
                        return handled;
                    }
                });
            }
    }


    /**
     * 隐藏加载框dialog
     */
    protected void closeProgressDialog() {
        // The reference is kept after dismissal, so calling this again calls dismiss on the same
        // dialog.
        if (progressDialog != null)
            progressDialog.dismiss();
    }



    public void showToastMsg(String msg) {
        Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // The toast is centred vertically on screen and uses the stored activity, so it cannot be
        // shown before onCreate.
        t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        t.show();
    }



    /**
     * 隐藏虚拟键盘
     */
    protected void hideSoftInput() {
        // Only the window's soft input mode is changed, and no call is made to the input method
        // manager.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * 获取view的文字内容
     *
     * @param view
     * @return
     */
    public String v(View view) {
        String res = "";
        // An EditText is also a TextView, so it matches both checks with the same result. Views
        // that show no text give an empty string.
        if (view instanceof TextView) {
            res = ((TextView) view).getText().toString();
        }
        if (view instanceof EditText) {
            res = ((EditText) view).getText().toString();
        }
        return res;
    }


    public void onEventMainThread(CheckLoginEvent event){
        String msg="onEventMainThread收到了消息："+this.getClass().getSimpleName()+event.getMessage();
        // A code of -1 means logged out. Any other code is treated as logged in, and in both cases
        // the global login flag is updated before the hook runs.
        if(event.getCode()==-1){
            AppContext.isLogin=false;
            onNoLoginInEvent();
        }else{
            AppContext.isLogin=true;
            onLoginInEvent();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The registration check avoids unregistering a fragment that was never registered with
        // the bus.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
