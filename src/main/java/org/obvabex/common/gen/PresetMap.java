/*
 * Holds a fixed table from preset file names to integer values and answers lookups by exact name,
 * giving 0 for any name it lacks. The table is filled once in a static initializer when the class
 * is first initialized, and afterwards it is only read through getPresetFileVersion. Nothing in
 * the class adds, removes or exposes entries after that point.
 */
package org.obvabex.common.gen;

import java.util.HashMap;
import java.util.Map;

public class PresetMap {
    /**
     * Keys are complete file names including every suffix, so "config.prop.sig" and "config.prop"
     * are different keys. The map is private and written only in the static block below, so its
     * contents stay fixed for the life of the class.
     */
    private static final Map<String, Integer> presetFileVersions = new HashMap<String, Integer>();

    static {
        // Each put stores one name-value pair. If a name were put twice, HashMap would keep the
        // later value without warning, so a new entry should be checked against the existing keys.
        // Insertion order has no effect on lookups.
        presetFileVersions.put("api_auth.prop.sig", 8);
        presetFileVersions.put("cl__charginglocker_ads.prop.sig", 1);
        presetFileVersions.put("alex.prop.sig", 2);
        presetFileVersions.put("exit_clean_ads.prop.sig", 1);
        presetFileVersions.put("featured.dat.sig", 4);
        presetFileVersions.put("recommend_browser.prop.sig", 1);
        presetFileVersions.put("booster_profile.prop.sig", 11);
        presetFileVersions.put("credit_switch.prop.sig", 1);
        presetFileVersions.put("se_cd.prop.sig", 1);
        presetFileVersions.put("applock_time.prop.sig", 1);
        presetFileVersions.put("locker_apid.prop.sig", 1);
        presetFileVersions.put("s_e_k.dat.sig", 1);
        presetFileVersions.put("super_ad.prop.sig", 1);
        presetFileVersions.put("credit_h5_game.prop.sig", 1);
        presetFileVersions.put("s_locker_package.dat.sig", 1);
        presetFileVersions.put("app_apid.prop.sig", 1);
        presetFileVersions.put("result_interstitial_ads_config.prop.sig", 1);
        presetFileVersions.put("shuffle_inters.prop.sig", 1);
        presetFileVersions.put("reward_ad.prop.sig", 1);
        presetFileVersions.put("account_global.prop.sig", 1);
        presetFileVersions.put("push_global.prop.sig", 1);
        presetFileVersions.put("blog_config.prop.sig", 15);
        presetFileVersions.put("n_w.dat.sig", 1);
        presetFileVersions.put("browser_common_new.prop.sig", 1);
        presetFileVersions.put("applock_prop.prop.sig", 9);
        presetFileVersions.put("call_ad_pos.prop.sig", 1);
        presetFileVersions.put("locker_unlock_inter.prop.sig", 1);
        presetFileVersions.put("s_s.db.sig", 2);
        presetFileVersions.put("notify_clean_ads.prop.sig", 1);
        presetFileVersions.put("notify_boost_ads.prop.sig", 3);
        presetFileVersions.put("ever_package_name.prop.sig", 9);
        presetFileVersions.put("charger_locker_config.prop.sig", 1);
        presetFileVersions.put("scan_ignore.dat.sig", 2);
        presetFileVersions.put("bigadsstyle.prop.sig", 8);
        presetFileVersions.put("cl__locker_param.prop.sig", 1);
        // Not every key ends in .sig: names ending in .p2, .ts and other suffixes are stored and
        // looked up the same way. Their values are much larger, so any value added here must still
        // fit in a Java int, whose maximum is 2,147,483,647.
        presetFileVersions.put("neptune_plus.p2", 1505462388);
        presetFileVersions.put("athene_l.prop.sig", 1);
        presetFileVersions.put("locker_loading_booster.prop.sig", 1);
        presetFileVersions.put("recommend_game.sig", 8);
        presetFileVersions.put("brand_ad.prop.sig", 1);
        presetFileVersions.put("result_ads_config.prop.sig", 1);
        presetFileVersions.put("stark_config.prop.sig", 1);
        presetFileVersions.put("act_du.prop.sig", 1);
        presetFileVersions.put("notification_guide.prop.sig", 1);
        presetFileVersions.put("cl__acs.prop.sig", 1);
        presetFileVersions.put("credit_global.prop.sig", 1);
        presetFileVersions.put("admob_pr.prop.sig", 1);
        presetFileVersions.put("cg.prop.sig", 2);
        presetFileVersions.put("locker_param.prop.sig", 1);
        presetFileVersions.put("user_forum.prop.sig", 1);
        presetFileVersions.put("mobv_pr.prop.sig", 1);
        presetFileVersions.put("app_category.dat.sig", 1);
        presetFileVersions.put("promote_sale_app_info.prop.sig", 2);
        presetFileVersions.put("s_p_view.prop.sig", 1);
        // One base name can appear with different suffixes as separate entries.
        // account_global.prop.sig maps to 1 above, while account_global.prop.ts maps to 1505129355
        // here, and each is found only by its own exact name.
        presetFileVersions.put("account_global.prop.ts", 1505129355);
        presetFileVersions.put("locker_loading_anim_end_Interstitial.prop.sig", 1);
        presetFileVersions.put("nc_ignore_apps.dat.sig", 4);
        presetFileVersions.put("uninstall_cleaner_ads.prop.sig", 1);
        presetFileVersions.put("fantasy_privacy.json.ts", 1525064848);
        presetFileVersions.put("locker_loading_result_Interstitial.prop.sig", 1);
        presetFileVersions.put("neptune_backup.p2", 1491558107);
        presetFileVersions.put("locker_ads.prop.sig", 1);
        presetFileVersions.put("question_rc.prop.ts", 959723062);
        presetFileVersions.put("op-coun.prop.sig", 1);
        presetFileVersions.put("r1.prop.sig", 1);
        presetFileVersions.put("smart_locker_config.prop.sig", 5);
        presetFileVersions.put("locker_coexist.prop.sig", 1);
        presetFileVersions.put("cl__lockergrid.prop.sig", 1);
        presetFileVersions.put("account_web_global.prop.sig", 1);
        presetFileVersions.put("rubbish_module.prop.sig", 17);
        presetFileVersions.put("fantasy.p2", 1529057005);
        presetFileVersions.put("Bodensee.prop.sig", 1);
        presetFileVersions.put("setting_bar_browser_popularization.prop.sig", 1);
        presetFileVersions.put("one_tap_boost_ads_config.prop.sig", 1);
        presetFileVersions.put("config.prop.sig", 30);
        presetFileVersions.put("splash_ads_pos.prop.sig", 1);
        presetFileVersions.put("shuffle_adpid.prop.sig", 1);
        presetFileVersions.put("remove_marked_ad.js.sig", 1);
        presetFileVersions.put("cl_notification_white.prop.sig", 1);
        presetFileVersions.put("func_notification.prop.sig", 21);
        presetFileVersions.put("splash_ad.prop.sig", 1);
        presetFileVersions.put("emergency_ads.prop.sig", 1);
        presetFileVersions.put("notify_clean_adpid.prop.sig", 1);
        presetFileVersions.put("feed_gd_config.prop.sig", 1);
        presetFileVersions.put("rom_adaptation.json.sig", 10);
        presetFileVersions.put("launcher_popularization.prop.sig", 1);
        presetFileVersions.put("credit_global.prop.ts", 1505129355);
        presetFileVersions.put("lockerlibs_config.prop.sig", 1);
        presetFileVersions.put("notification_adaptation.json.sig", 2);
        presetFileVersions.put("locker_weather.prop.sig", 1);
        presetFileVersions.put("locker_cg.prop.sig", 1);
        presetFileVersions.put("promote_sale_config.prop.sig", 4);
        presetFileVersions.put("fb_gl_pr.prop.sig", 44);
        presetFileVersions.put("cl__cg.prop.sig", 1);
        presetFileVersions.put("s_p_global.prop.sig", 11);
        presetFileVersions.put("call_show.prop.sig", 1);
        presetFileVersions.put("global.prop.sig", 1);
        presetFileVersions.put("account_web_global.prop.ts", 1505129355);
        presetFileVersions.put("splash_function.prop.sig", 1);
        presetFileVersions.put("low_prio_ads_prop.prop.sig", 3);
        presetFileVersions.put("notification_security.prop.sig", 2);
        presetFileVersions.put("con_str.prop.sig", 1);
        presetFileVersions.put("agree_dialog.prop.sig", 1);
        presetFileVersions.put("shuffle.prop.sig", 1);
        presetFileVersions.put("credit_h5_game.prop.ts", 1505129355);
        presetFileVersions.put("cl__athene.prop.sig", 1);
        presetFileVersions.put("app_exit_adpid.prop.sig", 1);
        presetFileVersions.put("gamemaster_ad.prop.sig", 1);
        presetFileVersions.put("notification_clean.prop.sig", 8);
        presetFileVersions.put("new_user.prop.sig", 1);
        presetFileVersions.put("wglobal.prop.sig", 2);
        presetFileVersions.put("clearance_pl.prop.sig", 1);
        presetFileVersions.put("se_key.dat.sig", 1);
        presetFileVersions.put("s_l_global.prop.sig", 1);
        presetFileVersions.put("security_profile.prop.sig", 1);
        presetFileVersions.put("afw_fates.prop.ts", 1524107524);
        presetFileVersions.put("stark_fb_helper.prop.sig", 1);
        presetFileVersions.put("a_b_l.prop.sig", 3);
        presetFileVersions.put("super_browser.prop.sig", 1);
        presetFileVersions.put("common_prop.prop.sig", 17);
        presetFileVersions.put("ns_ignore_apps.dat.sig", 1);
        presetFileVersions.put("xal_config.prop.sig", 2);
        presetFileVersions.put("notify_adpid.prop.sig", 1);
        presetFileVersions.put("oreo_guide_rule.prop.sig", 1);
        presetFileVersions.put("push_global.prop.ts", 1505129355);
        presetFileVersions.put("config2.prop.sig", 10);
        // Keys are matched with String.equals, so case must match exactly. Capitalised
        // Athene.prop.sig is a key separate from athene_l.prop.sig and cl__athene.prop.sig, and
        // likewise Bodensee.prop.sig would not be found under a lowercase spelling.
        presetFileVersions.put("Athene.prop.sig", 1);
        presetFileVersions.put("back_surprise.prop.sig", 1);
        presetFileVersions.put("usage_adaptation.json.sig", 1);
        presetFileVersions.put("uninstall_cleaner_apid.prop.sig", 1);
        presetFileVersions.put("s_w_j_n.dat.sig", 1);
        presetFileVersions.put("notify_ads.prop.sig", 1);
        presetFileVersions.put("mark_ad.js.sig", 1);
    }

    /**
     * Returns the stored value for filename, or 0 when the name is absent. A null filename also
     * yields 0, because this map holds no null key and HashMap.get(null) then returns null. For
     * example, "config.prop.sig" gives 30, "func_notification.prop.sig" gives 21 and "config.prop"
     * gives 0.
     */
    public static Integer getPresetFileVersion(String filename) {
        Integer ver = presetFileVersions.get(filename);
        // The conditional mixes an int literal with an Integer, so ver is unboxed and the result
        // is boxed again. Unboxing happens only in the non-null branch, so no NullPointerException
        // can arise, and callers never receive null despite the Integer return type.
        return ver == null ? 0 : ver;
    }
}
