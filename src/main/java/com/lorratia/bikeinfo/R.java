package com.lorratia.bikeinfo;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int selector_color_text=0x7f070000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int bike=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int list=0x7f020002;
        public static final int map=0x7f020003;
        public static final int refresh=0x7f020004;
    }
    public static final class id {
        public static final int action_settings=0x7f09000f;
        public static final int ad_container=0x7f090006;
        public static final int container=0x7f090001;
        public static final int drawer_layout=0x7f090000;
        public static final int map_view=0x7f09000a;
        public static final int navigation_drawer=0x7f090005;
        public static final int realtabcontent=0x7f090004;
        public static final int refresh=0x7f090010;
        public static final int setting_listview=0x7f090007;
        public static final int station_info_textview=0x7f09000c;
        public static final int station_title_textview=0x7f09000b;
        public static final int stations_listview=0x7f090008;
        public static final int tabImageView=0x7f09000d;
        public static final int tabTextView=0x7f09000e;
        public static final int tabcontent=0x7f090003;
        public static final int tabhost=0x7f090002;
        public static final int update_time_textview=0x7f090009;
    }
    public static final class layout {
        public static final int activity_attention=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_splash_ad=0x7f030002;
        public static final int fragment_drawer=0x7f030003;
        public static final int fragment_list=0x7f030004;
        public static final int fragment_map=0x7f030005;
        public static final int list_item_view=0x7f030006;
        public static final int tab_item_view=0x7f030007;
    }
    public static final class menu {
        public static final int main=0x7f080000;
        public static final int main_activity_actions=0x7f080001;
    }
    public static final class string {
        public static final int action_settings=0x7f060000;
        public static final int app_name=0x7f060001;
        public static final int distance=0x7f060002;
        public static final int get_info_fail=0x7f060003;
        public static final int list_mode=0x7f060004;
        public static final int map_mode=0x7f060005;
        public static final int not_support_area=0x7f060006;
        public static final int progressdialog_wait_string=0x7f060007;
        public static final int refresh=0x7f060008;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f040000;
        public static final int AppTheme=0x7f040001;
    }
}
