package com.elrivio.scores;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int nav_drawer_icons=0x7f070000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int button_normal=0x7f040006;
        public static final int button_pressed=0x7f040007;
        public static final int counter_text_bg=0x7f040004;
        public static final int counter_text_color=0x7f040005;
        public static final int list_background=0x7f040001;
        public static final int list_background_pressed=0x7f040002;
        public static final int list_divider=0x7f040003;
        public static final int list_item_title=0x7f040000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int black_ball=0x7f020000;
        public static final int button_selector_bg=0x7f020001;
        public static final int counter_bg=0x7f020002;
        public static final int game_ball=0x7f020003;
        public static final int game_ball_green=0x7f020004;
        public static final int game_ball_red=0x7f020005;
        public static final int game_ball_yellow=0x7f020006;
        public static final int ic_drawer=0x7f020007;
        public static final int ic_home=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int ic_menu_moreoverflow_normal_holo_light=0x7f02000a;
        public static final int list_item_bg_normal=0x7f02000b;
        public static final int list_item_bg_pressed=0x7f02000c;
        public static final int list_selector=0x7f02000d;
        public static final int rounded_corners=0x7f02000e;
        public static final int rounded_corners_pressed=0x7f02000f;
        public static final int rounded_corners_red=0x7f020010;
    }
    public static final class id {
        public static final int action_settings=0x7f0a001d;
        public static final int add_new_league=0x7f0a000c;
        public static final int all_games_avg=0x7f0a000b;
        public static final int bt_game_add=0x7f0a0009;
        public static final int delete_game_btn=0x7f0a0012;
        public static final int delete_game_chkbx=0x7f0a0010;
        public static final int drawer_layout=0x7f0a0000;
        public static final int et_game_score=0x7f0a0011;
        public static final int et_league_name_add=0x7f0a0016;
        public static final int frame_container=0x7f0a0001;
        public static final int game_list_view=0x7f0a000a;
        public static final int game_row_date=0x7f0a0015;
        public static final int game_row_icon=0x7f0a0013;
        public static final int game_row_score=0x7f0a0014;
        public static final int icon=0x7f0a0003;
        public static final int item_settings=0x7f0a0005;
        public static final int league_avg_stats_avg_league=0x7f0a0018;
        public static final int league_avg_stats_avg_rec_day=0x7f0a0019;
        public static final int league_avg_stats_name=0x7f0a0017;
        public static final int leagues_stats_avg_list=0x7f0a000d;
        public static final int list_slidermenu=0x7f0a0002;
        public static final int modify_league_name=0x7f0a001a;
        public static final int set_date=0x7f0a000e;
        public static final int set_good_game_points=0x7f0a001b;
        public static final int set_norm_game_points=0x7f0a001c;
        public static final int set_time=0x7f0a000f;
        public static final int title=0x7f0a0004;
        public static final int tv_league_avg=0x7f0a0007;
        public static final int tv_league_name=0x7f0a0006;
        public static final int tv_recent_day_avg=0x7f0a0008;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int drawer_list_item=0x7f030001;
        public static final int fragment_current_league=0x7f030002;
        public static final int fragment_home=0x7f030003;
        public static final int game_add_dialogue=0x7f030004;
        public static final int game_list_row=0x7f030005;
        public static final int league_add_dialogue=0x7f030006;
        public static final int league_avg_list_row=0x7f030007;
        public static final int league_popup_menu=0x7f030008;
        public static final int settings_dialogue=0x7f030009;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int add_edit_game=0x7f060013;
        public static final int add_game=0x7f060012;
        public static final int add_new_league_name=0x7f060006;
        public static final int app_name=0x7f060000;
        public static final int bad_game_tip=0x7f060011;
        public static final int change_date_button=0x7f06000a;
        public static final int change_time_button=0x7f06000b;
        public static final int delete_league_on_ok=0x7f060008;
        public static final int desc_list_item_icon=0x7f060005;
        public static final int drawer_close=0x7f060004;
        public static final int drawer_open=0x7f060003;
        public static final int enter_game_score=0x7f06000e;
        public static final int enter_new_league_name_hint=0x7f060009;
        public static final int good_game_lower_border=0x7f06000f;
        public static final int hello_world=0x7f060002;
        public static final int normal_game_lower_border=0x7f060010;
        public static final int remove_game=0x7f06000c;
        public static final int remove_league=0x7f06000d;
        public static final int tip_no_leagues=0x7f060007;
    }
    public static final class style {

        /**
        
            Base application theme for API 11+. This theme completely replaces
            AppBaseTheme from res/values/styles.xml on API 11+ devices.
     
    
         API 11 theme customizations can go here. 

        
            Base application theme for API 14+. This theme completely replaces
            AppBaseTheme from BOTH res/values/styles.xml and
            res/values-v11/styles.xml on API 14+ devices.
     
    
         API 14 theme customizations can go here. 
         */
        public static final int AppBaseTheme=0x7f080000;

        /** Application theme.
            All customizations that are NOT specific to a particular API-level can go here.
         */
        public static final int AppTheme=0x7f080001;
    }
}
