package org.zalronor.crash;

public final class R {
    public R() {
    }

    public static final class id {
        public static final int cr_text_view_content = 2131362624;
        public static final int cr_text_view_title = 2131362625;

        public id() {
        }
    }

    public static final class layout {
        public static final int layout_fragment_privacy = 2130969113;

        public layout() {
        }
    }

    public static final class string {
        public static final int cr_btn_cancel = 2131230999;
        public static final int cr_btn_detail = 2131231705;
        public static final int cr_btn_nostart = 2131231000;
        public static final int cr_btn_start = 2131231001;
        public static final int cr_btn_upload = 2131231002;
        public static final int cr_btn_upload_new = 2131231706;
        public static final int cr_first_content = 2131231707;
        public static final int cr_first_title = 2131231708;
        public static final int cr_title = 2131231003;
        public static final int cr_upload_description = 2131231004;
        public static final int cr_upload_error = 2131231005;
        public static final int cr_upload_ok = 2131231006;
        public static final int cr_upload_progress = 2131231007;
        public static final int crash_button_hide = 2131231008;

        public string() {
        }
    }
}
