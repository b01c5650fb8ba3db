// Stand-in for the Getui push SDK (com.igexin.sdk), which is not served: it only keeps the on/off state.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager instance = new PushManager();
	private boolean pushOn = true;

	public static PushManager getInstance() {
		return instance;
	}

	public void turnOnPush(Context context) {
		// This stub only flips a flag, while Getui's SDK actually turns push delivery back on.
		pushOn = true;
	}

	public void turnOffPush(Context context) {
		pushOn = false;
	}
}
