package com.lanvavik.tools.booster.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.doit.aar.applock.activity.AppLockPasswordActivity;
import com.lanvavik.global.utils.Prefs;
import com.lanvavik.tools.booster.R;

/**
 * The home screen's side drawer: app lock and the desktop shortcut. An entry's hint dot
 * goes once the entry has been opened (the "sp_key_is_user_learned_*_drawer" prefs).
 */
public class HomeDrawer implements View.OnClickListener {
    public final Context context;
    public final View appLockDot;
    public final View shortcutsDot;
    private final Activity activity;
    private final DrawerLayout drawerLayout;

    public HomeDrawer(Activity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.drawerLayout = drawerLayout;
        appLockDot = drawerLayout.findViewById(R.id.drawer_app_lock_dot);
        shortcutsDot = drawerLayout.findViewById(R.id.drawer_shortcuts_dot);
        drawerLayout.findViewById(R.id.drawer_app_lock).setOnClickListener(this);
        drawerLayout.findViewById(R.id.drawer_shortcuts).setOnClickListener(this);
    }

    /** Closes the drawer when the home screen comes back, e.g. from the screen an entry opened. */
    public void refresh() {
        drawerLayout.closeDrawer(GravityCompat.START, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawer_app_lock:
                Prefs.putBoolean(context, "sp_key_is_user_learned_applock_drawer", true);
                appLockDot.setVisibility(View.GONE);
                AppLockPasswordActivity.start(activity);
                break;
            case R.id.drawer_shortcuts:
                Prefs.putBoolean(context, "sp_key_is_user_learned_desktop_shortcuts_drawer", true);
                shortcutsDot.setVisibility(View.GONE);
                HomeCardManager.createShortcut(context);
                break;
            default:
                break;
        }
    }
}
