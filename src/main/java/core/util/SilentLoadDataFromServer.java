/*
 * Runs HTTP requests and file downloads on the ThreadPoolManager pool and sends results back
 * through an Android Handler to a DataCallback. BaseHandler is created on the calling thread, so
 * the caller's thread must have a Looper, and callbacks run on that thread. A worker task posts a
 * Message whose what code marks a text result, a downloaded file or a failure. handleMessage turns
 * that into processData, processFile or processError. Data requests sit in the shared record list
 * while running. The two toast helpers inflate custom layouts.
 */
package core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.bravera.card.R;

public class SilentLoadDataFromServer {
	private static final String TAG = "SilentLoadDataFromServer";
	/**
	 * Vector is synchronized, so worker threads can remove tasks while caller threads add them.
	 */
	private static List<BaseTask> record = new Vector<BaseTask>();
	/**
	 * These evaluate to 100000000, 100000002 and 100000001; BaseHandler matches messages on these
	 * exact values.
	 */
	private static int REQUESTRESULT = 10000 * 10000;
	private static int REQUESTRESULTFILE = 10000 * 10000 + 2;
	private static int REQUESTCONNECTTIMEOUT = 10000 * 10000 + 1;

	/**
	 * A null filePath sends a plain request; a non-null filePath uploads that file. For plain
	 * requests, only the exact lowercase string "post" selects POST, and any other method sends
	 * GET.
	 */
	public static void getDataFromServer(Context context, String url,
			Map<String, String> post, String method, String filePath,
			DataCallback callBack) {
		ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
		BaseHandler handler = new BaseHandler(context, callBack);
		// The task keeps the application context, while the handler keeps the context passed in.
		BaseTask taskThread = new BaseTask(context.getApplicationContext(),
				url, handler, post, method, filePath);
		// The task is recorded before it is submitted, so its removal in finally cannot run before
		// the add.
		record.add(taskThread);
		threadPoolManager.addTask(taskThread);
	}
	
	/**
	 * Unlike getDataFromServer, this takes method before post and does not add the task to record.
	 */
	public static void getFileFromServer(Context context, String url,
            String method, HashMap<String, String> post,
			String filePath, DataCallback callBack)  {
		ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
		BaseHandler handler = new BaseHandler(context, callBack);
		
	 
		
		DownLoadTask taskThread = new DownLoadTask(context,
				url, method, handler, post, filePath);
		threadPoolManager.addTask(taskThread);
	}

	static class BaseTask implements Runnable {
		private Context context;
		private String url;
		private BaseHandler handler;
		private Map<String, String> postData;
		private String method;
		private String filePath;

		public BaseTask(Context context, String url, BaseHandler h,
				Map<String, String> post, String method, String filepath) {
			this.context = context;
			this.url = url;
			this.method = method;
			postData = post;
			handler = h;
			this.filePath = filepath;
		}

		public void run() {
			Message msg = Message.obtain();
			String res;
			try {
				if (filePath == null) {
					if (method.equals("post")) {
						res = BaseProtocol.httpPost(url, postData);
					} else {
						res = BaseProtocol.httpGet(url, postData);
					}
					MyLogger.d("baseTaskSilentLoadDataFromServer",
							postData == null ? "" : postData + "");
				} else {
					res = BaseProtocol.httpPostFile(url, postData, filePath);
					MyLogger.d("baseTaskSilentLoadDataFromServer",
							postData == null ? "" : postData + "");
				}
				MyLogger.d(SilentLoadDataFromServer.TAG, "" + res);
				// A null response counts as a failure. BaseHandler ignores msg.obj for failures
				// and passes its own fixed text to processError.
				if (res == null) {
					msg.what = REQUESTCONNECTTIMEOUT;
					msg.obj = "连接失败,请重新再试试哦";
					handler.sendMessage(msg);
					MyLogger.d(SilentLoadDataFromServer.TAG, "连接超时");
				} else {
					msg.what = REQUESTRESULT;
					msg.obj = res;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				msg.what = REQUESTCONNECTTIMEOUT;
				msg.obj = "连接失败,请重新再试试哦";
				handler.sendMessage(msg);
				MyLogger.d(SilentLoadDataFromServer.TAG, "连接超时");

				e.printStackTrace();
			} finally {
				// Runs on success, on a null result and on an exception, so every finished task
				// leaves record.
				record.remove(this);
			}
		}
	}
	    static class DownLoadTask implements Runnable {
		        private Context context;
		        private String url;
		        private BaseHandler handler;
		        private HashMap<String, String> postData;
		        private String method;
		        private String filePath;

		        public DownLoadTask(Context context, String url,String method, BaseHandler h,
		    			HashMap<String, String> post, 
		    			String filepath) {
		        	this.context = context;
		            this.url=url;
		            this.method = method;
		            postData=post;
		        	handler = h;
		        	this.filePath=filepath;
		        }

		    public void run() {
		    	 Message msg =  Message.obtain();
		    	 Object res;
		         try {
		        	 MyLogger.d("baseTaskSilentLoadDataFromServer",url);
		        	 // Same rule as BaseTask: exactly "post" downloads with the post data, and
		        	 // anything else downloads by GET without it.
		        	 if(method.equals("post")){
		            res = BaseProtocol.httpDownloadFile(url, postData, filePath);
		        	 }else{
		        		 res = BaseProtocol.httpDownloadFileByGet(url,filePath); 
		        	 }
		        	MyLogger.d(SilentLoadDataFromServer.TAG, res+"");
				    if (res == null) {
				          msg.what = REQUESTCONNECTTIMEOUT;
				          msg.obj ="连接失败,请重新再试试哦";
				          handler.sendMessage(msg);
				          MyLogger.d(SilentLoadDataFromServer.TAG,"连接超时");
			         }else {
			        	 // BaseHandler casts this object to File, so a non-File result from
			        	 // BaseProtocol would throw on the handler's thread.
			        	 msg.what = REQUESTRESULTFILE;
			        	 msg.obj = res;
			        	 handler.sendMessage(msg);
			         }
			        } catch (Exception e) {
					      msg.what = REQUESTCONNECTTIMEOUT;
					      msg.obj = "连接失败,请重新再试试哦";
					      handler.sendMessage(msg);
					      MyLogger.d(SilentLoadDataFromServer.TAG,"连接超时");

					      record.remove(this);
					      e.printStackTrace();
				}
		    }
	    }

	static class BaseHandler extends Handler {
		private Context context;
		private DataCallback callback;

		public BaseHandler(Context context, DataCallback callback) {
			this.context = context;
			this.callback = callback;
		}

		/**
		 * The three checks are independent. A result message with a null obj produces no callback,
		 * and any other what code is ignored.
		 */
		public void handleMessage(Message msg) {
			if (msg.what == REQUESTRESULT && msg.obj != null) {
				callback.processData((String) msg.obj);
			}
			if (msg.what == REQUESTCONNECTTIMEOUT) {
				callback.processError("链接超时");
			}
			if (msg.what == REQUESTRESULTFILE && msg.obj != null) {
				callback.processFile((File) msg.obj);
			}
		}
	}

	/**
	 * processFile has an empty default, so callers that only fetch text need to implement just
	 * processData and processError.
	 */
	public abstract static class DataCallback {
		public  void processFile(File result) {

		}
		public abstract void processData(String response);

		public abstract void processError(String message);

	}

	/**
	 * image is a drawable resource id shown beside the text.
	 */
	public static void showToast(Context context, String toastMessage, int image) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null root means the layout's own root layout parameters are not
		// applied.
		View layout = inflater.inflate(R.layout.zxg_toast_layout, null);
		TextView text = (TextView)layout.findViewById(R.id.zxg_my_toast_text);
		 ImageView img = (ImageView)layout.findViewById(R.id.zxg_my_toast_image);
		text.setText(toastMessage);	
		img.setImageResource(image);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(4);
		toast.setView(layout);
		toast.show();
	}
	

	/**
	 * Shows msg in the my_toast layout, centered horizontally, for the short toast duration.
	 */
	public static void showToastMsg(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.my_toast, null);
		TextView text = (TextView) layout.findViewById(R.id.tv_content);
		text.setText(msg);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

}
