// Stand-in for the Umeng update agent: no update is ever available.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/** Status reported to the listener when no update is available. */
	private static final int NO_UPDATE = 1;

	private static UmengUpdateListener listener;
	private static boolean updateOnlyWifi = true;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		forceUpdate(context);
	}

	public static void forceUpdate(Context context) {
		final UmengUpdateListener updateListener = listener;
		if (updateListener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				updateListener.onUpdateReturned(NO_UPDATE, null);
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
