package com.quaravia.quantity;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int close_enter_t = 2130771992;
        public static int close_exit_t = 2130771993;
        public static int open_enter_t = 2130772032;
        public static int open_exit_t = 2130772033;
    }

    public static final class color {
        private color() {}

        public static int black = 2131034145;
        public static int ic_launcher_background = 2131034211;
        public static int purple_200 = 2131034894;
        public static int purple_500 = 2131034895;
        public static int purple_700 = 2131034896;
        public static int teal_200 = 2131034909;
        public static int teal_700 = 2131034910;
        public static int white = 2131034923;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 2131165415;
        public static int ic_launcher_deep_background = 2131165416;
        public static int icon = 2131165425;
        public static int icon_round = 2131165426;
        public static int splash = 2131165522;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131427356;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623945;
        public static int ic_launcher_foreground = 2131623946;
        public static int ic_launcher_round = 2131623947;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131820572;
        public static int default_web_client_id = 2131820886;
        public static int facebook_app_id = 2131820892;
        public static int facebook_client_token = 2131820893;
        public static int fb_login_protocol_scheme = 2131820894;
        public static int gcm_defaultSenderId = 2131820895;
        public static int google_api_key = 2131820896;
        public static int google_app_id = 2131820897;
        public static int google_crash_reporting_api_key = 2131820898;
        public static int google_storage_bucket = 2131820899;
        public static int project_id = 2131821009;
    }

    public static final class style {
        private style() {}

        public static int Theme_HotsQuantity = 2131886651;
        public static int Theme_TranslucentTheme = 2131886726;
    }

    public static final class xml {
        private xml() {}

        public static int filepaths = 2132017154;
    }
}
