package org.e.appexit;

import android.content.Context;
import android.support.annotation.UiThread;

import impl.appexit.AppExitManagerImpl;

public abstract class AppExitManager {
	static AppExitManager instance;
	protected static ExitController controller;

	/**
	 * Created on the first call and reused afterwards, so later context arguments are ignored. The
	 * null check is not synchronized.
	 */
	@UiThread
	public static AppExitManager getInstance(Context context) {
		if (instance == null) {
			instance = new AppExitManagerImpl(context);
		}
		return instance;
	}

	public static void setController(ExitController controller) {
		AppExitManager.controller = controller;
	}
	public abstract void start();
	public abstract boolean isEnabled(String someTag);
	public abstract void stop();
}
