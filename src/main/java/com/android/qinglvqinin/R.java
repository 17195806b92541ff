package com.android.qinglvqinin;

/**  自动生成的资源索引类*/
public final class R {
    public static final class anim {
        public static final int changealpha=0x7f040000;
        public static final int changealpha2=0x7f040001;
        public static final int changealpha3=0x7f040002;
        public static final int changealpha5=0x7f040003;
        public static final int changealpha_but=0x7f040004;
        public static final int changealpha_txt=0x7f040005;
        public static final int cnxh_anim=0x7f040006;
        public static final int cnxh_anim_2=0x7f040007;
        public static final int cnxh_anim_changactivity_in=0x7f040008;
        public static final int cnxh_anim_start=0x7f040009;
        public static final int cnxh_anim_start_txt=0x7f04000a;
        public static final int cycle_1=0x7f04000b;
        public static final int cycle_7=0x7f04000c;
        public static final int detail_loading=0x7f04000d;
        public static final int disclaimer_down=0x7f04000e;
        public static final int disclaimer_up=0x7f04000f;
        public static final int index_loading=0x7f040010;
        public static final int loading_anim=0x7f040011;
        public static final int moveandroidscrl=0x7f040012;
        public static final int no_anim=0x7f040013;
        public static final int pick_up=0x7f040014;
        public static final int pock_down=0x7f040015;
        public static final int pock_up=0x7f040016;
        public static final int pocket_i=0x7f040017;
        public static final int pocket_in_anim=0x7f040018;
        public static final int push_left_in=0x7f040019;
        public static final int push_left_out=0x7f04001a;
        public static final int seekbar_out=0x7f04001b;
        public static final int shake=0x7f04001c;
        public static final int sing_down=0x7f04001d;
        public static final int sing_up=0x7f04001e;
        public static final int time_indicator_fade_in=0x7f04001f;
        public static final int time_indicator_fade_out=0x7f040020;
        public static final int zoomin=0x7f040021;
        public static final int zoomin_2=0x7f040022;
    }
    public static final class array {
        public static final int select_dialog_items=0x7f060000;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010002;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int spots=0x7f010003;
    }
    public static final class color {
        public static final int black=0x7f070002;
        public static final int body_background=0x7f07000c;
        public static final int contents_text=0x7f070012;
        public static final int encode_view=0x7f070013;
        public static final int gray=0x7f070003;
        public static final int help_button_view=0x7f070014;
        public static final int help_view=0x7f070015;
        public static final int impression=0x7f070008;
        public static final int impressionpink=0x7f07000e;
        public static final int introcecolor=0x7f070006;
        public static final int lessgray=0x7f070005;
        public static final int lessgraya=0x7f07000d;
        public static final int list_line=0x7f07000a;
        public static final int orange=0x7f070007;
        public static final int orangesina=0x7f070010;
        public static final int poilist=0x7f070009;
        public static final int possible_result_points=0x7f070016;
        public static final int red=0x7f070004;
        public static final int redpink=0x7f07000f;
        public static final int result_image_border=0x7f070017;
        public static final int result_minor_text=0x7f070018;
        public static final int result_points=0x7f070019;
        public static final int result_text=0x7f07001a;
        public static final int result_view=0x7f07001b;
        public static final int sbc_header_text=0x7f07001c;
        public static final int sbc_header_view=0x7f07001d;
        public static final int sbc_layout_view=0x7f07001f;
        public static final int sbc_list_item=0x7f07001e;
        public static final int sbc_page_number_text=0x7f070020;
        public static final int sbc_snippet_text=0x7f070021;
        public static final int share_text=0x7f070022;
        public static final int share_view=0x7f070023;
        public static final int skyblue=0x7f070011;
        public static final int status_text=0x7f070025;
        public static final int status_view=0x7f070024;
        public static final int title_background=0x7f07000b;
        public static final int transparent=0x7f070026;
        public static final int transparent_background=0x7f070000;
        public static final int viewfinder_frame=0x7f070027;
        public static final int viewfinder_laser=0x7f070028;
        public static final int viewfinder_mask=0x7f070029;
        public static final int white=0x7f070001;
    }
    public static final class drawable {
        public static final int button_1=0x7f020000;
        public static final int button_2=0x7f020001;
        public static final int button_3=0x7f020002;
        public static final int button_4=0x7f020003;
        public static final int button_5=0x7f020004;
        public static final int button_selected=0x7f020005;
        public static final int button_style1=0x7f020006;
        public static final int button_style2=0x7f020007;
        public static final int button_style3=0x7f020008;
        public static final int button_style4=0x7f020009;
        public static final int button_style5=0x7f02000a;
        public static final int fg_bg=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int icon_s=0x7f02000d;
        public static final int kiss_but=0x7f02000e;
        public static final int loading=0x7f02000f;
        public static final int logo_bg=0x7f020010;
        public static final int logo_main=0x7f020011;
        public static final int my_points_photo=0x7f020012;
        public static final int none=0x7f020013;
        public static final int noshow=0x7f020014;
        public static final int role_1=0x7f020015;
        public static final int role_2=0x7f020016;
        public static final int selector_color=0x7f020017;
        public static final int selector_color_button=0x7f020018;
        public static final int ta_bg=0x7f020019;
        public static final int top=0x7f02001a;
        public static final int wenhao=0x7f02001b;
        public static final int yh_bg=0x7f02001c;
    }
    public static final class id {
        public static final int L1=0x7f0a0043;
        public static final int L2=0x7f0a0047;
        public static final int aaa=0x7f0a0022;
        public static final int account=0x7f0a0007;
        public static final int address=0x7f0a004e;
        public static final int ahp=0x7f0a000d;
        public static final int aseekbar=0x7f0a000e;
        public static final int att=0x7f0a0014;
        public static final int bseekbar=0x7f0a0016;
        public static final int can_change=0x7f0a0052;
        public static final int case_me=0x7f0a0024;
        public static final int cho_num=0x7f0a003a;
        public static final int choosenum=0x7f0a0039;
        public static final int chose_act=0x7f0a0004;
        public static final int clicks=0x7f0a004c;
        public static final int coin=0x7f0a0044;
        public static final int coin_2=0x7f0a0048;
        public static final int dianimg=0x7f0a004d;
        public static final int discntid=0x7f0a004f;
        public static final int domb=0x7f0a0030;
        public static final int fight_num=0x7f0a0006;
        public static final int fvl=0x7f0a0019;
        public static final int g_head_top_tv=0x7f0a001b;
        public static final int gally_image=0x7f0a001c;
        public static final int gif2=0x7f0a002f;
        public static final int head_top=0x7f0a0001;
        public static final int head_top_rl=0x7f0a001a;
        public static final int heart=0x7f0a000f;
        public static final int heart2=0x7f0a0010;
        public static final int heart3=0x7f0a0011;
        public static final int heart4=0x7f0a0012;
        public static final int imgsrc=0x7f0a0051;
        public static final int in1=0x7f0a000a;
        public static final int jifen=0x7f0a0027;
        public static final int kiss=0x7f0a002e;
        public static final int kiss_paihang=0x7f0a0021;
        public static final int leftimg=0x7f0a0041;
        public static final int leftimg2=0x7f0a0040;
        public static final int me=0x7f0a0015;
        public static final int menu=0x7f0a0013;
        public static final int message=0x7f0a003f;
        public static final int miniAdLinearLayout=0x7f0a0025;
        public static final int my_exchange_ll=0x7f0a0000;
        public static final int myimage=0x7f0a0032;
        public static final int myspinner=0x7f0a0008;
        public static final int onner=0x7f0a0037;
        public static final int paihange_list=0x7f0a0033;
        public static final int poiintroduce_3=0x7f0a0049;
        public static final int poiintroduce_4=0x7f0a004a;
        public static final int poiname=0x7f0a0045;
        public static final int purse_top=0x7f0a0002;
        public static final int relative_1=0x7f0a002b;
        public static final int right_frame=0x7f0a0042;
        public static final int role_name=0x7f0a0005;
        public static final int screen=0x7f0a003d;
        public static final int seekbar=0x7f0a002a;
        public static final int shenyu=0x7f0a0038;
        public static final int show_dialog=0x7f0a003e;
        public static final int show_points=0x7f0a0036;
        public static final int show_txt=0x7f0a0035;
        public static final int show_txt_no=0x7f0a0034;
        public static final int sortType=0x7f0a0050;
        public static final int sq=0x7f0a0046;
        public static final int sq2=0x7f0a004b;
        public static final int start=0x7f0a003c;
        public static final int start_game=0x7f0a001e;
        public static final int start_game_dongman=0x7f0a001f;
        public static final int start_game_phone=0x7f0a0020;
        public static final int store_his=0x7f0a0023;
        public static final int store_list=0x7f0a0053;
        public static final int storge_list=0x7f0a0054;
        public static final int sure=0x7f0a0009;
        public static final int textView=0x7f0a0031;
        public static final int tili=0x7f0a0029;
        public static final int tilil=0x7f0a0028;
        public static final int tip=0x7f0a002c;
        public static final int tipiu=0x7f0a0026;
        public static final int user_pic=0x7f0a0017;
        public static final int user_pic2=0x7f0a0018;
        public static final int waterfall_container=0x7f0a000c;
        public static final int waterfall_image=0x7f0a0055;
        public static final int waterfall_scroll=0x7f0a000b;
        public static final int webview=0x7f0a0003;
        public static final int your_points=0x7f0a001d;
        public static final int zhuan=0x7f0a0056;
        public static final int zjnum=0x7f0a003b;
        public static final int zuichun_gridView=0x7f0a002d;
    }
    public static final class layout {
        public static final int base_web=0x7f030000;
        public static final int chose_fight=0x7f030001;
        public static final int chose_fight_list_item=0x7f030002;
        public static final int commont_order=0x7f030003;
        public static final int dowater=0x7f030004;
        public static final int fight=0x7f030005;
        public static final int g_head_top=0x7f030006;
        public static final int imageadptaer=0x7f030007;
        public static final int in=0x7f030008;
        public static final int main=0x7f030009;
        public static final int my_poits_by_photo=0x7f03000a;
        public static final int pai_hang_list=0x7f03000b;
        public static final int paihang_list_item=0x7f03000c;
        public static final int panhang=0x7f03000d;
        public static final int qiantenact=0x7f03000e;
        public static final int regist=0x7f03000f;
        public static final int select_dialog=0x7f030010;
        public static final int storage_item=0x7f030011;
        public static final int store_list_item=0x7f030012;
        public static final int store_points=0x7f030013;
        public static final int store_qq_history=0x7f030014;
        public static final int waterfallitem=0x7f030015;
        public static final int zhuan_pan=0x7f030016;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int story=0x7f080002;
        public static final int tip=0x7f080001;
    }
    public static final class style {
        public static final int Transparent=0x7f090000;
        public static final int dialog=0x7f090001;
    }
    public static final class styleable {
        public static final int[] cn_domob_android_ads_DomobAdView={
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
        0x7f010004
    };
        public static final int cn_domob_android_ads_DomobAdView_backgroundColor=0;
        public static final int cn_domob_android_ads_DomobAdView_keywords=2;
        public static final int cn_domob_android_ads_DomobAdView_primaryTextColor=1;
        public static final int cn_domob_android_ads_DomobAdView_refreshInterval=4;
        public static final int cn_domob_android_ads_DomobAdView_spots=3;
    }
    public static final class xml {
        public static final int setting_preference=0x7f050000;
    }
}
