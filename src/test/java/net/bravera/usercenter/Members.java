/*
 * Helpers for the account tests that talk to the server through BaseProtocol and the addresses in
 * Constant. captureOut tees System.out into a static buffer so that code() can find the newest
 * six-digit key printed for a phone. register chains captureOut, a key request, the register call
 * with that key, and login. withText and openLogin find views by their text, and offline swaps a
 * Constant address by reflection so that the action's request fails.
 */
package net.bravera.usercenter;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import core.AppContext;
import core.util.BaseProtocol;
import core.util.Constant;

/**
 * Member set-up for the account tests. Members whose state the tests change: a new phone per test (registered here or
 * by RegDialog), 13900000000 (reset), 13700000000 (password change); 13800000000 is only read.
 */
public final class Members {
	/**
	 * Null until captureOut runs, so printed() and code() throw NullPointerException before then.
	 */
	private static ByteArrayOutputStream seen;

	/** Tees System.out, where the server prints verification codes, into a buffer that code() reads. */
	public static synchronized void captureOut() {
		// Only the first call installs the tee. Later calls keep the same buffer, so output from
		// earlier tests stays in it, and code() relies on taking the last match.
		if (seen != null)
			return;
		seen = new ByteArrayOutputStream();
		// The original stream is kept so that output still reaches the console.
		final PrintStream console = System.out;
		try {
			System.setOut(new PrintStream(new OutputStream() {
				@Override
				public void write(int b) {
					console.write(b);
					seen.write(b);
				}

				@Override
				public void write(byte[] b, int off, int len) {
					console.write(b, off, len);
					seen.write(b, off, len);
				}
			}, true, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, but the constructor that takes a charset name declares
			// this checked exception.
			throw new AssertionError(e);
		}
	}

	/** What was printed on System.out since captureOut(). */
	public static String printed() throws UnsupportedEncodingException {
		return seen.toString("UTF-8");
	}

	/** The last verification code the server printed for the phone, or null. */
	public static String code(String phone) throws UnsupportedEncodingException {
		Matcher m = Pattern.compile("验证码 phone=" + phone + " key=(\\d{6})").matcher(printed());
		String key = null;
		// Loops to the end so that a key sent again for the same phone wins over an older one.
		while (m.find())
			key = m.group(1);
		return key;
	}

	/** Logs in as the app does after a successful login: session cookie kept, login flag set. */
	public static void login(String phone, String password) {
		// The login reply must contain "Status":1; any other reply fails the assertion.
		assertTrue(BaseProtocol.httpPost(Constant.login_phone, map("LoginName", phone, "LoginPWD", password)).contains("\"Status\":1"));
		AppContext.setCookie(BaseProtocol.cookie);
		AppContext.isLogin = true;
	}

	/** Registers a new member 赵六 with password 123456 and logs in as it. */
	public static void register(String phone) throws UnsupportedEncodingException {
		captureOut();
		BaseProtocol.httpGet(Constant.AccountGetKey, map("phone", phone));
		// code(phone) reads the key line the AccountGetKey request caused to be printed.
		// captureOut is called first so that this line is not missed; with no match, the Key value
		// is null.
		BaseProtocol.httpPost(Constant.register_phone, map("Phone", phone, "Name", "赵六", "LoginPWD", "123456", "Key", code(phone)));
		login(phone, "123456");
	}

	/** The views of the activity that show the text. */
	public static ArrayList<View> withText(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// Matching is by contained text, so a longer label that includes the text is found too.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found;
	}

	/** Taps the 请登录 button that a logged-out screen shows in place of its content; returns the dialog it opens. */
	public static Dialog openLogin(Activity activity) {
		ArrayList<View> prompt = withText(activity, "请登录");
		prompt.get(prompt.size() - 1).performClick(); // the state view's message, then its button
		return ShadowDialog.getLatestDialog();
	}

	/** Runs the action with the call's address (a Constant field) unknown to the server, so that its request fails; returns the dialog it showed last (its progress dialog). */
	public static Dialog offline(String call, Runnable action) throws Exception {
		// getField finds only public fields, and set needs a static non-final one, so call must
		// name such a field of Constant.
		java.lang.reflect.Field field = Constant.class.getField(call);
		Object url = field.get(null);
		// Points the call at /phone/none.htm on the same host, an address the server does not
		// answer with a result, so the request fails.
		field.set(null, Constant.host + "/phone/none.htm");
		try {
			// Toasts are cleared first so that a later read of the latest toast sees only what the
			// action shows.
			ShadowToast.reset();
			action.run();
		} finally {
			// Restores the previous address even if the action throws, so later requests go to the
			// right place.
			field.set(null, url);
		}
		// Read after the action; callers treat this dialog as the action's progress dialog and
		// check that it gets dismissed.
		return ShadowDialog.getLatestDialog();
	}

	private static HashMap<String, String> map(String... kv) {
		HashMap<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}
}
