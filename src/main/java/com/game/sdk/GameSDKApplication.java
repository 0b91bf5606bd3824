/*
 * Application subclass whose onCreate hands itself to init, which marks
 * SDKAppService.applicationCheck, registers the application with ContextManager and, when
 * Util.initOldOaidApplication agrees, starts the JLibrary OAID entry, logging and swallowing any
 * exception it throws.
 */
package com.game.sdk;

import android.app.Application;

import com.bun.miitmdid.core.JLibrary;
import com.game.sdk.util.ContextManager;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.Util;

public class GameSDKApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		GameSDKApplication.init(this);
	}

	public static void init(Application application) {

		SDKAppService.applicationCheck = true;
		ContextManager.injectGlobalContext(application);
		ContextManager.injectApplication(application);

		if (Util.initOldOaidApplication(application)) {
			try {
				LogUtil.getInstance(GameSDKApplication.class.getSimpleName()).e("使用1.0.13版本的oaid初始化");
				JLibrary.InitEntry(application.getApplicationContext());
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
