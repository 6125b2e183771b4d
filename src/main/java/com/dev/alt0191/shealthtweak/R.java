package com.dev.alt0191.shealthtweak;

/**
 * Module's own resource IDs.
 * These are compiled from res/values/*.xml at build time.
 */
public final class R {
    private R() {}

    public static final class string {
        static public int app_name = 2131296259;
        static public int app_tagline = 2131296260;
        static public int module_description = 2131296368;
        static public int tab_features = 2131296405;
        static public int tab_settings = 2131296406;
        static public int label_version = 2131296290;
        static public int label_author = 2131296286;
        static public int label_source = 2131296289;
        static public int label_license = 2131296288;
        static public int feature_dev_mode = 2131296279;
        static public int feature_dev_mode_desc = 2131296280;
        static public int feature_region = 2131296281;
        static public int feature_region_desc = 2131296282;
        static public int label_account_region = 2131296285;
        static public int status_activated = 2131296400;
        static public int status_not_activated = 2131296402;
        static public int reset = 2131296385;
        static public int reset_done = 2131296386;
        static public int region_cn = 2131296374;
        static public int region_kr = 2131296381;
        static public int region_us = 2131296384;
        static public int region_gb = 2131296377;
        static public int region_au = 2131296373;
        static public int region_jp = 2131296380;
        static public int region_in = 2131296379;
        static public int region_sg = 2131296382;
        static public int region_hk = 2131296378;
        static public int region_tw = 2131296383;
        static public int region_de = 2131296375;
        static public int region_fr = 2131296376;
        static public int dark_mode = 2131296272;
        static public int dark_system = 2131296273;
        static public int dark_light = 2131296271;
        static public int dark_dark = 2131296270;
        static public int dynamic_color = 2131296277;
        static public int dynamic_color_desc = 2131296278;
        static public int loading_framework = 2131296294;
        static public int restarting = 2131296389;
        static public int restore_default = 2131296390;
        static public int restore_default_desc = 2131296391;
        static public int restart_apply = 2131296387;
        static public int restart_desc = 2131296388;
        static public int label_language = 2131296287;
        static public int lang_system = 2131296292;
        static public int lang_zh = 2131296293;
        static public int lang_en = 2131296291;
        static public int section_general = 2131296394;
        static public int section_appearance = 2131296393;
        static public int section_about = 2131296392;

        private string() {}
    }

    public static final class mipmap {
        static public int ic_launcher = 2131230720;
        static public int ic_launcher_round = 2131230721;

        private mipmap() {}
    }
}
