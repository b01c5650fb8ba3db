package core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtil {

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** True for null, "" and blank text. */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNullOrEmpty(EditText editText) {
		return isNullOrEmpty(editText.getText().toString());
	}

	public static void showToast(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** Opens the web page in the browser. */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			MyLogger.e("CommonUtil", "openUrl " + url + ": " + e);
		}
	}

	/** Makes the grid tall enough to show all its rows, sized by its first item. */
	public static void updateGridViewLayoutParams(GridView gridView, int numColumns, int count) {
		gridView.setNumColumns(numColumns);
		if (count == 0 || gridView.getAdapter() == null) {
			return;
		}
		int rows = (count + numColumns - 1) / numColumns;
		View item = gridView.getAdapter().getView(0, null, gridView);
		item.measure(0, 0);
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = rows * item.getMeasuredHeight() + (rows - 1) * gridView.getVerticalSpacing();
		gridView.setLayoutParams(params);
	}

	/** The value as an int; 0 when it is null or not a number. */
	public static int null2Int(Object value) {
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The value as a float; 0 when it is null or not a number. */
	public static float null2Float(Object value) {
		try {
			return Float.parseFloat(String.valueOf(value).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The object as JSON, for logs. */
	public static String ObjectToString(Object obj) {
		return JSON.toJSONString(obj);
	}
}
