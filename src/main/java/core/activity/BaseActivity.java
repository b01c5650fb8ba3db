/*
 * Base screen that fixes the setup order for subclasses and runs their HTTP requests off the main
 * thread. onCreate removes the title bar and registers the screen with the application. It reads
 * the stored login id, then calls loadViewLayout, findView, setListener and initData in that
 * order. getDataFromServer and getFileFromServer show a progress dialog, wrap the caller's
 * DataCallback in a BaseHandler and queue a BaseTask or DownLoadTask on the shared thread pool.
 * The task posts one Message back, and the handler closes the dialog and calls the callback. The
 * error, empty and login state views retry by calling initData again.
 */
package core.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.event.CheckLoginEvent;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loadview.LoadViewHelper;

import core.AppContext;
import core.util.BaseProtocol;
import core.util.Constant;
import core.util.MyLogger;
import core.util.ThreadPoolManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import net.bravera.card.R;
import net.bravera.dialog.LoginDialog;

import gartaro.MyProgressDialog;

public abstract class BaseActivity extends FragmentActivity {
	/** 回调消息类型 */
	private static int REQUESTRESULT = 100000000;
	/**
	 * REQUESTRESULT carries a String, REQUESTRESULTFILE a File and REQUESTCONNECTTIMEOUT an error
	 * text in msg.obj; handleMessage tells them apart only by these what values, so the three must
	 * stay distinct.
	 */
	private static int REQUESTRESULTFILE = 100000002;

	private static int REQUESTCONNECTTIMEOUT = 100000001;

	/**
	 * Set in onCreate, so the request methods can only run after it.
	 */
	private ThreadPoolManager threadPoolManager;

	public ImageView head_goback = null;
	/**
	 * Stays null until a subclass calls initLoadViewHelper; until then showError, showEmpty and
	 * showLogin do nothing.
	 */
	protected LoadViewHelper helper;// 状态视图

	/** 保存线程 */
	private List<BaseTask> record = new Vector<BaseTask>();

	public ImageView head_operate = null;
	/** Log tag */
	private static final String TAG = "BaseActivityByZxg";

	/** 网络进度 */
	protected MyProgressDialog progressDialog;
	/**
	 * 头部的布局
	 */
	public TextView head_title = null;
	/**
	 * 域名
	 */
	public String host = "";
	/**
	 * 上下文
	 */
	protected Context context;

	/** 全局变量类 */
	public AppContext appContext;

	/**
	 * Static, so every screen shares the last instance assigned; each onCreate reassigns it to the
	 * private "data" preferences file.
	 */
	public static SharedPreferences sharedata;

	/** 登录ID */
	protected String loginUserId;

	private LinearLayout.LayoutParams lp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the content view is set, which happens later in the subclass's
		// loadViewLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		threadPoolManager = ThreadPoolManager.getInstance();

		// 添加到Activity列表
		appContext = (AppContext) getApplication();
		// Every screen except the one with this exact class name is handed to
		// appContext.addActivity.
		if (!getClass().getName().equals("com.wiz.app.ui.SelectActivity")) {
			appContext.addActivity(BaseActivity.this);
			MyLogger.d("BaseActivityByZxg->add", this.getClass().getName());
		}
		host = Constant.host;
		sharedata = getSharedPreferences("data", Context.MODE_PRIVATE);
		// Falls back to "2" when no id has been stored.
		loginUserId = sharedata.getString("loginUserId", "2");
		context = this;

		// The subclass hooks run in this fixed order, so findView can rely on the layout and
		// initData on the views and listeners being ready.
		loadViewLayout();
		findView();
		setListener();
		initData();
	}


	/**
	 * Must be called before showError, showEmpty or showLogin have any effect.
	 */
	public void initLoadViewHelper(View view){
		helper = new LoadViewHelper(view);
	}

	/**
	 * EventBus delivers CheckLoginEvent here on the main thread, by its onEventMainThread naming
	 * rule, once this screen is registered. Code -1 clears the login flag and cookie and calls
	 * onNoLoginInEvent; any other code stores BaseProtocol's current cookie, sets the flag and
	 * calls onLoginInEvent.
	 */
	public void onEventMainThread(CheckLoginEvent event) {
		String eventStr = "onEventMainThread收到了消息："+getClass().getSimpleName()+event.getMessage();
		if (event.getCode() == -1) {//未登录
			AppContext.isLogin = false;
			AppContext.clearCookie();
			onNoLoginInEvent();
		} else {
			AppContext.setCookie(BaseProtocol.cookie);
			AppContext.isLogin = true;
			onLoginInEvent();
		}
	}

	/**
	 * 未登录时的处理
	 */
	protected void onNoLoginInEvent(){
		// By default shows the login state view; subclasses override this to react differently.
		showLogin();
	}

	/**
	 * Empty hook for subclasses, run after a successful login check.
	 */
	protected void onLoginInEvent(){

	}

	/**
	 * First hook from onCreate, run after the title bar is removed and context, host and
	 * loginUserId are set.
	 */
	protected abstract void loadViewLayout();

	protected abstract void findView();

	protected abstract void setListener();

	/**
	 * Called last from onCreate and again by the retry buttons of the error and empty views, so it
	 * must cope with running more than once.
	 */
	protected abstract void initData();

	/**
	 * 显示请求错误
	 */
	protected void showError(){
		// Does nothing until initLoadViewHelper has set helper. Retry runs initData again.
		if (helper != null) {
			helper.restore();
			helper.showError("请求错误", "重试", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initData();
				}
			});
		}
	}

	/**
	 * 未查询到数据
	 */
	protected void showEmpty(){
		if (helper != null) {
			helper.restore();
			helper.showEmpty("未查询到数据", "重试", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initData();
				}
			});
		}
	}

	/**
	 * 显示请登录状态 未登录的时候
	 */
	protected void showLogin(){
		// The login flag is cleared only when helper exists. The button opens a LoginDialog whose
		// success callback does nothing here and whose failure shows a toast.
		if (helper != null) {
			AppContext.isLogin = false;
			helper.restore();
			helper.showError("请登录", "请登录", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new LoginDialog(context,new LoginDialog.OnLoginSuccess() {
						@Override
						public void success() {

						}
						@Override
						public void error() {
							showToastMsg("登录失败");
						}
					}).show();
				}
			});
		}
	}

	/**
	 * 获取view
	 *
	 * @param name 名字
	 * @return view
	 */
	public View findViewByName(String name) {

		// getIdentifier returns 0 when the package has no id resource of that name.
		int resID = getResources().getIdentifier(name, "id", getPackageName());
		return findViewById(resID);
	}

	/**
	 * Expects the current layout to contain head_goback, head_title and head_operate, so call it
	 * after the content view is set. Otherwise the calls below fail on null. The operate icon is
	 * hidden and the back icon finishes this screen.
	 */
	protected void setHeadText(String headText) {
		head_goback = (ImageView) findViewById(R.id.head_goback);
		head_title = (TextView) findViewById(R.id.head_title);
		head_operate = (ImageView) findViewById(R.id.head_operate);
		head_operate.setVisibility(View.GONE);
		head_title.setText(headText);
		head_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 刷新组建初始化
	 */
	protected void initRefreshLayout(BGARefreshLayout refreshLayout) {
		BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
		refreshLayout.setRefreshViewHolder(refreshViewHolder);
		refreshViewHolder.setLoadingMoreText("加载更多");
	}

	/**
	 * 立即更新
	 */
	protected void onUpdateAlert() {
	}

	/**
	 * 请求数据方法
	 *
	 * @param url        地址
	 * @param post       post键值对
	 * @param method     get/post
	 * @param filePath   文件路径
	 * @param callBack   数据回调
	 * @param tips       进度条显示信息
	 * @param isAllowKey 进度条取消
	 */
	public void getDataFromServer(String url,
	                              HashMap<String, String> post, String method, String filePath,
	                              DataCallback callBack, String tips, boolean isAllowKey) {
		// A method of exactly "post" sends a POST and any other value a GET. A non-null filePath
		// sends an upload whatever the method is.
		showProgressDialog(tips, isAllowKey);
		// The handler is built on the calling thread and, as Handler does, uses that thread's
		// Looper, so callbacks run there; call these methods from the main thread.
		BaseHandler handler = new BaseHandler(this, callBack);
		BaseTask taskThread = new BaseTask(getApplicationContext(), url,
				handler, post, method, filePath);
		// BaseTask.run removes the task from record when it ends.
		record.add(taskThread);
		threadPoolManager.addTask(taskThread);
	}

	/**
	 * 请求数据方法
	 *
	 * @param url            地址
	 * @param post           post键值对
	 * @param method         get/post
	 * @param filePath       文件路径
	 * @param callBack       数据回调
	 * @param tips           进度条显示信息
	 * @param isShowProgress 是否显示进度条
	 * @param isAllowKey     进度条取消
	 */

	public void getDataFromServer(String url,
	                              HashMap<String, String> post, String method, String filePath,
	                              DataCallback callBack, String tips, boolean isShowProgress,
	                              boolean isAllowKey) {
		// Differs only in that the dialog can be left out; BaseHandler still calls
		// closeProgressDialog when the reply arrives, dismissing whatever dialog the field holds
		// then.
		if (isShowProgress) {
			showProgressDialog(tips, isAllowKey);
		}
		BaseHandler handler = new BaseHandler(this, callBack);
		BaseTask taskThread = new BaseTask(getApplicationContext(), url,
				handler, post, method, filePath);
		record.add(taskThread);
		threadPoolManager.addTask(taskThread);
	}

	/**
	 * 请求文件方法
	 *
	 * @param url      文件网络地址
	 * @param filePath 保存地址
	 * @param callBack 数据回调
	 */
	public void getFileFromServer(String url, String method,
	                              HashMap<String, String> post, String filePath, DataCallback callBack, String tips, boolean isAllowKey) {
		// A method of "post" downloads with the post pairs; any other value downloads by GET and
		// ignores post. This task is not added to record.
		showProgressDialog(tips, isAllowKey);
		BaseHandler handler = new BaseHandler(this, callBack);
		DownLoadTask taskThread = new DownLoadTask(this.getApplicationContext(), url, method, handler, post,
				filePath);
		threadPoolManager.addTask(taskThread);
	}

	public void showToast(String toastMessage, int image) {
	}

	/**
	 * 进度条
	 */
	protected void showProgressDialog(String tips, boolean blockBack) {
		// Each call makes a new dialog and overwrites the field, so the earlier one is dismissed
		// first; closeProgressDialog then dismisses the one shown.
		closeProgressDialog();
		progressDialog = new MyProgressDialog(this);
		progressDialog.show();
		progressDialog.setMessage(tips);
		// With blockBack the dialog cannot be cancelled by touch or back. The key listener returns
		// true for the back key, consuming it, and false for other keys, which keep their normal
		// handling. With false the dialog keeps its default cancel behaviour.
		if (blockBack) {
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
				                     KeyEvent event) {
					boolean result = false;
					switch (keyCode) {
						case KeyEvent.KEYCODE_BACK: {
							result = true;
							break;
						}
					}
					return result;
				}
			});
		}
	}

	/**
	 * 进度条消失
	 */
	protected void closeProgressDialog() {
		// Does nothing before the first dialog exists; the field keeps the dismissed dialog, so a
		// second call dismisses it again.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 显示toast
	 *
	 * @param msg 显示文字
	 */
	public void showToastMsg(String msg) {

		Toast t = Toast.makeText(this.getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		t.show();
	}

	protected void hideSoftInput() {
		// The keyboard is hidden whenever this window gains focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * 关闭所有activity
	 */
	public void finishActivity() {
		appContext.finishAllActivity();
	}

	/**
	 * 线程回调接口
	 */
	public abstract static class DataCallback {
		/**
		 * Receives the response body, or null when the request failed or returned nothing;
		 * implementations must handle null.
		 */
		public abstract void processData(String content);

		/**
		 * Called with the downloaded file, and with null on any failure, including failures of
		 * plain data requests; the default does nothing.
		 */
		public void processFile(File file) {
		};
	}

	/*
	 * 线程片段内部类
	 */
	class BaseTask implements Runnable {
		private BaseHandler handler;
		private String url;
		private HashMap<String, String> postData;
		private String method;
		private String filePath;
		private Context context;

		public BaseTask(Context context, String url, BaseHandler h,
		                HashMap<String, String> post, String method, String filepath) {
			this.context = context;
			this.url = url;
			this.method = method;
			this.postData = post;
			this.handler = h;
			this.filePath = filepath;

		}

		@Override
		public void run() {
			/** 结果回调信息 */
			String res = null;
			Message msg = Message.obtain();
			/** 执行网络请求操作 */
			try {
				// A null filePath means a text request: then "post" (case-sensitive) chooses
				// httpPost and anything else httpGet, both given the same pairs. A null method
				// throws here and is reported as a failure by the catch below.
				if (filePath == null) {

					if (method.equals("post")) {
						res = BaseProtocol.httpPost(url, postData);
						MyLogger.d("baseTaskBaseActivityByZxg",
								(postData == null ? "" : postData).toString());

					} else {
						res = BaseProtocol.httpGet(url, postData);
						MyLogger.d("baseTaskBaseActivityByZxg",
								(postData == null ? "" : postData).toString());
					}
				} else {
					res = BaseProtocol.httpPostFile(url, postData, filePath);
					MyLogger.d("baseTaskBaseActivityByZxg",
							(postData == null ? "" : postData).toString());
				}
				MyLogger.d("BaseActivityByZxg", res + "");
				// A null body is reported the same way as an exception: REQUESTCONNECTTIMEOUT with
				// a fixed error text.
				if (res == null) {
					msg.what = REQUESTCONNECTTIMEOUT;
					msg.obj = "连接失败,请重新再试试哦";
					handler.sendMessage(msg);
					MyLogger.d(TAG, "连接超时");
					return;
				}
				msg.what = REQUESTRESULT;
				msg.obj = res;
				handler.sendMessage(msg);
			} catch (Exception e) {
				msg.what = REQUESTCONNECTTIMEOUT;
				msg.obj = "连接失败,请重新再试试哦";
				handler.sendMessage(msg);
				MyLogger.d(TAG, "连接超时");
				e.printStackTrace();
			} finally {
				// Runs on every exit, including the early return, so finished tasks leave record.
				record.remove(this);
			}
		}

	}

	/*
	 * 线程片段内部类
	 */
	class DownLoadTask implements Runnable {
		private BaseHandler handler;
		private String url;
		private HashMap<String, String> postData;
		private String method;
		private String filePath;
		private Context context;

		public DownLoadTask(Context context, String url, String method,
		                    BaseHandler h, HashMap<String, String> postData, String filepath) {
			this.context = context;
			this.url = url;
			this.method = method;
			this.postData = postData;
			this.handler = h;
			this.filePath = filepath;

		}

		@Override
		public void run() {
			/** 结果回调信息 */

			Message msg = Message.obtain();
			/** 执行网络请求操作 */
			try {
				/** 网络请求结果 */
				File res = null;
				MyLogger.d("baseTaskBaseActivityByZxg", url);
				// Chooses a download by POST with the pairs or by GET without them; a returned
				// null File counts as failure.
				if (method.equals("post")) {
					res = BaseProtocol.httpDownloadFile(url, postData,
							filePath);
				} else {
					res = BaseProtocol.httpDownloadFileByGet(url, filePath);
				}
				MyLogger.d("BaseActivityByZxg", res + "");
				if (res == null) {
					msg.what = REQUESTCONNECTTIMEOUT;
					msg.obj = "连接失败,请重新再试试哦";
					handler.sendMessage(msg);
					MyLogger.d(TAG, "连接超时");
					return;
				}
				msg.what = REQUESTRESULTFILE;
				msg.obj = res;
				handler.sendMessage(msg);
			} catch (Exception e) {
				msg.what = REQUESTCONNECTTIMEOUT;
				msg.obj = "连接失败,请重新再试试哦";
				handler.sendMessage(msg);
				MyLogger.d(TAG, "连接超时");
				record.remove(this);
				e.printStackTrace();
			}

		}

	}

	/**
	 * Bound to the thread that builds it, the caller of the request methods. It turns each Message
	 * into callback calls there after closing the progress dialog.
	 */
	class BaseHandler extends Handler {
		private Context context;
		private DataCallback callback;

		public BaseHandler(Context context, DataCallback callback) {
			this.context = context;
			this.callback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			// 关闭进度条
			closeProgressDialog();
			// A REQUESTRESULT with text goes to processData; exceptions it throws are caught and
			// printed.
			if (msg.what == REQUESTRESULT && msg.obj != null) {
				try {
					callback.processData((String) msg.obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// On failure both callback methods get null, file first, then onUpdateAlert runs;
			// these calls sit outside any try, so an exception thrown by a callback here
			// propagates.
			if (msg.what == REQUESTCONNECTTIMEOUT) {
				closeProgressDialog();
				callback.processFile(null);
				callback.processData(null);
				onUpdateAlert();
			}
			// A downloaded file goes only to processFile; processData is not called.
			if (msg.what == REQUESTRESULTFILE && msg.obj != null) {
				callback.processFile((File) msg.obj);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed here so its window is not left attached to a destroyed activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Runs for every screen, including the one onCreate did not add.
		appContext.finishActivity(BaseActivity.this);
		// The check lets subclasses that never registered pass through.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * 获取登录用户ID
	 *
	 * @return the loginUserId
	 */
	public String getLoginUserId() {
		return loginUserId;
	}

	/**
	 * 设置登录用户ID
	 *
	 * @param loginUserId the loginUserId to set
	 */
	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	/**
	 * 获取TextView/EditText的文字
	 */
	public String v(View view) {
		// EditText extends TextView, so the first branch already covers it and the second gives
		// the same text; a null or non-text view yields the empty string.
		String res = "";
		if (view instanceof TextView) {
			res = ((TextView) view).getText().toString();
		}
		if (view instanceof EditText) {
			res = ((EditText) view).getText().toString();
		}
		return res;
	}


}
