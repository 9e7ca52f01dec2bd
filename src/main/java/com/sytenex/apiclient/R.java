package com.sytenex.apiclient;

public final class R {

    public static final class drawable {
        public static final int ic_action_search = 2130837795;
        public static final int ic_launcher = 2130837819;
    }

    public static final class string {
        public static final int api_programa = 2131558432;
        public static final int api_video = 2131558434;
        public static final int app_name = 2131558436;
        public static final int img_prog_logo = 2131558624;
        public static final int img_prog_poster = 2131558625;
        public static final int img_prog_thumb = 2131558626;
        public static final int no_crop = 2131558699;
        public static final int si_crop = 2131558785;
    }

    public static final class style {
        public static final int AppTheme = 2131623937;
    }
}
