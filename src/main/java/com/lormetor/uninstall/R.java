package com.lormetor.uninstall;

public final class R {
    public static final class color {
        public static final int color_5cbff9 = 2131493018;

        public static final int color_5f5f5f = 2131493019;

        public static final int color_80000000 = 2131493020;

        public static final int color_bcbcbc = 2131493036;

        public static final int color_bg = 2131493037;

        public static final int color_cfcfcf = 2131493053;

        public static final int color_dfdfdf = 2131493057;

        public static final int color_f6616e = 2131493061;
    }

    public static final class drawable {
        public static final int uninstall_cleaner_bg_btn_5cbff9 = 2130838189;

        public static final int uninstall_cleaner_bg_btn_cfcfcf = 2130838190;

        public static final int uninstall_cleaner_bg_round_bottom_white = 2130838191;

        public static final int uninstall_cleaner_bg_round_white = 2130838192;

        public static final int uninstall_cleaner_bg_top_title = 2130838193;

        public static final int uninstall_cleaner_ic_cleaned = 2130838194;

        public static final int uninstall_cleaner_ic_close = 2130838195;

        public static final int uninstall_cleaner_ic_uninstall = 2130838196;

        public static final int uninstall_cleaner_vacuum = 2130838197;

        public static final int uninstall_cleaner_vacuum_bg = 2130838198;
    }

    public static final class id {
        public static final int ad_choice;

        public static final int ad_content = 2131361920;

        public static final int banner_mediaView;

        public static final int btn_act;

        public static final int btn_cancel;

        public static final int btn_clean;

        public static final int bubbles;

        public static final int icon = 2131363032;

        public static final int imageView_ad = 2131363154;

        public static final int stub_ad;

        public static final int title = 2131364450;

        public static final int tv_content_remind;

        public static final int tv_pkgName;

        public static final int tv_title;

        public static final int vacuum_cleaning;

        public static final int vacuum_root = 2131364689;

        public static final int iv_cleaned;

        public static final int iv_close;

        public static final int iv_icon;

        public static final int iv_vacuum;

        static {
            iv_icon = 2131363278;

            ad_choice = 2131361914;

            banner_mediaView = 2131362143;

            btn_act = 2131362343;

            btn_cancel = 2131362347;

            btn_clean = 2131362350;

            bubbles = 2131362380;

            iv_cleaned = 2131363257;

            iv_close = 2131363258;

            iv_vacuum = 2131363302;

            stub_ad = 2131364351;

            tv_content_remind = 2131364542;

            tv_pkgName = 2131364606;

            tv_title = 2131364631;

            vacuum_cleaning = 2131364688;

        }
    }

    public static final class layout {
        public static final int uninstall_cleaner_dialog_clean;

        public static final int uninstall_cleaner_dialog_remind;

        public static final int uninstall_cleaner_layout_ad = 2130968839;

        public static final int uninstall_cleaner_vacuum_view;

        static {
            uninstall_cleaner_dialog_clean = 2130968837;

            uninstall_cleaner_dialog_remind = 2130968838;

            uninstall_cleaner_vacuum_view = 2130968840;

        }
    }

    public static final class string {
        public static final int module_cleaner_desc = 2131231080;

        public static final int module_cleaner_title = 2131231081;

        public static final int uninstall_cleaner_ad = 2131231313;

        public static final int uninstall_cleaner_ad_action;

        public static final int uninstall_cleaner_cancel = 2131231289;

        public static final int uninstall_cleaner_clean_now = 2131231290;

        public static final int uninstall_cleaner_content_remind;

        public static final int uninstall_cleaner_content_remind_cleaned;

        public static final int uninstall_cleaner_content_remind_cleaning;

        public static final int uninstall_cleaner_title_remind = 2131231294;

        static {
            uninstall_cleaner_ad_action = 2131231288;

            uninstall_cleaner_content_remind = 2131231291;

            uninstall_cleaner_content_remind_cleaned = 2131231292;

            uninstall_cleaner_content_remind_cleaning = 2131231293;

        }
    }

    /**
     * Style resource IDs.
     */
    public static final class style {
        public static final int uninstall_cleaner_alert_dialog;

        static {
            uninstall_cleaner_alert_dialog = 2131755601;

        }
    }
}
