package uk.co.altenia.pods;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bmp_guide=0x7f020000;
        public static final int bmp_lock=0x7f020001;
        public static final int bmp_max=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int icon_banner=0x7f020004;
        public static final int icon_blackpod=0x7f020005;
        public static final int icon_blackpod_down=0x7f020006;
        public static final int icon_blackpod_up=0x7f020007;
        public static final int icon_bluepod=0x7f020008;
        public static final int icon_bluepod_down=0x7f020009;
        public static final int icon_bluepod_up=0x7f02000a;
        public static final int icon_boom=0x7f02000b;
        public static final int icon_boom_red=0x7f02000c;
        public static final int icon_button_boom=0x7f02000d;
        public static final int icon_button_delete=0x7f02000e;
        public static final int icon_button_delete_click=0x7f02000f;
        public static final int icon_button_dlbounce=0x7f020010;
        public static final int icon_button_drbounce=0x7f020011;
        public static final int icon_button_highlight=0x7f020012;
        public static final int icon_button_hstrut=0x7f020013;
        public static final int icon_button_lbounce=0x7f020014;
        public static final int icon_button_level_down=0x7f020015;
        public static final int icon_button_level_up=0x7f020016;
        public static final int icon_button_rbounce=0x7f020017;
        public static final int icon_button_up=0x7f020018;
        public static final int icon_button_vstrut=0x7f020019;
        public static final int icon_buttons_shade=0x7f02001a;
        public static final int icon_dstrut_lbounce=0x7f02001b;
        public static final int icon_dstrut_rbounce=0x7f02001c;
        public static final int icon_exit=0x7f02001d;
        public static final int icon_exp1=0x7f02001e;
        public static final int icon_exp2=0x7f02001f;
        public static final int icon_exp3=0x7f020020;
        public static final int icon_exp4=0x7f020021;
        public static final int icon_finish=0x7f020022;
        public static final int icon_go=0x7f020023;
        public static final int icon_go_click=0x7f020024;
        public static final int icon_greenpod=0x7f020025;
        public static final int icon_greenpod_down=0x7f020026;
        public static final int icon_greenpod_up=0x7f020027;
        public static final int icon_howtoplay=0x7f020028;
        public static final int icon_hstrut=0x7f020029;
        public static final int icon_next=0x7f02002a;
        public static final int icon_next_click=0x7f02002b;
        public static final int icon_orangepod=0x7f02002c;
        public static final int icon_orangepod_down=0x7f02002d;
        public static final int icon_orangepod_up=0x7f02002e;
        public static final int icon_pinkpod=0x7f02002f;
        public static final int icon_pinkpod_down=0x7f020030;
        public static final int icon_pinkpod_up=0x7f020031;
        public static final int icon_platform_green=0x7f020032;
        public static final int icon_platform_red=0x7f020033;
        public static final int icon_play=0x7f020034;
        public static final int icon_play_click=0x7f020035;
        public static final int icon_pop1=0x7f020036;
        public static final int icon_pop2=0x7f020037;
        public static final int icon_redpod=0x7f020038;
        public static final int icon_redpod_down=0x7f020039;
        public static final int icon_redpod_up=0x7f02003a;
        public static final int icon_replay=0x7f02003b;
        public static final int icon_replay_click=0x7f02003c;
        public static final int icon_sky=0x7f02003d;
        public static final int icon_splash=0x7f02003e;
        public static final int icon_strut_lbounce=0x7f02003f;
        public static final int icon_strut_lbounce_old=0x7f020040;
        public static final int icon_strut_rbounce=0x7f020041;
        public static final int icon_strut_rbounce_old=0x7f020042;
        public static final int icon_tune_back=0x7f020043;
        public static final int icon_tune_click=0x7f020044;
        public static final int icon_tune_down=0x7f020045;
        public static final int icon_tune_left=0x7f020046;
        public static final int icon_tune_right=0x7f020047;
        public static final int icon_tune_up=0x7f020048;
        public static final int icon_up=0x7f020049;
        public static final int icon_vstrut=0x7f02004a;
        public static final int icon_wall_hlong=0x7f02004b;
        public static final int icon_wall_hshort=0x7f02004c;
        public static final int icon_wall_vlong=0x7f02004d;
        public static final int icon_wall_vshort=0x7f02004e;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int boom=0x7f040000;
        public static final int boom_beep=0x7f040001;
        public static final int bump_high=0x7f040002;
        public static final int bump_low=0x7f040003;
        public static final int click=0x7f040004;
        public static final int click_delete=0x7f040005;
        public static final int click_place=0x7f040006;
        public static final int click_tune=0x7f040007;
        public static final int doihaveto_high=0x7f040008;
        public static final int hereigo_high=0x7f040009;
        public static final int launch=0x7f04000a;
        public static final int letsgo_high=0x7f04000b;
        public static final int madeit_high=0x7f04000c;
        public static final int no_high=0x7f04000d;
        public static final int noneleft=0x7f04000e;
        public static final int ohdear_high=0x7f04000f;
        public static final int ohfudge_high=0x7f040010;
        public static final int ohoh_high=0x7f040011;
        public static final int ohyeah_high=0x7f040012;
        public static final int onthecase_high=0x7f040013;
        public static final int pop=0x7f040014;
        public static final int roger_high=0x7f040015;
        public static final int sweet_high=0x7f040016;
        public static final int woohoo_high=0x7f040017;
        public static final int woops_high=0x7f040018;
        public static final int yipee_high=0x7f040019;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
