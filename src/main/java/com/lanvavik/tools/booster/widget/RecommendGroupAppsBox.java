/*
 * A card view that offers, one at a time, a package from a fixed list that the user has not
 * installed, moving through the list on each refresh. refresh finds the next uninstalled package
 * after the index saved in Prefs, wrapping to the start when needed. It then fills the card
 * through createRecommendApp and setRecommendApp, or shows the empty view when every package is
 * installed. Last, it saves the chosen index, or -1, for the next call. The array order must match
 * the switch cases in createRecommendApp, because one index selects both the package and its
 * title, icon, description and tracking keys.
 */
package com.lanvavik.tools.booster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.global.utils.Prefs;
import com.lanvavik.launcher.track.Statistics;
import com.lanvavik.tools.booster.R;
import com.renrenor.tools.booster.sysutil.SystemUtils;

import org.obvabex.common.utils.PackageUtils;

/**
 * 推荐APP组件
 */
public class RecommendGroupAppsBox extends LinearLayout {
    private Button installButton;
    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;
    private View contentView;
    private TextView emptyView;

    /**
     * 点击事件对应项的，注意不可随意排序
     */
    public String[] recommendPackages = new String[]{
            "com.lanvavik.launcher",
            "com.lanvavik.tools.unreadtips",// unread
            "com.lanvavik.tools.flashtorch" // flash torch
    };
    /**
     * Cached copy of the saved index. getNextRecommendAppIndex rereads it from Prefs on every
     * call, so the value loaded in the constructor only matters until the first refresh.
     */
    private int lastRecommendIndex = -1;

    public RecommendGroupAppsBox(Context context) {
        super(context);
        initViews();
    }

    public RecommendGroupAppsBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

        // Only the attribute-set constructor loads the saved index; the one-argument constructor
        // keeps -1.
        lastRecommendIndex = Prefs.getInt(getContext(),
                "sp_key_last_recommend_app_index", -1);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.recommend_apps_view, this, true);
        installButton = (Button) findViewById(R.id.button_install);
        iconView = (ImageView) findViewById(R.id.imageView_icon);
        titleView = (TextView) findViewById(R.id.textView_title);
        descriptionView = (TextView) findViewById(R.id.textView_des);
        contentView = findViewById(R.id.content_view);
        emptyView = (TextView) findViewById(R.id.empty_view);

    }

    /**
     * The card shows nothing chosen until this runs; each further call moves on to the next
     * uninstalled package.
     */
    public void refresh() {
        // 获取下一个推荐APP
        int index = getNextRecommendAppIndex();
        if (index == -1) {
            //已无推荐APP，显示空界面
            contentView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        } else {
            // 设置推荐APP
            RecommendApp recommendApp = createRecommendApp(index);
            setRecommendApp(recommendApp);
            // 设置使用的界面
            contentView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        }

        // 保存推荐的项
        Prefs.putInt(getContext(), "sp_key_last_recommend_app_index", index);
    }

    /**
     * 获取下一个要推荐的APP
     */
    private int getNextRecommendAppIndex() {
        lastRecommendIndex = Prefs.getInt(getContext(),
                "sp_key_last_recommend_app_index", -1);

        // Resets saved values that are out of range. With 3 packages, a stored 3 or more, or a
        // value below -1, restarts the scan at 0. A stored 2 passes this check and makes the first
        // loop run zero times, so the wrap-around scan below does the work.
        if ((lastRecommendIndex + 1) > recommendPackages.length || (lastRecommendIndex + 1) < 0) {
            lastRecommendIndex = -1;
        }

        int index = -1;
        for (int i = lastRecommendIndex + 1; i < recommendPackages.length; i++) {
            boolean installed = PackageUtils.isInstalled(getContext(), recommendPackages[i]);
            if (!installed) {
                index = i;
                break;
            }
        }

        // Wraps to the start only when the first scan did not already begin at 0. For example,
        // with saved index 1 and only package 0 uninstalled, the first scan checks 2 and finds
        // nothing, and this scan returns 0. It can return the same index as last time when that
        // package is the only one left uninstalled.
        if(lastRecommendIndex != -1 && index == -1) {
            for (int i = 0; i < recommendPackages.length; i++) {
                boolean installed = PackageUtils.isInstalled(getContext(), recommendPackages[i]);
                if (!installed) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * 创建推荐的APP
     */
    private RecommendApp createRecommendApp(final int position) {
        // Each case records a count under its own key when the card is built and fills text and
        // icon from resources. It also attaches a listener that checks install state again at
        // click time: an installed package is launched, otherwise its market page opens and a
        // second count for that package is recorded. An index outside 0 to 2 returns an object
        // with null title, description and listener and an icon id of 0.
        RecommendApp recommendApp = new RecommendApp();
        switch (position) {
            case 0:
                Statistics.addCount(getContext(), 10018, 1);

                recommendApp.title = getResources().getString(R.string.recommend_apus_title);
                recommendApp.description = getResources().getString(R.string.recommend_apus_des);
                recommendApp.iconResId = R.drawable.apus_logo;
                recommendApp.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again on click because the package may have been installed after
                        // the card was filled.
                        boolean installed = PackageUtils.isInstalled(getContext(), recommendPackages[position]);
                        if (installed) {
                            SystemUtils.launchApp(getContext(), recommendPackages[position]);
                        } else {
                            SystemUtils.goToMarketWithChannel(getContext(), recommendPackages[position], null);

                            Statistics.addCount(getContext(), 10021, 1);
                        }
                    }
                };
                break;
            case 1:
                Statistics.addCount(getContext(), 10019, 1);

                recommendApp.title = getResources().getString(R.string.recommend_notification_title);
                recommendApp.description = getResources().getString(R.string.recommend_notification_des);
                recommendApp.iconResId = R.drawable.unread_ic_launcher;
                recommendApp.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean installed = PackageUtils.isInstalled(getContext(), recommendPackages[position]);
                        if (installed) {
                            SystemUtils.launchApp(getContext(), recommendPackages[position]);
                        } else {
                            SystemUtils.goToMarketWithChannel(getContext(), recommendPackages[position], null);

                            Statistics.addCount(getContext(), 10022, 1);
                        }
                    }
                };
                break;
            case 2:
                Statistics.addCount(getContext(), 10020, 1);

                recommendApp.title = getResources().getString(R.string.recommend_torch_title);
                recommendApp.description = getResources().getString(R.string.recommend_torch_des);
                recommendApp.iconResId = R.drawable.torch_ic_launcher;
                recommendApp.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean installed = PackageUtils.isInstalled(getContext(), recommendPackages[position]);
                        if (installed) {
                            SystemUtils.launchApp(getContext(), recommendPackages[position]);
                        } else {
                            SystemUtils.goToMarketWithChannel(getContext(), recommendPackages[position], null);

                            Statistics.addCount(getContext(), 10023, 1);
                        }
                    }
                };
                break;
        }
        return recommendApp;
    }

    /**
     * 显示推荐的APP
     */
    private void setRecommendApp(RecommendApp app) {
        // setOnClickListener replaces the previous listener, so the button always acts on the
        // package now shown.
        iconView.setImageResource(app.iconResId);
        titleView.setText(app.title);
        descriptionView.setText(app.description);
        installButton.setOnClickListener(app.clickListener);
    }

    /**
     * 推荐的APP
     */
    class RecommendApp {
        public int iconResId;
        public String title;
        public String description;
        public OnClickListener clickListener;
    }
}
