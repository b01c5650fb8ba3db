/*
 * Wraps Android SharedPreferences with two storage schemes. saveObject, readObject and clearObject
 * use a preferences file named after the key itself, storing a Java-serialized object as a Base64
 * string. The other methods share one file named "localdata" that holds plain strings and one
 * long. Every method catches any exception, prints it and carries on, so failures show up only as
 * defaults: null from readObject, "" from getData and 0 from getDataLong. Clearing writes ""
 * instead of removing the key, and the readers treat that the same as a missing key.
 */
package core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ShareprefenceUtil {

	/**
	 * object must be non-null, because toString is called before the try. It must also be
	 * Serializable along with everything it references; otherwise writeObject throws, the
	 * exception is caught and nothing is stored.
	 */
	public static void saveObject(Context context, String key, Object object) {
		MyLogger.d("ShareprefenceUtil->saveObject", key);
		MyLogger.d("ShareprefenceUtil->saveObject", object.toString());
		try {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(key, Context.MODE_PRIVATE);
			// 获取Editor对象
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// 设置参数
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 创建对象输出流，并封装字节流
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// 将对象写入字节流
			oos.writeObject(object);
			// 将字节流编码成base64的字符串
			String encoded = new String(Base64.encode(baos.toByteArray(),
					Base64.DEFAULT));
			editor.putString(key, encoded);
			// commit writes the change synchronously on the calling thread before returning.
			editor.commit();

			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when nothing was saved, after clearObject, or when decoding or deserialization
	 * fails. Callers cast the result back to the saved type.
	 */
	public static Object readObject(Context context, String key) {
		MyLogger.d("ShareprefenceUtil->readObject", key);
		Object result = null;
		try {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(key, Context.MODE_PRIVATE);
			String encoded = sharedPreferences.getString(key, "");
			MyLogger.d("ShareprefenceUtil->readObject", encoded);
			// "" is both the default for a missing key and the marker clearObject writes, so both
			// cases skip decoding.
			if (!encoded.equals("")) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				// Decodes with the same DEFAULT flags used for encoding, so the line breaks the
				// encoder inserts are accepted.
				byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
				ByteArrayInputStream bais = new ByteArrayInputStream(decoded);
				ObjectInputStream ois = new ObjectInputStream(bais);
				result = ois.readObject();
				bais.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void clearObject(Context context, String key) {
		MyLogger.d("ShareprefenceUtil->clearObject", key);
		try {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(key, Context.MODE_PRIVATE);
			// 获取Editor对象
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Keeps the key but empties it; readObject then returns null.
			editor.putString(key, "");
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static void saveData(Context context, String key, String value) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences("localdata",
					Context.MODE_PRIVATE);
			// 获取Editor对象
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// 设置参数
			editor.putString(key, value);
			// 提交
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Always stores under the fixed key "lastUdateTime"; reading it back requires getDataLong with
	 * that exact spelling.
	 */
	public static void saveDataLong(Context context, long lastUpdateTime) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences("localdata",
					Context.MODE_PRIVATE);
			// 获取Editor对象
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// 设置参数
			editor.putLong("lastUdateTime", lastUpdateTime);
			// 提交
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing key, or an exception, yields "".
	 */
	public static String getData(Context context, String key) {
		String result = "";
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences("localdata",
					Context.MODE_PRIVATE);

			result = sharedPreferences.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * If the key holds a non-long value, such as a string written by saveData, getLong throws; the
	 * exception is caught and 0 is returned. The boxed result is never null.
	 */
	public static Long getDataLong(Context context, String key) {
		Long result = 0L;
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences("localdata",
					Context.MODE_PRIVATE);

			result = sharedPreferences.getLong(key, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * After this, getData returns "" for the key, just as it does for a key never set.
	 */
	public static void clearData(Context context, String key) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences("localdata",
					Context.MODE_PRIVATE);
			// 获取Editor对象
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(key, "");
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
