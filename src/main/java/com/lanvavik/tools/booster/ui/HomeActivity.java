/*
 * Runs the booster home screen, which has a navigation drawer, an app-lock shortcut button and a
 * RecyclerView of cards owned by a HomeCardManager. When the card list is still null, onResume
 * creates it with a single system info card, hands it to the adapter and posts message 1 to
 * uiHandler one second later. That message appends the extra cards once, including the clean card,
 * the cloud-gated cards, the tip, the app-lock and the app rows, and pushes the whole list back to
 * the adapter. On later resumes the clean card in slot 1 is inserted, replaced or removed, and
 * system and memory figures are refreshed. The cardsLoaded and exitPending flags and the hint
 * views are shared by the lifecycle callbacks, the click handler and the handler, and onStop drops
 * every pending message.
 */
package com.lanvavik.tools.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.commonlib.util.ToastUtils;
import com.lanvavik.global.utils.Prefs;
import com.lanvavik.launcher.track.Statistics;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.feedback.FeedbackManager;
import com.lanvavik.tools.booster.service.CoreService;
import com.lanvavik.tools.booster.service.MemoryHelper;
import com.renrenor.tools.booster.sysutil.SystemUtils;
import com.renrenor.tools.booster.sysutil.UiUtils;
import com.lanvavik.tools.booster.widget.home.AppItemLoader;
import com.lanvavik.tools.booster.widget.home.HomeListAdapter;
import com.lanvavik.tools.booster.widget.home.card.ActionCard;
import com.lanvavik.tools.booster.widget.home.card.AppListItem;
import com.lanvavik.tools.booster.widget.home.card.AppLockCard;
import com.lanvavik.tools.booster.widget.home.card.BannerCard;
import com.lanvavik.tools.booster.widget.home.card.BaseCard;
import com.lanvavik.tools.booster.widget.home.card.CleanCard;
import com.lanvavik.tools.booster.widget.home.card.InfoCard;
import com.lanvavik.tools.booster.widget.home.card.RankingHorizontalCard;
import com.lanvavik.tools.booster.widget.home.card.RankingVerticalCard;
import com.lanvavik.tools.booster.widget.home.card.SystemInfoCard;
import com.lanvavik.tools.booster.widget.home.card.TipCard;
import com.cloud.config.prop.CloudConfig;
import com.doit.aar.applock.activity.AppLockPasswordActivity;
import com.doit.aar.applock.track.AppLockTracker;
import com.doit.aar.applock.utils.AppLockUtils;
import com.doit.aar.applock.utils.AppListCache;
import com.rubbish.cache.scanner.ScanResultCache;
import com.rubbish.cache.stats.CacheStats;
import com.rubbish.info.device.DeviceInfoProvider;
import com.sdk.helper.core.SdkHelper;
import com.sdk.helper.core.SdkHelperFactory;

import org.obvabex.common.thread.ThreadPool;
import org.obvabex.common.utils.PackageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Also acts as the click listener for the settings button and the app-lock button. Clicks on any
 * other view id fall through with no effect.
 */
public class HomeActivity extends ProcessBaseActivity implements View.OnClickListener {

    /**
     * Set the first time message 1 is handled. Until then every onResume posts message 1 again, so
     * a load that onStop cancelled is retried on the next resume.
     */
    private boolean cardsLoaded;
    private FrameLayout contentFrame;
    private DrawerLayout drawerLayout = null;
    /**
     * refreshHints reads this helper's dot views and context directly, so it must be built in
     * onCreate before the first onResume or message 3 can reach refreshHints.
     */
    private HomeDrawer drawerHelper = null;
    private Context appContext = null;
    private RecyclerView homeList = null;
    /**
     * Created in onCreate and used without null checks by onResume and the handler, so it must
     * exist before either of them runs.
     */
    private HomeCardManager cardManager = null;
    private SdkHelper sdkHelper;
    /**
     * True only during the two-second window after a first back press. A second press inside the
     * window finishes the activity, and both message 2 and onStop set it back to false.
     */
    private boolean exitPending = false;
    /**
     * Looked up only when the bird animation starts. If the layout has no such view it stays null,
     * and onLayout and onFly then do nothing.
     */
    private ImageView birdImage;
    /**
     * Dot on the settings button. refreshHints keeps it visible until both drawer hints have been
     * learned.
     */
    private ImageView settingsHintIcon;
    private ImageView appLockButton;

    /**
     * A Handler built with no arguments binds to the thread that constructs the activity, which is
     * the main thread, so every message runs on the UI thread where the adapter and card lists can
     * be changed. Message 1 loads the extra cards, message 2 closes the exit window and message 3
     * refreshes the hint dots.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 显示卡片
                    cardsLoaded = true;
                    // A non-null extraCards works as a once-only guard. If two message 1s are
                    // queued, for example after a pause and resume without a stop, the second one
                    // finds the list already set and adds nothing.
                    if (cardManager.extraCards == null) {
                        cardManager.extraCards = new ArrayList<>();

                        /*---[残留清理卡片]---*/
                        {
                            // createCleanCard may return null, and then no clean card is added.
                            // When it returns a card, that card is the first extra one, so it
                            // lands at index 1 right after the system info card, which is the slot
                            // onResume later checks and replaces.
                            BaseCard card = cardManager.createCleanCard();
                            if (card != null) {
                                String pkg = ((CleanCard) card).packageName;
                                // A stats event is logged only for these two package names. A
                                // clean card for any other package is added without logging.
                                if ("com.whatsapp".equals(pkg)) {
                                    CacheStats.log(10214);
                                } else if ("com.facebook.katana".equals(pkg)) {
                                    CacheStats.log(10215);
                                }
                                cardManager.extraCards.add(card);
                            }
                        }

                        /*---[创建超级加速卡]---*/
                        {
                            // Each cloud-gated card below has its own integer switch under
                            // common_prop. Only the value 1 turns a card on, and the default of 0
                            // leaves it out, so with no config none of these gated cards appear.
                            if (CloudConfig.getInt(cardManager.context, "common_prop", "home_is_show_card_super_boost", 0) == 1) {
                                ArrayList<BaseCard> extraCards = cardManager.extraCards;
                                if (extraCards != null) {
                                    // The size is treated as kilobytes and multiplied by 1024
                                    // before formatting, so a value of 2048 is shown as the
                                    // formatted size of 2097152 bytes. A size of zero skips the
                                    // card entirely.
                                    final long size = cardManager.getSuperBoostSize();
                                    if (size != 0) {
                                        InfoCard card = new InfoCard(38);
                                        card.title = cardManager.context.getString(R.string.booster_title_name);
                                        card.titleColor = Color.parseColor("#444444");
                                        card.content = Html.fromHtml(String.format(cardManager.context.getString(R.string.string_boost_card_list_item_card_4_cpu_super_boost_content), SystemUtils.formatByteSize(size * 1024L)));
                                        card.contentColor = Color.parseColor("#88444444");
                                        // The rate button appears only when its own cloud switch
                                        // is 1, neither rating preference has been set and the
                                        // com.android.vending package is installed. In every other
                                        // case the card shows text and an image only.
                                        if ((CloudConfig.getInt(cardManager.context, "common_prop", "home_is_show_card_super_boost_btn", 0) == 1) && !Prefs.getBoolean(cardManager.context, "five_start_given", false) && !Prefs.getBoolean(cardManager.context, "key_show_rate_us", false) && PackageUtils.isInstalled(cardManager.context, "com.android.vending")) {
                                            card.showButton = true;
                                        }
                                        // The button colors and text are applied only when the
                                        // button is shown, so a hidden button keeps the card's
                                        // defaults.
                                        if (card.showButton) {
                                            card.buttonText = cardManager.context.getString(R.string.rate_btn_right);
                                            card.buttonBackgroundRes = R.drawable.shaped_color_bg_1a99ff;
                                            card.buttonTextColor = Color.WHITE;
                                        }
                                        card.imageRes = R.drawable.boost_card_list_item_card_4_img_super_boost;
                                        card.showImage = true;
                                        card.clickListener = cardManager.cardClickListener;
                                        extraCards.add(card);
                                    }
                                }
                            }
                        }


                        /*---[五星好评卡]---*/
                        {
                            if (CloudConfig.getInt(cardManager.context, "common_prop", "home_is_show_card_five_star", 0) == 1) {
                                ArrayList<BaseCard> extraCards = cardManager.extraCards;
                                if (extraCards != null) {
                                    // This card is added whenever the rate-us preference is unset
                                    // and the same package is installed. Unlike the super boost
                                    // button it does not check five_start_given.
                                    if (!Prefs.getBoolean(cardManager.context, "key_show_rate_us", false) && PackageUtils.isInstalled(cardManager.context, "com.android.vending")) {
                                        BannerCard card = new BannerCard();
                                        card.backgroundRes = R.drawable.boost_card_list_item_card_3_bg_five_star;
                                        card.maskColor = Color.TRANSPARENT;
                                        card.textColor = Color.WHITE;
                                        card.isFiveStar = true;
                                        card.clickListener = cardManager.cardClickListener;
                                        extraCards.add(card);
                                    }
                                }
                            }
                        }

                        /*---[游戏加速卡]---*/
                        {
                            if (CloudConfig.getInt(cardManager.context, "common_prop", "home_is_show_card_game_accelerate", 0) == 1) {
                                ArrayList<BaseCard> extraCards = cardManager.extraCards;
                                if (extraCards != null) {
                                    ActionCard card = new ActionCard();
                                    card.backgroundRes = R.drawable.boost_card_list_item_card_2_bg_game_accelerate;
                                    card.title = cardManager.context.getString(R.string.string_boost_card_list_item_card_2_game_accelerate_title);
                                    card.content = cardManager.context.getString(R.string.string_boost_card_list_item_card_2_game_accelerate_content);
                                    card.buttonText = cardManager.context.getString(R.string.boost_btn);
                                    // This ActionCard class is also used for the update card
                                    // below, which sets the flag to false. This flag is the only
                                    // field that tells the two kinds of card apart.
                                    card.isBoostAction = true;
                                    card.clickListener = cardManager.cardClickListener;
                                    extraCards.add(card);
                                }
                            }
                        }

                        /*---[新版本更新卡]---*/
                        {
                            if (CloudConfig.getInt(cardManager.context, "common_prop", "home_is_show_card_new_version_release", 0) == 1) {
                                ArrayList<BaseCard> extraCards = cardManager.extraCards;
                                if (extraCards != null) {
                                    ActionCard card = new ActionCard();
                                    card.backgroundRes = R.drawable.boost_card_list_item_card_2_bg_new_version_release;
                                    // The title and content are fixed English literals rather than
                                    // string resources, so they show the same in every locale.
                                    card.title = "New version detected";
                                    card.content = "The latest version can provide better service for you. Update now!";
                                    card.buttonText = cardManager.context.getString(R.string.update_dialog_download);
                                    card.isBoostAction = false;
                                    card.clickListener = cardManager.cardClickListener;
                                    extraCards.add(card);
                                }
                            }
                        }


                        /*---[升级新版本卡]---*/
                        {
                            if (CloudConfig.getInt(cardManager.context, "common_prop", "home_is_show_card_upgrade_new_version", 0) == 1) {
                                ArrayList<BaseCard> extraCards = cardManager.extraCards;
                                if (extraCards != null) {
                                    BannerCard card = new BannerCard();
                                    card.backgroundRes = R.drawable.boost_card_list_item_card_3_bg_upgrade_new_version;
                                    // This card shares the BannerCard class with the five-star
                                    // card. Setting isFiveStar to false is what separates the two.
                                    card.isFiveStar = false;
                                    card.clickListener = cardManager.cardClickListener;
                                    extraCards.add(card);
                                }
                            }
                        }

                        /*---[超级省电卡]---*/
                        {
                            if (CloudConfig.getInt(cardManager.context, "common_prop", "home_is_show_card_super_power_save", 0) == 1) {
                                ArrayList<BaseCard> extraCards = cardManager.extraCards;
                                if (extraCards != null) {
                                    InfoCard card = new InfoCard(35);
                                    card.backgroundRes = R.drawable.boost_card_list_item_card_4_bg_super_power_save;
                                    card.title = cardManager.context.getString(R.string.string_boost_card_list_item_card_4_super_power_save_title);
                                    card.content = cardManager.context.getString(R.string.string_boost_card_list_item_card_4_super_power_save_content);
                                    card.buttonText = cardManager.context.getString(R.string.string_boost_card_list_item_card_4_super_power_save_btn_text);
                                    card.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                                    card.showButton = true;
                                    card.showImage = false;
                                    card.clickListener = cardManager.cardClickListener;
                                    extraCards.add(card);
                                }
                            }
                        }

                        /*---[手机状态覆盖卡片]---*/
                        {
                            if (CloudConfig.getInt(cardManager.context, "common_prop", "home_is_show_card_phone_status", 0) == 1) {
                                ArrayList<BaseCard> extraCards = cardManager.extraCards;
                                if (extraCards != null) {
                                    InfoCard card = new InfoCard(36);
                                    card.backgroundRes = R.drawable.boost_card_list_item_card_4_bg_phone_status;
                                    card.title = cardManager.context.getString(R.string.string_boost_card_list_item_card_4_phone_status_title);
                                    // The memory figure is boostableMemoryMb as it stands at load
                                    // time, shown in yellow after the clean label. For example,
                                    // 350 shows the label followed by a yellow " 350MB RAM". The
                                    // figure is not updated on later resumes.
                                    card.content = Html.fromHtml(cardManager.context.getString(R.string.string_boost_dialog_btn_clean) + "<font color='yellow'> " + cardManager.boostableMemoryMb + "MB RAM</font>");
                                    card.contentColor = Color.WHITE;
                                    card.buttonText = cardManager.context.getString(R.string.string_boost_card_list_item_card_4_phone_status_btn_text);
                                    card.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                                    card.contentTextSize = 16;
                                    card.showButton = true;
                                    card.showImage = false;
                                    card.clickListener = cardManager.cardClickListener;
                                    extraCards.add(card);
                                }
                            }
                        }

                        {
                            // This card is gated by home_is_show_card_start_boost. Its
                            // authorization label sits on a white button with dark text, over a
                            // full background image with no side image.
                            if (CloudConfig.getInt(cardManager.context, "common_prop", "home_is_show_card_start_boost", 0) == 1) {
                                ArrayList<BaseCard> extraCards = cardManager.extraCards;
                                if (extraCards != null) {
                                    InfoCard card = new InfoCard(37);
                                    card.backgroundRes = R.drawable.boost_card_list_item_card_4_bg_start_booost;
                                    card.title = cardManager.context.getString(R.string.super_boost);
                                    card.content = cardManager.context.getString(R.string.super_boost_description);
                                    card.buttonText = cardManager.context.getString(R.string.authorization_btn);
                                    card.buttonBackgroundRes = R.drawable.bg_btn_little_corner_2dip_color_ffffff;
                                    card.buttonTextColor = Color.parseColor("#444444");
                                    card.showButton = true;
                                    card.showImage = false;
                                    card.clickListener = cardManager.cardClickListener;
                                    extraCards.add(card);
                                }
                            }
                        }

                        /*---[CPU降温卡]---*/
                        {
                            if (CloudConfig.getInt(cardManager.context, "common_prop", "home_is_show_card_cpu_cool_down", 0) == 1) {
                                ArrayList<BaseCard> extraCards = cardManager.extraCards;
                                if (extraCards != null) {
                                    InfoCard card = new InfoCard(39);
                                    card.title = cardManager.context.getString(R.string.cpu_cooler);
                                    card.titleColor = Color.parseColor("#444444");
                                    card.content = cardManager.context.getString(R.string.string_boost_card_list_item_card_4_cpu_cool_down_content);
                                    card.contentColor = Color.parseColor("#88444444");
                                    card.buttonText = cardManager.context.getString(R.string.string_boost_card_list_item_card_4_cpu_cool_down_btn_text);
                                    card.buttonBackgroundRes = R.drawable.shaped_color_bg_1a99ff;
                                    card.buttonTextColor = Color.WHITE;
                                    card.showButton = true;
                                    card.imageRes = R.drawable.boost_card_list_item_card_4_img_cpu_cool_down;
                                    card.showImage = true;
                                    card.clickListener = cardManager.cardClickListener;
                                    extraCards.add(card);
                                }
                            }
                        }



                        /*---[多个权威排行卡-垂直展示]---*/
                        {
                            // The vertical and horizontal ranking cards have separate switches, so
                            // both can be shown at once, one after the other.
                            if (CloudConfig.getInt(cardManager.context, "common_prop", "home_is_show_card_power_consume_ranking_list_vertical", 0) == 1) {
                                ArrayList<BaseCard> extraCards = cardManager.extraCards;
                                if (extraCards != null) {
                                    RankingVerticalCard card = new RankingVerticalCard();
                                    card.clickListener = cardManager.cardClickListener;
                                    extraCards.add(card);
                                }
                            }
                        }

                        /*---[多个权威排行卡-水平展示]---*/
                        {
                            if (CloudConfig.getInt(cardManager.context, "common_prop", "home_is_show_card_power_consume_ranking_list_horizontal", 0) == 1) {
                                ArrayList<BaseCard> extraCards = cardManager.extraCards;
                                if (extraCards != null) {
                                    RankingHorizontalCard card = new RankingHorizontalCard();
                                    card.clickListener = cardManager.cardClickListener;
                                    extraCards.add(card);
                                }
                            }
                        }

                        /*---[建议额外加速的应用]---*/
                        {
                            // The tip card is not cloud-gated and is added whenever the activity
                            // reference is set. The whole card and its button share one
                            // AddUnexpectedAppsListener instance, so a tap on either does the same
                            // thing.
                            TipCard tipCard = new TipCard();
                            if (cardManager.activity != null) {
                                tipCard.title = cardManager.activity.getString(R.string.boost_unexpected_apps_title);
                                tipCard.summary = cardManager.activity.getString(R.string.boost_unexpected_apps_summary);
                                tipCard.buttonText = cardManager.activity.getString(R.string.boost_button_add);
                                tipCard.buttonClickListener = new HomeCardManager.AddUnexpectedAppsListener(cardManager);
                                tipCard.clickListener = tipCard.buttonClickListener;
                                tipCard.iconRes = R.drawable.tips_ignore;
                                cardManager.extraCards.add(tipCard);
                            }
                        }

                        /*---[应用保护卡]---*/
                        {
                            // This card is offered only while app lock has never been used. It is
                            // added before its items exist so its place in the list is fixed. The
                            // items then come either from AppListCache straight away or from a
                            // background AppLockItemsLoader that is handed this card.
                            if (!AppLockUtils.isAppLockUsed(cardManager.context)) {
                                ArrayList<BaseCard> extraCards = cardManager.extraCards;
                                if (extraCards != null) {
                                    AppLockCard card = new AppLockCard();
                                    card.appItems = null;
                                    card.clickListener = cardManager.cardClickListener;
                                    card.isLoaded = false;
                                    extraCards.add(card);
                                    // isLoaded becomes true here only on the cached path. On the
                                    // background path the flag stays false and the loader is given
                                    // the card itself, so it can fill in the items after the list
                                    // has been shown.
                                    if (AppListCache.apps != null && !AppListCache.apps.isEmpty()) {
                                        card.appItems = HomeCardManager.buildAppList(AppListCache.apps);
                                        card.isLoaded = true;
                                    } else {
                                        // 缓存为空时在后台加载
                                        ThreadPool.getInstance().execute(new HomeCardManager.AppLockItemsLoader(cardManager, card));
                                    }
                                }
                            }
                        }


                        /*===[应用列表卡]===*/
                        if (cardManager.activity != null) {
                            // This load runs on the UI thread inside the handler, called with 4.
                            // Each returned item becomes its own list row rather than being
                            // grouped into one card.
                            List<AppListItem> appList = AppItemLoader.load(cardManager.activity.getApplicationContext(), 4);
                            if (!appList.isEmpty()) {
                                for (AppListItem item : appList) {
                                    cardManager.extraCards.add(item);
                                }
                            }
                        }

                        /*---[用户反馈卡]---*/
                        {
                            // The feedback card sets button text but keeps the button hidden, so
                            // taps reach its listener only through the card itself.
                            if (CloudConfig.getInt(cardManager.context, "common_prop", "home_is_show_card_feedback", 0) == 1) {
                                ArrayList<BaseCard> extraCards = cardManager.extraCards;
                                if (extraCards != null) {
                                    InfoCard card = new InfoCard(34);
                                    card.title = cardManager.context.getString(R.string.string_boost_card_list_item_card_1_feedback_title);
                                    card.content = cardManager.context.getString(R.string.string_boost_card_list_item_card_1_feedback_content);
                                    card.buttonText = cardManager.context.getString(R.string.string_boost_card_list_item_card_1_feedback_title);
                                    card.showButton = false;
                                    card.imageRes = R.drawable.boost_card_list_item_card_1_icon_feedback;
                                    card.showImage = true;
                                    card.titleColor = Color.parseColor("#444444");
                                    card.contentColor = Color.parseColor("#88444444");
                                    card.clickListener = cardManager.cardClickListener;
                                    extraCards.add(card);
                                }
                            }
                        }
                        // cards is non-null here because onResume creates it before posting
                        // message 1. The extra cards are appended after whatever it already holds,
                        // and the adapter gets the full list once, after every card above has been
                        // added.
                        cardManager.cards.addAll(cardManager.extraCards);
                        cardManager.adapter.setData(cardManager.cards);
                    }
                    break;
                case 2:
                    // 设置不退出标识
                    exitPending = false;
                    break;
                case 3:
                    // Re-reads the learned-hint preferences, so the drawer and settings dots match
                    // them.
                    refreshHints();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the item decoration, the bird margin maths and the preference reads, which
        // outlive any single callback.
        appContext = getApplicationContext();
        setContentView(R.layout.booster_activity_home);
        // The settings button toggles the drawer through onClick rather than through a listener of
        // its own.
        findViewById(R.id.settings).setOnClickListener(this);
        appLockButton = (ImageView) findViewById(R.id.action_app_lock);
        settingsHintIcon = (ImageView) findViewById(R.id.setting_icon_ponit);
        appLockButton.setOnClickListener(this);

        // Drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Built before refreshHints can run from onResume or from message 3, both of which read
        // its dot views.
        drawerHelper = new HomeDrawer(this, drawerLayout);
        // Home List
        homeList = (RecyclerView) findViewById(R.id.home_list);
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);

        // 初始化列表间隔
        homeList.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                            RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);

                        switch (parent.getChildViewHolder(view).getItemViewType()) {
                            case 14:
                                outRect.set(0, 0, 0, UiUtils.dpToPx(appContext, 12));
                                break;
                            default:
                                int offset = UiUtils.dpToPx(appContext, 0);
                                outRect.set(offset, 0, offset, offset);
                                break;
                        }
                    }
                }
        );


        // 初始化卡片
        cardManager = new HomeCardManager(this, homeList);
        // The bird needs its cloud switch set to 1. While the stored value is still 1 it always
        // shows. After that it shows when a random float in [0,1) is at most
        // home_init_bird_probably, so the default of 0.2 shows it on about one start in five.
        if (CloudConfig.getInt(this, "common_prop", "can_show_home_init_bird", 0) == 1) {
            if (Prefs.getInt(appContext, "sp_show_bird_anim", 1) == 1 ||
                    new Random().nextFloat() <= CloudConfig.getFloat(this, "common_prop", "home_init_bird_probably", 0.2f)) {
                // Storing 2 ends the guaranteed showing, so later starts depend only on the random
                // draw.
                Prefs.putInt(appContext, "sp_show_bird_anim", 2);
                // The adapter drives these callbacks through its birdAnimListener field. The
                // listener is installed only when the bird has been chosen for this start.
                HomeListAdapter.BirdAnimListener listener = new HomeListAdapter.BirdAnimListener() {
                    @Override
                    public void onStart() {
                        birdImage = (ImageView) findViewById(R.id.content_frame_bird_img);
                        if (birdImage != null) {
                            birdImage.setVisibility(View.VISIBLE);
                            // The view's background must be an AnimationDrawable, or this cast
                            // throws. Starting it makes the frame animation play while the bird is
                            // visible.
                            final AnimationDrawable animDrawable = (AnimationDrawable) birdImage.getBackground();
                            animDrawable.start();
                        }
                    }

                    @Override
                    public void onLayout(int y) {
                        if (birdImage != null) {
                            int height = birdImage.getHeight();
                            // A height of zero means the image has not been measured yet and the
                            // margin would be wrong, so this call is skipped and a later call sets
                            // the position.
                            if (height == 0)
                                return;
                            birdImage.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) birdImage.getLayoutParams();
                            // Lines the bird up with y measured from the top of contentFrame. For
                            // a 100 px bird, an 1800 px frame, y of 600 and a density of 1, the
                            // margin is 100 + 1800 − 600 − 48 + 4 = 1256 px.
                            lps.bottomMargin = height + contentFrame.getHeight() - y - UiUtils.dpToPx(appContext, 48) + UiUtils.dpToPx(appContext, 4);
                            birdImage.setLayoutParams(lps);
                        }

                    }

                    @Override
                    public void onFly() {
                        if (birdImage != null) {
                            Random random = new Random();
                            // offsetX is between −999 and 999 with a random sign. offsetY is
                            // between −3000 and −1501 because nextInt(1500) gives 0 to 1499, so
                            // the bird always flies up and off screen.
                            int offsetX = random.nextInt(1000) * (Math.random() > 0.5 ? 1 : -1);
                            int offsetY = -(3000 - random.nextInt(1500));
                            // The tilt is the angle of the flight path from vertical, in whole
                            // degrees. For x = 800 and y = −1500 the distance is 1700,
                            // asin(800/1700) is about 28.07°, and that rounds to 28. A leftward x
                            // gives a negative angle.
                            int degree = Math.round((float) (Math.asin(offsetX / Math.sqrt(offsetX * offsetX + offsetY * offsetY)) / Math.PI * 180));
                            degree += (Math.random() > 0.5 ? 0 : (90.0 * Math.random() > 0.5 ? 1 : -1));

                            // All three animators last 1300 ms and run together. X speeds up, the
                            // rotation slows as it moves from the current angle to the target, and
                            // Y first dips slightly (anticipate, tension 0.8) and then shoots
                            // upward.
                            ObjectAnimator translationX = ObjectAnimator.ofFloat(birdImage, "translationX", 0f, offsetX).setDuration(1300);
                            translationX.setInterpolator(new AccelerateInterpolator());
                            ObjectAnimator rotation = ObjectAnimator.ofFloat(birdImage, "rotation", degree).setDuration(1300);
                            rotation.setInterpolator(new DecelerateInterpolator());
                            ObjectAnimator translationY = ObjectAnimator.ofFloat(birdImage, "translationY", 0f, offsetY).setDuration(1300);
                            translationY.setInterpolator(new AnticipateInterpolator(0.8f));

                            AnimatorSet set = new AnimatorSet();
                            set.playTogether(translationX, translationY, rotation);
                            set.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (birdImage != null) {
                                        // When the flight ends the image is taken out of
                                        // contentFrame, so the bird leaves the layout.
                                        birdImage.clearAnimation();
                                        contentFrame.removeView(birdImage);
                                    }
                                }
                            });
                            set.start();
                        }
                    }
                };
                cardManager.adapter.birdAnimListener = listener;
            }
        }

        // The first hint plays one second after creation so that the screen can lay out first.
        // onRestart plays it again with a shorter delay.
        showAppLockHint(1000);


        // Initialised with the application context so it does not hold on to this activity.
        FeedbackManager.init(getApplicationContext());


        // Any exception from creating or starting the helper is caught and ignored, so onCreate
        // carries on. If create throws, sdkHelper stays null.
        try {
            sdkHelper = SdkHelperFactory.create(getApplicationContext());
            sdkHelper.start();
        } catch (Exception e) {
        }

        // Sends the index-files action to CoreService on every creation of this activity.
        Intent coreService = new Intent(getApplicationContext(), CoreService.class);
        coreService.setAction("action_index_files");
        startService(coreService);

        Statistics.addCount(getApplicationContext(), 10117, 1);

        // Uses the base class's setStatusBarColor to paint the status bar dark blue.
        setStatusBarColor(getResources().getColor(R.color.sky_dark_blue));
    }

    /**
     * Plays only until the app-lock button has been tapped once, which sets the learned
     * preference. The button rises from 50 to −120 px of translationY in 300 ms and then bounces
     * back to 0 over 1000 ms, after the given delay.
     */
    private void showAppLockHint(final long showDelayMillis) {
        if (!Prefs.getBoolean(appContext, "sp_key_is_user_learned_applock_action_or_card", false)) {
            // 动画演示
            ObjectAnimator rise = ObjectAnimator.ofFloat(appLockButton, "translationY", new float[]{50, -120});
            rise.setDuration(300);
            rise.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator bounce = ObjectAnimator.ofFloat(appLockButton, "translationY", new float[]{-120, 0});
            bounce.setDuration(1000);
            bounce.setInterpolator(new BounceInterpolator());

            AnimatorSet set = new AnimatorSet();
            set.setStartDelay(showDelayMillis);
            // Sequential play makes the bounce start at −120, exactly where the rise ends, so the
            // button does not jump.
            set.playSequentially(rise, bounce);
            set.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each drawer dot is hidden once its own learned preference is true. The settings dot stays
     * visible until both are learned; for example, if app lock is learned but shortcuts are not,
     * it still shows.
     */
    private void refreshHints() {
        // 抽屉引导刷新
        HomeDrawer drawer = drawerHelper;
        // The dots may be absent from the drawer layout, so each one is updated only when it
        // exists.
        if (drawer.appLockDot != null) {
            drawer.appLockDot.setVisibility(Prefs.getBoolean(drawer.context, "sp_key_is_user_learned_applock_drawer", false) ? View.GONE : View.VISIBLE);
        }
        if (drawer.shortcutsDot != null) {
            drawer.shortcutsDot.setVisibility(Prefs.getBoolean(drawer.context, "sp_key_is_user_learned_desktop_shortcuts_drawer", false) ? View.GONE : View.VISIBLE);
        }
        // drawer.refresh is called after the dot visibilities are set.
        drawer.refresh();
        if (settingsHintIcon != null) {
            boolean learnedAppLock = Prefs.getBoolean(appContext, "sp_key_is_user_learned_applock_drawer", false);
            boolean learnedDesktopShortcuts = Prefs.getBoolean(appContext, "sp_key_is_user_learned_desktop_shortcuts_drawer", false);
            settingsHintIcon.setVisibility((learnedAppLock && learnedDesktopShortcuts) ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hints are refreshed on every resume, so a preference changed on another screen shows up
        // when the user returns.
        refreshHints();

        // Clears a boosting state that may have been left on when the user went to another screen.
        if (cardManager.systemInfoCard != null) {
            cardManager.systemInfoCard.isBoosting = false;
        }

        // refresh cleanable card.
        if (cardManager.cards != null && cardManager.cards.size() > 1) {
            // When slot 1 holds something other than a clean card, a fresh clean card is inserted
            // in front of it if one can be built, and everything else moves down by one.
            if (cardManager.cards.get(1).getType() != 40) {
                BaseCard card = cardManager.createCleanCard();
                if (card != null) {
                    String pkg = ((CleanCard) card).packageName;
                    if ("com.whatsapp".equals(pkg)) {
                        CacheStats.log(10214);
                    } else if ("com.facebook.katana".equals(pkg)) {
                        CacheStats.log(10215);
                    }
                    cardManager.cards.add(1, card);
                }
            } else {
                // replace the first cleanable card, with others...
                CleanCard card = (CleanCard) cardManager.cards.get(1);
                // nextCleanCard may give a replacement for the current clean card. Without a
                // replacement the card stays only if keepInstalledCards is set and its package is
                // still installed; otherwise slot 1 is removed.
                BaseCard newCard = cardManager.nextCleanCard(card, cardManager.keepInstalledCards);
                if (newCard != null) {
                    cardManager.cards.set(1, newCard);
                } else if (cardManager.keepInstalledCards && PackageUtils.isInstalled(cardManager.context, card.packageName)) {
                    // DO NOTHING
                } else {
                    cardManager.cards.remove(1);
                }
            }
        }

        if (cardManager.systemInfoCard != null) {
            // Used memory is refreshed on each resume as totalMemory times the usage ratio. For
            // example, 2048000000 bytes at a ratio of 0.5 gives 1024000000.
            cardManager.systemInfoCard.usedMemory = (long) (cardManager.systemInfoCard.totalMemory * MemoryHelper.getUsageRatio(cardManager.context, 2));
        }

        // This first-time setup creates the list with only the system info card. The rest of the
        // cards arrive later through message 1.
        if (cardManager.cards == null) {
            cardManager.cards = new ArrayList<>();
            cardManager.systemInfoCard = new SystemInfoCard();
            cardManager.systemInfoCard.boostListener = new HomeCardManager.BoostClickListener(cardManager);
            cardManager.systemInfoCard.detailListener = new HomeCardManager.DetailClickListener(cardManager);
            cardManager.systemInfoCard.shortcutsListener = new HomeCardManager.ShortcutsClickListener(cardManager);

            // The manager itself is the card's callback, so events from the card go back to the
            // same manager that holds the list.
            cardManager.systemInfoCard.callback = cardManager;
            // SystemUtils.getTotalMemory gives KB, scaled by 1024, so 2000000 becomes 2048000000.
            cardManager.systemInfoCard.totalMemory = SystemUtils.getTotalMemory() * 1024L;
            cardManager.systemInfoCard.usedMemory = (long) (cardManager.systemInfoCard.totalMemory * MemoryHelper.getUsageRatio(cardManager.context, 2));
            DeviceInfoProvider.DeviceInfo memoryInfo = null;
            // Any failure of the device query is ignored. The storage fields then keep the card's
            // defaults.
            try {
                memoryInfo = DeviceInfoProvider.query();
            } catch (Exception e) {
            }
            cardManager.systemInfoCard.isBoosting = false;
            if (memoryInfo != null && memoryInfo.storage != null) {
                // Used space is total minus free. For example, a total of 64000 and a free amount
                // of 20000 give 44000, in whatever unit the provider reports.
                cardManager.systemInfoCard.usedSpace = memoryInfo.storage.total - memoryInfo.storage.free;
                cardManager.systemInfoCard.totalSpace = memoryInfo.storage.total;
            }
            cardManager.cards.add(cardManager.systemInfoCard);
        }
        // The list is handed to the adapter on every resume, so changes to slot 1 and the memory
        // figures made above are shown.
        cardManager.adapter.setData(cardManager.cards);
        // Message 1 is posted with a one-second delay on each resume until the cards are loaded.
        // onStop removes it if the screen does not stay visible that long.
        if (!cardsLoaded) {
            uiHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Plays the hint again with a 500 ms delay whenever the activity comes back from being
        // stopped.
        showAppLockHint(500);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 100, only the first card of type 40 is updated from ScanResultCache. The
        // method returns after that card whether or not a cache entry was found.
        if (requestCode == 100 && this.cardManager != null) {
            if (cardManager.adapter != null && cardManager.cards != null) {
                for (BaseCard item : cardManager.cards) {
                    if (item.getType() == 40) {
                        CleanCard card = (CleanCard) item;
                        ScanResultCache.AppCacheInfo result = ScanResultCache.get(card.packageName);
                        if (result != null && card != null) {
                            card.update(result);
                            // The clean is marked finished only when nothing remains and at least
                            // one item was cleaned; for example, a remainingSize of 0 with a
                            // cleanedCount of 3 sets it.
                            if (card.remainingSize <= 0 && card.cleanedCount > 0) {
                                cardManager.cleanFinished = true;
                            }
                            // The adapter is told that the cards changed, so the updated clean
                            // card is drawn again.
                            cardManager.adapter.notifyCardsChanged();
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise the first press shows a toast and opens the
        // exit window, and a second press within two seconds finishes the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Removing any queued message 2 first makes the two-second window start again from the
            // latest press.
            uiHandler.removeMessages(2);
            if (exitPending) {
                finish();
            } else {
                exitPending = true;
                ToastUtils.show(
                        Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.string_boost_home_check_finish_tips),
                                Toast.LENGTH_SHORT
                        ));
                uiHandler.sendEmptyMessageDelayed(2, 2000);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings: {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            }
            case R.id.action_app_lock:
                // Storing this preference stops showAppLockHint from playing on later creates and
                // restarts.
                Prefs.putBoolean(appContext, "sp_key_is_user_learned_applock_action_or_card", true);
                AppLockTracker.track(1046);
                AppLockPasswordActivity.start(this);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Drops the pending card load, exit-window reset and hint refresh, so none of them runs
        // while the activity is stopped; the exit window is closed here instead.
        uiHandler.removeCallbacksAndMessages(null);
        exitPending = false;
    }

}
