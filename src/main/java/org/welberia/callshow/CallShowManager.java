package org.welberia.callshow;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.fantasy.core.CoreUtils;
import com.fantasy.manager.FeatureFlags;
import com.fantasy.manager.api.ExposedDataWrapper;
import com.fantasy.manager.utils.DataWrapperUtils;

import org.welberia.callshow.activate.ActivationChecker;
import org.welberia.callshow.config.CallShowConfig;
import org.welberia.callshow.holder.CallShowHolder;
import org.welberia.callshow.data.CallListenerHolder;
import org.welberia.callshow.data.CallShowConsent;
import org.welberia.callshow.data.CallStateListener;
import org.welberia.callshow.module.CallShowPrefs;
import org.welberia.callshow.module.CallShowStopper;
import org.welberia.callshow.module.PhoneListenerReceiver;
import org.welberia.callshow.module.PhoneStateTracker;
import org.hercules.prm.PermissionHelper;

public final class CallShowManager {

    public static String packageName;
    private static Context appContext;
    public static Class receiverClass;
    public static CallShowHolder holder;

    /**
     * Listens for call state only when the FM_265 check returns false, the config allows call
     * show, and READ_PHONE_STATE is granted. Otherwise an existing listener is detached.
     */
    public static void updatePhoneListener(Context context) {
        boolean dateAllow = CallShowConfig.getInstance(context).isCallShowAllowed();
        boolean allowAll = FeatureFlags.isFlagEnabled(context, "FM_265", CallShowConsent.isBasicAgreed());
        boolean permissionGranted = PermissionHelper.getInstance(context).isGranted(Manifest.permission.READ_PHONE_STATE);

        if ((!allowAll && dateAllow) && permissionGranted) {
            // One listener is reused, so LISTEN_NONE removes the same object that was registered.
            // Telephony exceptions are swallowed.
            if (CallListenerHolder.listener == null) {
                CallListenerHolder.listener = new CallStateListener(context);
            }
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                tm.listen(CallListenerHolder.listener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception ex) {
            }
        } else {
            if (CallListenerHolder.listener != null) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    tm.listen(CallListenerHolder.listener, PhoneStateListener.LISTEN_NONE);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * 激活与否
     * 1. 打开获取必要数据权限
     * 2. 打开 拨打电话/接听电话权限
     * 3. 总开关 CallShow 设置里是否允许来电秀
     */
    public static boolean isActivated(@NonNull Context context) {
        CallShowConfig cfg = CallShowConfig.getInstance(context);
        int callShowEnable = cfg.getInt("cs.enable", 0);
        // The remote value overrides "cs.enable", and only 1 counts as enabled.
        boolean callShowEnableFinal = (cfg.remoteConfig.getRemoteInt(cfg.context, "WGOeg2A", callShowEnable)
                == 1);

        Context ctx = context.getApplicationContext();

        boolean settingEnableAll = CallShowPrefs.getBoolean(ctx, "ap_key_settings_enable", callShowEnableFinal);
        // On the first call the computed default is stored, so later changes to the config no
        // longer change the user's setting.
        if (!CallShowPrefs.getBoolean(context, "ap_key_settings_first", false)) {
            CallShowPrefs.putBoolean(context, "ap_key_settings_first", true);
            CallShowPrefs.putBoolean(context, "ap_key_settings_enable", settingEnableAll);
        }

        boolean permission = PermissionHelper.getInstance(context).isGranted(Manifest.permission.READ_PHONE_STATE);
        // When data use is not allowed, activation also needs the FM_265 check to pass.
        if (CallShowConfig.getInstance(context).isDataAllowed()) {
            return settingEnableAll && permission;
        } else {
            return settingEnableAll && FeatureFlags.isFlagEnabled(context, "FM_265", CallShowConsent.isBasicAgreed()) && permission;
        }
    }

	public static void applyEnabled(@NonNull Context context, boolean enable) {
		Context applicationContext = context.getApplicationContext();
		appContext = applicationContext;
		if (appContext == null) {
			return;
		}
		if (TextUtils.isEmpty(packageName)) {
			packageName = appContext.getApplicationContext().getPackageName();
		}

		// Passing false does not mean disable: the outcome is then decided by the limit type, and
		// it can still end up true.
		if (!enable) {
			CallShowConfig cfg = CallShowConfig.getInstance(appContext);
			int limitType = cfg.getInt("limit.m.a.type", 4);
			int dynamicLimitType = cfg.remoteConfig.getRemoteInt(cfg.context, "YaUkbmg", limitType);
			// Values outside 0..4 become 4. A value of 0 falls to the default case and enables.
			if (dynamicLimitType < 0
                    || dynamicLimitType > 4) {
				dynamicLimitType = 4;
			}
			if (isActivated(appContext)) {
				switch (dynamicLimitType) {
					case 1:
						enable = ActivationChecker.check(appContext);
						break;
					case 2:
						enable = CallShowPrefs.getBoolean(appContext, "installed_app", false);
						break;
					case 3:
						enable = ActivationChecker.check(appContext) && CallShowPrefs.getBoolean(appContext, "installed_app", false);
						break;
					case 4:
						enable = (ActivationChecker.check(appContext)) || CallShowPrefs.getBoolean(appContext, "installed_app", false);
						break;
					default:
						enable = true;
				}
			} else {
				// When not activated, call show is always off, whatever the limit type.
				enable = false;
			}
		}

		if (appContext != null) {
			TextUtils.isEmpty(packageName);
		}
		CallShowReceiverManager holder = CallShowReceiverManager.getInstance(appContext);
		if (enable) {
			if (!CallShowReceiverManager.isReceiverRegistered()) {
				// The static flag stops a second receiver from being registered. The flag is set
				// only once the permission is granted, so a later call can retry.
				if (holder.context != null && !CallShowReceiverManager.receiverRegistered) {
					String[] permissions = {Manifest.permission.READ_PHONE_STATE};
					PermissionHelper prm = PermissionHelper.getInstance(holder.context);
					if (prm.areAllGranted(permissions)) {
						CallShowReceiverManager.receiverRegistered = true;
						holder.receiver = new PhoneListenerReceiver();
						holder.receiver.tracker = new PhoneStateTracker(holder.context);

						IntentFilter filter = new IntentFilter();
						// Both outgoing calls and phone state changes reach the same receiver.
						filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
						filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

						holder.context.registerReceiver(holder.receiver, filter);
					}
				}
			}
		} else {
			CallShowStopper.stop(appContext);
		}
	}

    public static void setSettingEnabled(@NonNull Context context, boolean enable) {
        // The setting is stored before any consent or permission check, so it persists even when
        // nothing starts.
        CallShowPrefs.putBoolean(context, "ap_key_settings_enable", enable);

        if (enable) {
            if (CoreUtils.isRestricted(context)) {
                if (CallShowConfig.getInstance(context).isDataAllowed()) {
                    String permission = Manifest.permission.READ_PHONE_STATE;
                    if (PermissionHelper.getInstance(context).isGranted(permission)) {
                        // Starts only with READ_PHONE_STATE granted. The full consent request
                        // follows either way.
                        applyEnabled(context, enable);
                    }
                    CallShowConsent.requestFullConsent(context, "settings");
                } else if (FeatureFlags.isFlagEnabled(context, "FM_265", CallShowConsent.isBasicAgreed())) {
                    if (PermissionHelper.getInstance(context).isGranted(Manifest.permission.READ_PHONE_STATE)) {
                        if (FeatureFlags.isFlagEnabled(context, "FM_265", CallShowConsent.isFullAgreed())) {
                            CallShowConsent.recordConsent(context, "settings");
                        }
                        // The toast and start happen only when the permission is already granted.
                        Toast toast = Toast.makeText(context, R.string.call_show_data_agree_all_data_toast, Toast.LENGTH_SHORT);
                        toast.show();
                        applyEnabled(context, enable);
                    } else {
                        if (FeatureFlags.isFlagEnabled(context, "FM_265", CallShowConsent.isFullAgreed())) {
                            CallShowConsent.requestFullConsent(context, "settings");
                        } else {
                            CallShowConsent.reportConsentShown(context, "settings");
                        }
                    }
                } else {
                    CallShowConsent.requestBasicConsent(context, "settings");
                }
            } else {
                if (PermissionHelper.getInstance(context).isGranted(Manifest.permission.READ_PHONE_STATE)) {
                    applyEnabled(context, enable);
                }
                CallShowConsent.requestFullConsent(context, "settings");
            }
        } else {
            CallShowStopper.stop(context);
        }
    }

    /**
     * Skips the consent checks in this class. applyEnabled still requires the permission before it
     * registers anything.
     */
    public static void enableCallShow(@NonNull Context context) {
        CallShowPrefs.putBoolean(context, "ap_key_settings_enable", true);
        applyEnabled(context, true);
    }

    public static void toggleSettings(@NonNull Context context, boolean enable) {
        CallShowPrefs.putBoolean(context, "ap_key_settings_enable", enable);
        if (enable) {
           // When data use is not allowed and the FM_265 check fails, enabling only stores the
           // setting.
           if (CallShowConfig.getInstance(context).isDataAllowed()) {
               applyEnabled(context, enable);
           } else if (FeatureFlags.isFlagEnabled(context, "FM_265", CallShowConsent.isBasicAgreed())) {
               applyEnabled(context, true);
           }
        } else {
            CallShowStopper.stop(context);
        }
    }

    public static ExposedDataWrapper getDataWrapper(Context context) {
        return DataWrapperUtils.getWrapper(context, "g_data_control_function_c", "call_show_feature");
    }

}
