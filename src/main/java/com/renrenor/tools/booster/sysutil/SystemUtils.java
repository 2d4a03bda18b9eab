/*
 * Static helpers around Android system services and files: guarded dialog handling, default-app
 * checks, memory figures read from /proc/meminfo, size formatting, store navigation, toasts and
 * app launching. The only shared state is the NumberFormat below, configured once in the static
 * block and used by formatByteSize. Most helpers swallow exceptions and report failure as null, -1
 * or false.
 */
package com.renrenor.tools.booster.sysutil;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenor.tools.booster.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.obvabex.common.utils.ServiceUtils;
import org.obvabex.common.utils.GPUtils;

public final class SystemUtils {
    /**
     * A default-locale formatter shared across calls; the static block caps it at two fraction
     * digits, so 1.234 prints as 1.23.
     */
    private static NumberFormat formatter = NumberFormat.getInstance();

    static {
        formatter.setMaximumFractionDigits(2);
    }

    /**
     * Skips showing when the dialog's context is a finishing activity or the dialog is already
     * visible; anything thrown by show is swallowed.
     */
    public static void showDialogSafely(Dialog dialog) {
        if (null == dialog) {
            return;
        }

        try {
            Context context = dialog.getContext();
            if (context != null) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing()) {
                        return;
                    }
                }
            }

            if (null != dialog && dialog.isShowing()) {
                return;
            }

            dialog.show();
        } catch (Throwable e) {
        }
    }


    /**
     * Dismisses only a visible dialog whose activity is not finishing; errors are swallowed.
     */
    public static void dismissDialogSafely(Dialog dialog) {
        if (null == dialog) {
            return;
        }

        try {
            Context context = dialog.getContext();
            if (context != null) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing()) {
                        return;
                    }
                }
            }

            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Calls Telephony.Sms.getDefaultSmsPackage through reflection and passes null as the receiver
     * because the method is static; any failure leaves the result null.
     */
    private static String getDefaultSmsPackageCompat(Context context) {
        String defPkg = null;
        try {
            Class<?> smsCls = Class.forName("android.provider.Telephony$Sms");
            Method getDefaultPkgMethod = smsCls.getMethod("getDefaultSmsPackage",
                    Context.class);
            Object defPkgObj = getDefaultPkgMethod.invoke(null, context);
            defPkg = (String) defPkgObj;
        } catch (Exception e) {
        }

        return defPkg;
    }


    public static String getDefaultSmsApp(Context context) {
        // From KitKat on, the platform reports the default SMS app directly; older versions scan
        // the handlers of an smsto SENDTO intent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getDefaultSmsPackageCompat(context);
        }

        String defPkg = null;
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("smsto", "", null));
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = manager.queryIntentActivities(
                smsIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (null != resolveInfos && resolveInfos.size() > 0) {
            for (ResolveInfo info : resolveInfos) {
                if (null == info) {
                    continue;
                }

                // A handler counts as the default when its package has at least one
                // preferred-activity entry; the first such package in query order wins, otherwise
                // the result is null.
                List<ComponentName> prefActList = new ArrayList<ComponentName>();
                manager.getPreferredActivities(new ArrayList<IntentFilter>(),
                        prefActList, info.activityInfo.packageName);
                if (prefActList.size() > 0) {
                    defPkg = info.activityInfo.packageName;
                    break;
                }
            }
        }

        return defPkg;
    }

    /**
     * Reads the MemTotal value in kB. Example: "MemTotal:   3876543 kB" split on runs of spaces
     * gives ["MemTotal:", "3876543", "kB"], so the result is 3876543. It stays -1 if the line is
     * absent or reading fails.
     */
    public static long getTotalMemory() {
        long memory = -1;
        BufferedReader r = null;
        try {
            r = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    line = line.split(" +")[1];
                    memory = Long.valueOf(line);
                    break;
                }
            }
        } catch (Exception e) {
            memory = -1;
        } finally {
            if (null != r) {
                try {
                    r.close();
                } catch (Exception e) {
                }
            }
        }
        return memory;
    }
    
    /* getAvailableMemory start */
    public static long getAvailableMemory() {
		long availableMemory = 0;
		BufferedReader r = null;
		try {
			r = new BufferedReader(new FileReader("/proc/meminfo"));
			String line;
			// count tracks how many of the three fields have been found; the loop breaks once the
			// third one arrives, in whatever order they appear.
			int count = 0;
			String memFreeStr = null;
			String buffersStr = null;
			String cachedStr = null;
			while ((line = r.readLine()) != null) {
				if (line.startsWith("MemFree")) {
					count++;
					line = line.split(" +")[1];
					memFreeStr = line;
					if (count < 3)
						continue;
				} else if (line.startsWith("Buffers")) {
					count++;
					line = line.split(" +")[1];
					buffersStr = line;
					if (count < 3)
						continue;
				} else if (line.startsWith("Cached")) {
					count++;
					line = line.split(" +")[1];
					cachedStr = line;
					if (count < 3)
						continue;

				} else {
					continue;
				}
				break;
			}
			// The sum is in kB. Example: 100000 free + 20000 buffers + 300000 cached gives 420000.
			// If any line is missing, its string stays null, Long.valueOf throws, and the catch
			// returns -1.
			availableMemory = Long.valueOf(memFreeStr) + Long.valueOf(buffersStr) + Long.valueOf(cachedStr);
		} catch (Exception e) {
			availableMemory = -1;
		} finally {
			if (null != r) {
				try {
					r.close();
				} catch (Exception e) {
				}
			}
		}
		return availableMemory;
	}
    /*getAvailableMemory end*/

    /**
     * Format mem size, B,KB,MB or GB will appended according the value
     */
    public static String formatByteSize(long size) {
        String memSize = null;

        // Zero returns a bare "0" with no unit.
        if (size == 0) {
            return "0";
        }

        // Uses 1024-based units. Example: 1536 gives 1.5KB and 5,000,000 gives 4.77MB. Anything
        // below 1024, negatives included, keeps the plain B suffix.
        if (size < 1024) {
            memSize = size + "B";
        } else if (size < 1024 * 1024) {
            memSize = formatter.format((float) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            memSize = formatter.format((float) size / 1024 / 1024) + "MB";
        } else {
            memSize = formatter.format((float) size / 1024 / 1024 / 1024) + "GB";
        }

        return memSize;
    }

    /**
     * Go to AppMarket with current package name
     */
    public static void goToAppMarket(Context context) {
        String packageName = context.getPackageName();

        // Tries the store app first and opens the store web page only when that returns false,
        // passing a string resource to the web fallback.
        if (!GPUtils.goLinkFromMarket(context, packageName, true)) {
            GPUtils.goLinkFromWebGp(context, packageName, R.string.no_browser_installed);
        }
    }


    public static void goToMarketWithChannel(Context context, String packageName, String locationChannel) {
        // A null or empty package name does nothing.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        if (!GPUtils.goLinkFromMarketWithChannel(context, packageName, true, locationChannel)) {
            GPUtils.goLinkFromWebGp(context, packageName, R.string.no_browser_installed);
        }
    }

    /**
     * Show Toast with difference duration
     */
    public static void showToastWithDuration(Context context, CharSequence hint,
                                             int duration) {

        // Builds a custom-view toast from toast_layout, so that layout must contain a TextView
        // with the id toast_text.
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toast_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.toast_text);
        textView.setText(hint);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * Show Toast with short duration
     */
    public static void showToast(Context context, CharSequence hint) {
        showToastWithDuration(context, hint, Toast.LENGTH_SHORT);
    }

    public final static boolean launchApp(Context ctx, String packageName) {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
        if (null != intent) {
            // NEW_TASK lets the start work from a non-activity context; the method returns false
            // if the package has no launch intent or the start throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                ctx.startActivity(intent);
            } catch (Exception e) {
                return false;
            }

            return true;
        }

        return false;
    }

    public static final boolean isAppProcessRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) ServiceUtils.getSystemService(context, Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();

        for (int i = 0, N = processInfos.size(); i < N; i++) {
            ActivityManager.RunningAppProcessInfo info = processInfos.get(i);
            // Only a process whose name exactly equals this app's package name counts; processes
            // named with a suffix do not match.
            if (info.processName.equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    private static List<InputMethodInfo> getInputMethodList(Context context) {
        List<InputMethodInfo> infoList = null;
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            infoList = inputMethodManager.getInputMethodList();
        } catch (Throwable e) {
        }
        return infoList;
    }


    private static List<ResolveInfo> queryHomeActivities(Context context) {
        List<ResolveInfo> infos = null;
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            infos = context.getPackageManager().queryIntentActivities(intent, 0);

        } catch (Throwable e) {
        }
        return infos;
    }

    public static boolean isDefaultLauncher(Context context, String packageName) {
        boolean result = false;
        List<ResolveInfo> infos = queryHomeActivities(context);
        if (infos != null && !infos.isEmpty()) {
            // Returns true only when exactly one activity handles HOME and it belongs to the
            // package; with several home apps installed the result is false even if the package is
            // the chosen one.
            if (infos.size() == 1) {
                ResolveInfo info = infos.get(0);
                if (info != null) {
                    result = info.activityInfo.packageName.equals(packageName);
                }
            }
        }
        return result;
    }

    public static boolean isDefaultInputMethod(Context context, String packageName) {
        boolean result = false;
        List<InputMethodInfo> infos = getInputMethodList(context);
        if (infos != null && !infos.isEmpty()) {
            // Returns true only when the system lists exactly one input method and it belongs to
            // the package.
            if (infos.size() == 1) {
                InputMethodInfo info = infos.get(0);
                if (info != null) {
                    result = info.getPackageName().equals(packageName);
                }
            }
        }
        return result;
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when no view has focus, because the window token comes from the focused
        // view.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
