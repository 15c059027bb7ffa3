package com.evlenix.papertape.android;

public final class R {
	public static final class anim {
		public static final int appear=0x7f040000;
		public static final int controller_enter=0x7f040001;
		public static final int controller_exit=0x7f040002;
		public static final int decelerate_quint=0x7f040003;
		public static final int dialog_enter=0x7f040004;
		public static final int dialog_exit=0x7f040005;
		public static final int disappear=0x7f040006;
		public static final int enter_dropdown=0x7f040007;
		public static final int enter_dropup=0x7f040008;
		public static final int enter_scale=0x7f040009;
		public static final int exit_dropdown=0x7f04000a;
		public static final int exit_dropup=0x7f04000b;
		public static final int exit_scale=0x7f04000c;
		public static final int fade_in=0x7f04000d;
		public static final int fade_out=0x7f04000e;
		public static final int fragment_fadein=0x7f04000f;
		public static final int fragment_fadeout=0x7f040010;
		public static final int hold=0x7f040011;
		public static final int layout_alpha_in=0x7f040012;
		public static final int layout_alpha_out=0x7f040013;
		public static final int loading=0x7f040014;
		public static final int postbar_pull_down_in=0x7f040015;
		public static final int postbar_pull_down_out=0x7f040016;
		public static final int postbar_pull_up_in=0x7f040017;
		public static final int postbar_pull_up_out=0x7f040018;
		public static final int postbar_switch_in=0x7f040019;
		public static final int postbar_switch_out=0x7f04001a;
		public static final int pull_in=0x7f04001b;
		public static final int pull_out=0x7f04001c;
		public static final int push_down_in=0x7f04001d;
		public static final int push_down_out=0x7f04001e;
		public static final int push_left_in=0x7f04001f;
		public static final int push_left_out=0x7f040020;
		public static final int push_right_in=0x7f040021;
		public static final int push_right_out=0x7f040022;
		public static final int push_up_in=0x7f040023;
		public static final int push_up_out=0x7f040024;
		public static final int slide_in_from_bottom=0x7f040025;
		public static final int slide_in_from_top=0x7f040026;
		public static final int slide_out_to_bottom=0x7f040027;
		public static final int slide_out_to_top=0x7f040028;
		public static final int welcome_ctrlbar_slideup=0x7f040029;
		public static final int zoom_enter=0x7f04002a;
		public static final int zoom_exit=0x7f04002b;
	}
	public static final class array {

		public static final int cities_demo=0x7f0a0001;
		public static final int country_codes=0x7f0a0000;
		public static final int department_demo=0x7f0a0004;
		public static final int district_demo=0x7f0a0002;
		public static final int school_name_demo=0x7f0a0003;
		public static final int sql_version_1=0x7f0a0005;
		public static final int sql_version_2=0x7f0a0006;
		public static final int sql_version_3=0x7f0a0007;
		public static final int sql_version_4=0x7f0a0008;
		public static final int sql_version_5=0x7f0a0009;
		public static final int sql_version_6=0x7f0a000a;
	}
	public static final class attr {

		public static final int border_color=0x7f010019;
		public static final int border_width=0x7f010018;
		public static final int ceEditTextBackground=0x7f01005c;
		public static final int ceLayoutMode=0x7f010059;
		public static final int ceLineBackground=0x7f01005d;
		public static final int ceMainBackground=0x7f01005a;
		public static final int ceMainLightBackground=0x7f01005b;
		public static final int cePlusButtonBackground=0x7f01005e;
		public static final int ceRadioButtonBackground=0x7f01005f;
		public static final int ceTextColor=0x7f010061;
		public static final int ceTextHintColor=0x7f010060;
		public static final int centered=0x7f010024;
		public static final int corner_radius=0x7f01001a;
		public static final int cropImageStyle=0x7f010000;
		public static final int evHintTextColor=0x7f010065;
		public static final int evImageDrawable=0x7f010066;
		public static final int fillColor=0x7f010025;
		public static final int gif=0x7f01002f;
		public static final int gifViewStyle=0x7f010031;
		public static final int hbMainBackground=0x7f010062;
		public static final int hbMainPressBackground=0x7f010063;
		public static final int hbMainTextColor=0x7f010064;
		public static final int highlightColor=0x7f010001;
		public static final int mutate_background=0x7f01001b;
		public static final int oval=0x7f01001c;
		public static final int pageColor=0x7f010026;
		public static final int paused=0x7f010030;
		public static final int pbEditTextBackground=0x7f01003a;
		public static final int pbFloorLineBackground=0x7f01003c;
		public static final int pbHeaderLabelText=0x7f010052;
		public static final int pbHintTextColor=0x7f010042;
		public static final int pbItemBackground=0x7f010033;
		public static final int pbItemClickBackground=0x7f010034;
		public static final int pbLabelTextColor=0x7f010041;
		public static final int pbLineBackground=0x7f010035;
		public static final int pbMainBackground=0x7f010032;
		public static final int pbMainTextColor=0x7f010040;
		public static final int pbMoreReplyTextColor=0x7f010044;
		public static final int pbNavTextColor=0x7f010046;
		public static final int pbPostBarFlagBackground=0x7f01003e;
		public static final int pbPostBarFlagBarBackground=0x7f01003f;
		public static final int pbPostBarFlagBarDrawable=0x7f010051;
		public static final int pbPostBarFlagBarHintText=0x7f010057;
		public static final int pbPostBarFlagBarHintTextColor=0x7f01004d;
		public static final int pbPostBarFlagBarLabelText=0x7f010056;
		public static final int pbPostBarFlagBarMainTextColor=0x7f01004c;
		public static final int pbPostBarFlagBarTimeText=0x7f010058;
		public static final int pbPostBarFlagDrawable=0x7f010050;
		public static final int pbPostBarFlagHintTextColor=0x7f01004b;
		public static final int pbPostBarFlagMainTextColor=0x7f01004a;
		public static final int pbReplyTextViewBackground=0x7f01003d;
		public static final int pbSelectedPhotoBackground=0x7f010036;
		public static final int pbSelectedTextColor=0x7f010043;
		public static final int pbSwitchHintText=0x7f010055;
		public static final int pbSwitchHintTextColor=0x7f010048;
		public static final int pbSwitchLogoDrawable=0x7f01004e;
		public static final int pbSwitchMainBackground=0x7f010039;
		public static final int pbSwitchMainText=0x7f010054;
		public static final int pbSwitchMainTextColor=0x7f010047;
		public static final int pbSwitchTimeTextColor=0x7f010049;
		public static final int pbTopicBottomLineDrawable=0x7f01004f;
		public static final int pbTopicCommentListBackground=0x7f01003b;
		public static final int pbUsernameTextColor=0x7f010045;
		public static final int pbWriteTopicBackground=0x7f010038;
		public static final int pbWriteTopicEditBackground=0x7f010037;
		public static final int pbWriteTopicHintText=0x7f010053;
		public static final int ptrAdapterViewBackground=0x7f010014;
		public static final int ptrAnimationStyle=0x7f010010;
		public static final int ptrDrawable=0x7f01000a;
		public static final int ptrDrawableBottom=0x7f010016;
		public static final int ptrDrawableEnd=0x7f01000c;
		public static final int ptrDrawableStart=0x7f01000b;
		public static final int ptrDrawableTop=0x7f010015;
		public static final int ptrHeaderBackground=0x7f010005;
		public static final int ptrHeaderSubTextColor=0x7f010007;
		public static final int ptrHeaderTextAppearance=0x7f01000e;
		public static final int ptrHeaderTextColor=0x7f010006;
		public static final int ptrListViewExtrasEnabled=0x7f010012;
		public static final int ptrMode=0x7f010008;
		public static final int ptrNoPrompt=0x7f010017;
		public static final int ptrOverScroll=0x7f01000d;
		public static final int ptrRefreshableViewBackground=0x7f010004;
		public static final int ptrRotateDrawableWhilePulling=0x7f010013;
		public static final int ptrScrollingWhileRefreshingEnabled=0x7f010011;
		public static final int ptrShowIndicator=0x7f010009;
		public static final int ptrSubHeaderTextAppearance=0x7f01000f;
		public static final int radius=0x7f010027;
		public static final int rect_radius=0x7f01001d;
		public static final int right_width=0x7f01002e;
		public static final int scrollViewHeader=0x7f01002b;
		public static final int scrollViewHeaderHeight=0x7f01002c;
		public static final int scrollViewHeaderVisibleHeight=0x7f01002d;
		public static final int showHandles=0x7f010003;
		public static final int showThirds=0x7f010002;
		public static final int snap=0x7f010028;
		public static final int strokeColor=0x7f010029;
		public static final int strokeWidth=0x7f01002a;
		public static final int vpiCirclePageIndicatorStyle=0x7f01001e;
		public static final int vpiIconPageIndicatorStyle=0x7f01001f;
		public static final int vpiLinePageIndicatorStyle=0x7f010020;
		public static final int vpiTabPageIndicatorStyle=0x7f010022;
		public static final int vpiTitlePageIndicatorStyle=0x7f010021;
		public static final int vpiUnderlinePageIndicatorStyle=0x7f010023;
	}
	public static final class bool {

		public static final int default_circle_indicator_centered=0x7f0b0000;
		public static final int default_circle_indicator_snap=0x7f0b0001;
	}
	public static final class color {

		public static final int actionbutton_divider_color=0x7f06004a;
		public static final int avatar_border=0x7f060055;
		public static final int bar_gray_normal=0x7f060037;
		public static final int bar_gray_press=0x7f060038;
		public static final int bg_album=0x7f0600af;
		public static final int bg_chat_emoji_scrollview=0x7f0600a3;
		public static final int bg_emojiinput_item=0x7f0600df;
		public static final int bg_emojiinput_item_night=0x7f0600e0;
		public static final int bg_emojiinput_line=0x7f0600dd;
		public static final int bg_emojiinput_line_night=0x7f0600de;
		public static final int bg_emojiinput_main=0x7f0600d9;
		public static final int bg_emojiinput_main_light=0x7f0600db;
		public static final int bg_emojiinput_main_light_night=0x7f0600dc;
		public static final int bg_emojiinput_main_night=0x7f0600da;
		public static final int bg_emotion_input_message_plus=0x7f0600a1;
		public static final int bg_friendcircle_comment=0x7f0600b0;
		public static final int bg_group_waiting=0x7f06008b;
		public static final int bg_groupower=0x7f06008c;
		public static final int bg_headerbar_main=0x7f0600e9;
		public static final int bg_headerbar_main_night=0x7f0600ea;
		public static final int bg_headerbar_main_night_press=0x7f0600eb;
		public static final int bg_headerbar_spinner_normal=0x7f060086;
		public static final int bg_headerbar_spinner_press=0x7f060088;
		public static final int bg_headerbar_spinner_selected=0x7f060087;
		public static final int bg_listitem_main_tab_press=0x7f0600a2;
		public static final int bg_majortype_li=0x7f06009d;
		public static final int bg_majortype_wen=0x7f06009c;
		public static final int bg_majortype_yi=0x7f06009e;
		public static final int bg_message_audiorecord=0x7f060026;
		public static final int bg_nearby_chat_location=0x7f0600a4;
		public static final int bg_nearby_shake_hint=0x7f0600a9;
		public static final int bg_normal_color=0x7f060089;
		public static final int bg_photo_bellow_tip=0x7f06008a;
		public static final int bg_postbar_floor_line=0x7f0600bd;
		public static final int bg_postbar_floor_line_night=0x7f0600be;
		public static final int bg_postbar_item=0x7f0600b3;
		public static final int bg_postbar_item_night=0x7f0600b4;
		public static final int bg_postbar_line=0x7f0600b5;
		public static final int bg_postbar_line_night=0x7f0600b6;
		public static final int bg_postbar_main=0x7f0600b1;
		public static final int bg_postbar_main_night=0x7f0600b2;
		public static final int bg_postbar_selected_photo=0x7f0600b7;
		public static final int bg_postbar_selected_photo_night=0x7f0600b8;
		public static final int bg_postbar_switch_main=0x7f0600b9;
		public static final int bg_postbar_switch_main_night=0x7f0600ba;
		public static final int bg_postbar_textview_reply_press=0x7f0600bf;
		public static final int bg_postbar_textview_reply_press_night=0x7f0600c0;
		public static final int bg_postbar_topic_commentlist=0x7f0600bb;
		public static final int bg_postbar_topic_commentlist_night=0x7f0600bc;
		public static final int bg_red=0x7f060073;
		public static final int bg_red_process=0x7f060074;
		public static final int bg_showup_content=0x7f0600f0;
		public static final int bg_showup_detail_music=0x7f0600f2;
		public static final int bg_showup_detail_music_action=0x7f0600f1;
		public static final int bg_sitespan=0x7f060033;
		public static final int bg_sitespan_press=0x7f060034;
		public static final int bg_sitetype_normal=0x7f06008e;
		public static final int bg_sitetype_selected=0x7f06008f;
		public static final int bg_tips_normal=0x7f060090;
		public static final int bg_tips_press=0x7f060091;
		public static final int black=0x7f060009;
		public static final int blue=0x7f06002a;
		public static final int btn_gray=0x7f060039;
		public static final int btn_gray_press=0x7f06003b;
		public static final int btn_text_color=0x7f0600f6;
		public static final int btn_triangle_normal=0x7f060082;
		public static final int btn_triangle_pressed=0x7f060083;
		public static final int contact_indicator_color=0x7f060092;
		public static final int contact_list_adding=0x7f060095;
		public static final int contact_list_invitation=0x7f060094;
		public static final int content_split_line=0x7f06003a;
		public static final int crop__button_bar=0x7f060000;
		public static final int crop__button_text=0x7f060001;
		public static final int crop__selector_focused=0x7f060003;
		public static final int crop__selector_pressed=0x7f060002;
		public static final int dark_blue=0x7f06002c;
		public static final int dark_gray=0x7f060013;
		public static final int dark_red=0x7f06000b;
		public static final int deep_gray=0x7f060015;
		public static final int deep_yellow=0x7f060012;
		public static final int default_circle_indicator_fill_color=0x7f0600f3;
		public static final int default_circle_indicator_page_color=0x7f0600f4;
		public static final int default_circle_indicator_stroke_color=0x7f0600f5;
		public static final int devideline=0x7f06002e;
		public static final int devideline_listview=0x7f06002f;
		public static final int devideline_papertape=0x7f060030;
		public static final int devideline_undercard=0x7f060031;
		public static final int dialog_backgroud_full=0x7f060025;
		public static final int dialog_divider=0x7f060023;
		public static final int dialog_listitem_press=0x7f060024;
		public static final int dim_gray=0x7f060014;
		public static final int download_progressbar_bg=0x7f06007f;
		public static final int dropbar_backgroud_color=0x7f06004d;
		public static final int dropbar_text_color=0x7f06004e;
		public static final int feed_site_textcolor=0x7f0600f7;
		public static final int font_attribute=0x7f060035;
		public static final int font_blue=0x7f06003f;
		public static final int font_dark_gray_value=0x7f060041;
		public static final int font_dim_value=0x7f060036;
		public static final int font_empty=0x7f060045;
		public static final int font_gray_value=0x7f060042;
		public static final int font_highlight=0x7f060044;
		public static final int font_papertape_mine=0x7f06003e;
		public static final int font_papertape_tofemale=0x7f06003d;
		public static final int font_papertape_tomale=0x7f06003c;
		public static final int font_undercard=0x7f060043;
		public static final int font_value=0x7f060040;
		public static final int foot_deep_dark=0x7f060017;
		public static final int foot_light_dark=0x7f060016;
		public static final int friend_search_bar_belowline=0x7f060085;
		public static final int friend_search_bar_bg=0x7f060084;
		public static final int friend_tab_bg=0x7f060068;
		public static final int friend_tab_end_line=0x7f060069;
		public static final int gender_famal=0x7f060067;
		public static final int gender_male=0x7f060066;
		public static final int gray=0x7f06001b;
		public static final int green=0x7f060018;
		public static final int group_member_count=0x7f06008d;
		public static final int header_btn_backgroud_press_color=0x7f060049;
		public static final int header_btn_text_color_normal=0x7f060048;
		public static final int header_divider_color=0x7f060047;
		public static final int hi_message_bg_normal=0x7f060080;
		public static final int hi_message_bg_select=0x7f060081;
		public static final int light_gray=0x7f06000f;
		public static final int light_notes_color=0x7f060050;
		public static final int light_yellow=0x7f060010;
		public static final int line_emotion_inputlayout_bottom=0x7f0600a0;
		public static final int line_emotion_inputlayout_top=0x7f06009f;
		public static final int link_color=0x7f060046;
		public static final int maintab_fragment_bg=0x7f060099;
		public static final int maintab_text_color=0x7f0600f8;
		public static final int maintab_text_normal=0x7f06004b;
		public static final int maintab_text_selected_color=0x7f06004c;
		public static final int menu_backgroud=0x7f06007a;
		public static final int menu_border=0x7f06007d;
		public static final int menu_item_dark=0x7f06007b;
		public static final int menu_text=0x7f06007c;
		public static final int message_backgroud=0x7f060029;
		public static final int msg_editor_backgroud=0x7f06005d;
		public static final int msg_emote_divider=0x7f060063;
		public static final int msg_emotebar_backgroud=0x7f060060;
		public static final int msg_emotebar_item_press=0x7f060061;
		public static final int msg_emotebar_item_selected=0x7f060062;
		public static final int msg_photo_border=0x7f06005e;
		public static final int msg_plus_item_press=0x7f06005f;
		public static final int msg_short_line_normal=0x7f060064;
		public static final int msg_short_line_selected=0x7f060065;
		public static final int msg_status_failed=0x7f060059;
		public static final int msg_status_new=0x7f06005a;
		public static final int msg_status_new_stroke=0x7f06005b;
		public static final int msg_status_new_text=0x7f06005c;
		public static final int msg_status_read=0x7f060058;
		public static final int msg_status_sending=0x7f060057;
		public static final int msg_status_sent=0x7f060056;
		public static final int newfriend_list_bg=0x7f060098;
		public static final int newfriend_list_blue=0x7f060097;
		public static final int newfriend_list_isprocessed=0x7f060096;
		public static final int normal_yellow=0x7f060011;
		public static final int notes_color=0x7f06004f;
		public static final int orange=0x7f060019;
		public static final int page_viewer_margin_color=0x7f060093;
		public static final int pink=0x7f06001c;
		public static final int popup_background=0x7f060006;
		public static final int popupwindow_bg=0x7f06009a;
		public static final int profile_add_avater_normal=0x7f06006e;
		public static final int profile_add_avater_pressed=0x7f06006d;
		public static final int profile_add_avater_text_color=0x7f06006f;
		public static final int profile_avater_bg=0x7f060072;
		public static final int profile_avater_cover_normal=0x7f060071;
		public static final int profile_avater_cover_selected=0x7f060070;
		public static final int profile_bottom_pressed=0x7f06006c;
		public static final int profile_bottom_text_color=0x7f0600f9;
		public static final int profile_info_block_bg=0x7f06006b;
		public static final int profile_photo_bg=0x7f06006a;
		public static final int radiobutton_text_color=0x7f0600fa;
		public static final int receiver_text_color=0x7f060005;
		public static final int red=0x7f06000a;
		public static final int register_blue=0x7f06002d;
		public static final int register_gray=0x7f06000e;
		public static final int remaining_time=0x7f06001e;
		public static final int round_corner_filter_blue=0x7f060022;
		public static final int round_corner_filter_border=0x7f060021;
		public static final int round_corner_filter_green=0x7f060020;
		public static final int round_normal=0x7f06001d;
		public static final int round_selected=0x7f06001f;
		public static final int sender_text_color=0x7f060004;
		public static final int sharecard_bg=0x7f06007e;
		public static final int silver=0x7f06001a;
		public static final int sky_blue=0x7f06002b;
		public static final int speak_background=0x7f060007;
		public static final int switcher_textcolor=0x7f0600fb;
		public static final int text_bubbling_btn=0x7f0600ef;
		public static final int text_bubbling_hint=0x7f0600ee;
		public static final int text_color=0x7f060051;
		public static final int text_color_blue=0x7f060052;
		public static final int text_color_selector_default=0x7f0600fc;
		public static final int text_emojiinput_hint=0x7f0600e7;
		public static final int text_emojiinput_hint_night=0x7f0600e8;
		public static final int text_emojiinput_label=0x7f0600e3;
		public static final int text_emojiinput_label_night=0x7f0600e4;
		public static final int text_emojiinput_main=0x7f0600e1;
		public static final int text_emojiinput_main_night=0x7f0600e2;
		public static final int text_emojiinput_selected=0x7f0600e5;
		public static final int text_emojiinput_selected_night=0x7f0600e6;
		public static final int text_freshman_guide=0x7f0600ae;
		public static final int text_headerbar=0x7f0600ec;
		public static final int text_headerbar_night=0x7f0600ed;
		public static final int text_nearby_chat_in=0x7f0600a6;
		public static final int text_nearby_chat_location=0x7f0600a5;
		public static final int text_nearby_chat_out=0x7f0600a7;
		public static final int text_nearby_commonfriend=0x7f06009b;
		public static final int text_nearby_shake_hint=0x7f0600a8;
		public static final int text_postbar_flagbar_hint=0x7f0600d7;
		public static final int text_postbar_flagbar_hint_night=0x7f0600d8;
		public static final int text_postbar_flagbar_main=0x7f0600d5;
		public static final int text_postbar_flagbar_main_night=0x7f0600d6;
		public static final int text_postbar_hint=0x7f0600c9;
		public static final int text_postbar_hint_night=0x7f0600ca;
		public static final int text_postbar_label=0x7f0600c3;
		public static final int text_postbar_label_night=0x7f0600c4;
		public static final int text_postbar_main=0x7f0600c1;
		public static final int text_postbar_main_night=0x7f0600c2;
		public static final int text_postbar_more_reply=0x7f0600d3;
		public static final int text_postbar_more_reply_night=0x7f0600d4;
		public static final int text_postbar_nav=0x7f0600cb;
		public static final int text_postbar_nav_night=0x7f0600cc;
		public static final int text_postbar_selected=0x7f0600c5;
		public static final int text_postbar_selected_night=0x7f0600c6;
		public static final int text_postbar_switch_hint=0x7f0600cf;
		public static final int text_postbar_switch_hint_night=0x7f0600d0;
		public static final int text_postbar_switch_main=0x7f0600cd;
		public static final int text_postbar_switch_main_night=0x7f0600ce;
		public static final int text_postbar_switch_time=0x7f0600d1;
		public static final int text_postbar_switch_time_night=0x7f0600d2;
		public static final int text_postbar_username=0x7f0600c7;
		public static final int text_postbar_username_night=0x7f0600c8;
		public static final int text_press_color=0x7f060054;
		public static final int text_selected_color=0x7f060053;
		public static final int text_share_popup=0x7f0600ad;
		public static final int textcolor_disable=0x7f060027;
		public static final int timestampline=0x7f060032;
		public static final int transparent=0x7f06000d;
		public static final int transparent_background=0x7f060079;
		public static final int wandering_bg=0x7f0600aa;
		public static final int wandering_land=0x7f0600ac;
		public static final int wandering_sky=0x7f0600ab;
		public static final int weibo_bg_drive=0x7f060078;
		public static final int weibo_bg_profile=0x7f060077;
		public static final int weibo_bg_top=0x7f060075;
		public static final int weibo_text_name=0x7f060076;
		public static final int welcome_backgroud=0x7f060028;
		public static final int white=0x7f060008;
		public static final int yellow=0x7f06000c;
	}
	public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050008;
        public static final int activity_vertical_margin=0x7f050009;
        public static final int bladeview_fontsize=0x7f05001a;
        public static final int bladeview_popup_fontsize=0x7f05001b;
        public static final int bladeview_popup_height=0x7f050019;
        public static final int common_text_size_large=0x7f05000f;
        public static final int common_text_size_large_minus=0x7f050010;
        public static final int common_text_size_large_plus=0x7f05000e;
        public static final int common_text_size_main_title=0x7f05000c;
        public static final int common_text_size_message=0x7f050017;
        public static final int common_text_size_middle=0x7f050012;
        public static final int common_text_size_middle_minus=0x7f050013;
        public static final int common_text_size_middle_plus=0x7f050011;
        public static final int common_text_size_min=0x7f050016;
        public static final int common_text_size_small=0x7f050014;
        public static final int common_text_size_small_minus=0x7f050015;
        public static final int common_text_size_user_profile=0x7f05000d;
        public static final int crop__bar_height=0x7f050000;
        public static final int default_circle_indicator_radius=0x7f050006;
        public static final int default_circle_indicator_stroke_width=0x7f050007;
        public static final int friend_circle_margin_top=0x7f050020;
        public static final int header_bar_height=0x7f05000a;
        public static final int header_footer_left_right_padding=0x7f050004;
        public static final int header_footer_top_bottom_padding=0x7f050005;
        public static final int indicator_corner_radius=0x7f050002;
        public static final int indicator_internal_padding=0x7f050003;
        public static final int indicator_right_padding=0x7f050001;
        public static final int login_padding_left=0x7f05001e;
        public static final int login_padding_right=0x7f05001f;
        public static final int login_padding_top=0x7f05001d;
        public static final int page_margin_width=0x7f050018;
        public static final int postbar_textsize_flag_main=0x7f050024;
        public static final int postbar_textsize_flag_small=0x7f050025;
        public static final int postbar_textsize_hint=0x7f050022;
        public static final int postbar_textsize_main=0x7f050021;
        public static final int postbar_textsize_time=0x7f050023;
        public static final int register_padding_top=0x7f05001c;
        public static final int tab_text_size=0x7f05000b;
	}
	public static final class drawable {
        public static final int above_shadow=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int app_list_corner_round=0x7f020002;
        public static final int app_list_corner_round_bottom=0x7f020003;
        public static final int app_list_corner_round_top=0x7f020004;
        public static final int app_list_corner_shape=0x7f020005;
        public static final int app_list_shape_bg_listview=0x7f020006;
        public static final int auth_follow_cb_chd=0x7f020007;
        public static final int auth_follow_cb_unc=0x7f020008;
        public static final int auth_title_back=0x7f020009;
        public static final int bar_background_white=0x7f02000a;
        public static final int bar_rect_bg_black_normal=0x7f02000b;
        public static final int bar_rect_bg_black_press=0x7f02000c;
        public static final int bar_rect_bg_blue_normal=0x7f02000d;
        public static final int bar_rect_bg_blue_press=0x7f02000e;
        public static final int bar_rect_bg_white_normal=0x7f02000f;
        public static final int bar_rect_bg_white_press=0x7f020010;
        public static final int bar_rect_black=0x7f020011;
        public static final int bar_rect_blue=0x7f020012;
        public static final int bar_rect_dark_gray=0x7f020013;
        public static final int bar_rect_light_gray=0x7f020014;
        public static final int bar_rect_light_gray_nopadding=0x7f020015;
        public static final int bar_rect_postbar_flag=0x7f020016;
        public static final int bar_rect_postbar_item=0x7f020017;
        public static final int bar_rect_transparent=0x7f020018;
        public static final int bar_rect_white=0x7f020019;
        public static final int bar_rect_yellow=0x7f02001a;
        public static final int below_shadow=0x7f02001b;
        public static final int bg_bottombar_center_normal=0x7f02001c;
        public static final int bg_bottombar_center_press=0x7f02001d;
        public static final int bg_bubbling_bigbubble=0x7f02001e;
        public static final int bg_bubbling_btn=0x7f02001f;
        public static final int bg_bubbling_btn_press=0x7f020020;
        public static final int bg_bubbling_bubble=0x7f020021;
        public static final int bg_bubbling_button=0x7f020022;
        public static final int bg_bubbling_cancel=0x7f020023;
        public static final int bg_bubbling_cancel_press=0x7f020024;
        public static final int bg_bubbling_popupwindow=0x7f020025;
        public static final int bg_chat_emoji_item=0x7f020026;
        public static final int bg_chat_emotion_icon=0x7f020027;
        public static final int bg_chat_gif_display=0x7f020028;
        public static final int bg_chat_input=0x7f020029;
        public static final int bg_chat_input_night=0x7f02002a;
        public static final int bg_chat_plusitem=0x7f02002b;
        public static final int bg_chat_repeat=0x7f02002c;
        public static final int bg_common_toast=0x7f02002d;
        public static final int bg_cover_userheader=0x7f02002e;
        public static final int bg_cover_userheader_outerpress=0x7f02002f;
        public static final int bg_cover_userheader_press=0x7f020030;
        public static final int bg_dialog_listitem_selector=0x7f020031;
        public static final int bg_dialog_simplelist=0x7f020032;
        public static final int bg_download_process_bar=0x7f020033;
        public static final int bg_dynamic_bubble_left_normal=0x7f020034;
        public static final int bg_dynamic_bubble_left_press=0x7f020035;
        public static final int bg_dynamic_bubble_right_normal=0x7f020036;
        public static final int bg_dynamic_bubble_right_press=0x7f020037;
        public static final int bg_dynamic_bubble_single_normal=0x7f020038;
        public static final int bg_dynamic_bubble_single_press=0x7f020039;
        public static final int bg_friend_circle_comment=0x7f02003a;
        public static final int bg_gender_famal=0x7f02003b;
        public static final int bg_gender_male=0x7f02003c;
        public static final int bg_header_02=0x7f02003d;
        public static final int bg_header_03=0x7f02003e;
        public static final int bg_header_bg=0x7f02003f;
        public static final int bg_header_defaul=0x7f020040;
        public static final int bg_header_main=0x7f020041;
        public static final int bg_headerbar_spinner=0x7f020042;
        public static final int bg_listitem_main_tab=0x7f020043;
        public static final int bg_listitem_newfriend=0x7f020044;
        public static final int bg_listitem_register=0x7f020045;
        public static final int bg_loadbar=0x7f020046;
        public static final int bg_loading_big=0x7f020047;
        public static final int bg_loading_small=0x7f020048;
        public static final int bg_login=0x7f020049;
        public static final int bg_message_box_receive=0x7f02004a;
        public static final int bg_message_box_send=0x7f02004b;
        public static final int bg_message_photo=0x7f02004c;
        public static final int bg_message_status_failed=0x7f02004d;
        public static final int bg_message_status_new=0x7f02004e;
        public static final int bg_message_status_readed=0x7f02004f;
        public static final int bg_message_status_sended=0x7f020050;
        public static final int bg_message_status_sending=0x7f020051;
        public static final int bg_msgbox_receive_normal=0x7f020052;
        public static final int bg_msgbox_receive_press=0x7f020053;
        public static final int bg_msgbox_send_normal=0x7f020054;
        public static final int bg_msgbox_send_press=0x7f020055;
        public static final int bg_nearby_filter=0x7f020056;
        public static final int bg_not_found=0x7f020057;
        public static final int bg_not_found_night=0x7f020058;
        public static final int bg_popwindow=0x7f020059;
        public static final int bg_postbar_flag_day=0x7f02005a;
        public static final int bg_postbar_flag_night=0x7f02005b;
        public static final int bg_postbar_welcome_button_normal=0x7f02005c;
        public static final int bg_postbar_welcome_button_press=0x7f02005d;
        public static final int bg_red_circle_new_message=0x7f02005e;
        public static final int bg_retweet_status=0x7f02005f;
        public static final int bg_round_rect=0x7f020060;
        public static final int bg_tab_center=0x7f020061;
        public static final int bg_tab_left=0x7f020062;
        public static final int bg_tab_right=0x7f020063;
        public static final int bg_tb_item_center=0x7f020064;
        public static final int bg_timeline_accessory=0x7f020065;
        public static final int bg_timeline_accessory_press=0x7f020066;
        public static final int bg_tips=0x7f020067;
        public static final int bg_topbar=0x7f020068;
        public static final int bg_topbar_shadow=0x7f020069;
        public static final int bg_unlogin_bar=0x7f02006a;
        public static final int bg_unread=0x7f02006b;
        public static final int bg_vipavatar_rect_cover=0x7f02006c;
        public static final int bg_vipavatar_round_cover=0x7f02006d;
        public static final int bg_wandering_province=0x7f02006e;
        public static final int bg_wandering_province_backup=0x7f02006f;
        public static final int btn_back_nor=0x7f020070;
        public static final int btn_bg_blue=0x7f020071;
        public static final int btn_bg_blue_press=0x7f020072;
        public static final int btn_bg_circle=0x7f020073;
        public static final int btn_bg_gray=0x7f020074;
        public static final int btn_bg_gray_press=0x7f020075;
        public static final int btn_bg_newfriend_white_normal=0x7f020076;
        public static final int btn_bg_newfriend_white_press=0x7f020077;
        public static final int btn_bg_tab_center=0x7f020078;
        public static final int btn_bg_tab_center_press=0x7f020079;
        public static final int btn_bg_tab_left=0x7f02007a;
        public static final int btn_bg_tab_left_press=0x7f02007b;
        public static final int btn_bg_tab_right=0x7f02007c;
        public static final int btn_bg_tab_right_press=0x7f02007d;
        public static final int btn_bg_userprofile_bottom=0x7f02007e;
        public static final int btn_bg_userprofile_bottom_normal=0x7f02007f;
        public static final int btn_bg_userprofile_bottom_press=0x7f020080;
        public static final int btn_bg_white_normal=0x7f020081;
        public static final int btn_bg_white_press=0x7f020082;
        public static final int btn_bottombar=0x7f020083;
        public static final int btn_bottombar_disable=0x7f020084;
        public static final int btn_bottombar_normal=0x7f020085;
        public static final int btn_bottombar_press=0x7f020086;
        public static final int btn_cancel_back=0x7f020087;
        public static final int btn_certification_manual=0x7f020088;
        public static final int btn_chat_emoji_scrollview=0x7f020089;
        public static final int btn_chat_input_plus=0x7f02008a;
        public static final int btn_chat_input_plus_night=0x7f02008b;
        public static final int btn_chat_speak=0x7f02008c;
        public static final int btn_chat_speak_normal=0x7f02008d;
        public static final int btn_chat_speak_press=0x7f02008e;
        public static final int btn_contact_agree=0x7f02008f;
        public static final int btn_default_blue=0x7f020090;
        public static final int btn_default_gray=0x7f020091;
        public static final int btn_default_red=0x7f020092;
        public static final int btn_default_white=0x7f020093;
        public static final int btn_default_white_border=0x7f020094;
        public static final int btn_default_white_noborder=0x7f020095;
        public static final int btn_emojiinput_radiobutton_night=0x7f020096;
        public static final int btn_filter_cover=0x7f020097;
        public static final int btn_newfriend_white=0x7f020098;
        public static final int btn_reflush_cancel=0x7f020099;
        public static final int btn_register_back=0x7f02009a;
        public static final int btn_register_back_normal=0x7f02009b;
        public static final int btn_register_back_press=0x7f02009c;
        public static final int btn_whatsnew_start=0x7f02009d;
        public static final int checkbox_gallery_select_icon=0x7f02009e;
        public static final int crop__divider=0x7f02009f;
        public static final int crop__ic_cancel=0x7f0200a0;
        public static final int crop__ic_done=0x7f0200a1;
        public static final int crop__selectable_background=0x7f0200a2;
        public static final int crop__texture=0x7f0200a3;
        public static final int crop__tile=0x7f0200a4;
        public static final int crop_bg=0x7f0200a5;
        public static final int default_ptr_flip=0x7f0200a6;
        public static final int default_ptr_rotate=0x7f0200a7;
        public static final int discovery_riv_nearbychat=0x7f0200a8;
        public static final int divider_list_item=0x7f0200a9;
        public static final int dogman_001=0x7f0200aa;
        public static final int dogman_002=0x7f0200ab;
        public static final int dogman_003=0x7f0200ac;
        public static final int dogman_004=0x7f0200ad;
        public static final int dogman_005=0x7f0200ae;
        public static final int dogman_006=0x7f0200af;
        public static final int dogman_007=0x7f0200b0;
        public static final int dogman_008=0x7f0200b1;
        public static final int dogman_009=0x7f0200b2;
        public static final int dogman_010=0x7f0200b3;
        public static final int dogman_011=0x7f0200b4;
        public static final int dogman_012=0x7f0200b5;
        public static final int dogman_013=0x7f0200b6;
        public static final int dogman_014=0x7f0200b7;
        public static final int dogman_015=0x7f0200b8;
        public static final int dogman_016=0x7f0200b9;
        public static final int dogman_017=0x7f0200ba;
        public static final int dogman_018=0x7f0200bb;
        public static final int dot_selected=0x7f0200bc;
        public static final int dot_unselected=0x7f0200bd;
        public static final int draw_temp=0x7f02038a;
        public static final int edit_normal=0x7f0200be;
        public static final int edit_normal_light_gray=0x7f0200bf;
        public static final int edit_normal_light_gray_night=0x7f0200c0;
        public static final int edit_normal_night=0x7f0200c1;
        public static final int edit_normal_search=0x7f0200c2;
        public static final int edit_pressed=0x7f0200c3;
        public static final int edittext_back=0x7f0200c4;
        public static final int edittext_default=0x7f0200c5;
        public static final int edittext_light_gray=0x7f0200c6;
        public static final int edittext_searchbar=0x7f0200c7;
        public static final int edittext_sendmsg=0x7f0200c8;
        public static final int edittext_sendmsg_normal=0x7f0200c9;
        public static final int emoji_001=0x7f0200ca;
        public static final int emoji_002=0x7f0200cb;
        public static final int emoji_003=0x7f0200cc;
        public static final int emoji_004=0x7f0200cd;
        public static final int emoji_005=0x7f0200ce;
        public static final int emoji_006=0x7f0200cf;
        public static final int emoji_007=0x7f0200d0;
        public static final int emoji_008=0x7f0200d1;
        public static final int emoji_009=0x7f0200d2;
        public static final int emoji_010=0x7f0200d3;
        public static final int emoji_011=0x7f0200d4;
        public static final int emoji_012=0x7f0200d5;
        public static final int emoji_013=0x7f0200d6;
        public static final int emoji_014=0x7f0200d7;
        public static final int emoji_015=0x7f0200d8;
        public static final int emoji_016=0x7f0200d9;
        public static final int emoji_017=0x7f0200da;
        public static final int emoji_018=0x7f0200db;
        public static final int emoji_019=0x7f0200dc;
        public static final int emoji_020=0x7f0200dd;
        public static final int emoji_021=0x7f0200de;
        public static final int emoji_022=0x7f0200df;
        public static final int emoji_023=0x7f0200e0;
        public static final int emoji_024=0x7f0200e1;
        public static final int emoji_025=0x7f0200e2;
        public static final int emoji_026=0x7f0200e3;
        public static final int emoji_027=0x7f0200e4;
        public static final int emoji_028=0x7f0200e5;
        public static final int emoji_029=0x7f0200e6;
        public static final int emoji_030=0x7f0200e7;
        public static final int emoji_031=0x7f0200e8;
        public static final int emoji_032=0x7f0200e9;
        public static final int emoji_033=0x7f0200ea;
        public static final int emoji_034=0x7f0200eb;
        public static final int emoji_035=0x7f0200ec;
        public static final int emoji_036=0x7f0200ed;
        public static final int emoji_037=0x7f0200ee;
        public static final int emoji_038=0x7f0200ef;
        public static final int emoji_039=0x7f0200f0;
        public static final int emoji_040=0x7f0200f1;
        public static final int emoji_041=0x7f0200f2;
        public static final int emoji_042=0x7f0200f3;
        public static final int emoji_043=0x7f0200f4;
        public static final int emoji_044=0x7f0200f5;
        public static final int emoji_045=0x7f0200f6;
        public static final int emoji_046=0x7f0200f7;
        public static final int emoji_047=0x7f0200f8;
        public static final int emoji_048=0x7f0200f9;
        public static final int emoji_049=0x7f0200fa;
        public static final int emoji_050=0x7f0200fb;
        public static final int emoji_051=0x7f0200fc;
        public static final int emoji_052=0x7f0200fd;
        public static final int emoji_053=0x7f0200fe;
        public static final int emoji_054=0x7f0200ff;
        public static final int emoji_055=0x7f020100;
        public static final int emoji_056=0x7f020101;
        public static final int emoji_057=0x7f020102;
        public static final int emoji_058=0x7f020103;
        public static final int emoji_059=0x7f020104;
        public static final int emoji_060=0x7f020105;
        public static final int emoji_061=0x7f020106;
        public static final int emoji_062=0x7f020107;
        public static final int emoji_063=0x7f020108;
        public static final int emoji_064=0x7f020109;
        public static final int emoji_065=0x7f02010a;
        public static final int emoji_066=0x7f02010b;
        public static final int emoji_067=0x7f02010c;
        public static final int emoji_068=0x7f02010d;
        public static final int emoji_069=0x7f02010e;
        public static final int emoji_070=0x7f02010f;
        public static final int emoji_071=0x7f020110;
        public static final int emoji_072=0x7f020111;
        public static final int emoji_073=0x7f020112;
        public static final int emoji_074=0x7f020113;
        public static final int emoji_075=0x7f020114;
        public static final int emoji_076=0x7f020115;
        public static final int emoji_077=0x7f020116;
        public static final int emoji_078=0x7f020117;
        public static final int emoji_079=0x7f020118;
        public static final int emoji_080=0x7f020119;
        public static final int emoji_081=0x7f02011a;
        public static final int emoji_082=0x7f02011b;
        public static final int emoji_083=0x7f02011c;
        public static final int emoji_084=0x7f02011d;
        public static final int emoji_085=0x7f02011e;
        public static final int emoji_086=0x7f02011f;
        public static final int emoji_087=0x7f020120;
        public static final int emoji_088=0x7f020121;
        public static final int emoji_089=0x7f020122;
        public static final int emoji_090=0x7f020123;
        public static final int emoji_091=0x7f020124;
        public static final int emoji_092=0x7f020125;
        public static final int emoji_093=0x7f020126;
        public static final int emoji_094=0x7f020127;
        public static final int emoji_095=0x7f020128;
        public static final int emoji_096=0x7f020129;
        public static final int emoji_097=0x7f02012a;
        public static final int emoji_098=0x7f02012b;
        public static final int emoji_099=0x7f02012c;
        public static final int emoji_100=0x7f02012d;
        public static final int emoji_big_001=0x7f02012e;
        public static final int emoji_big_002=0x7f02012f;
        public static final int emoji_big_003=0x7f020130;
        public static final int emoji_big_004=0x7f020131;
        public static final int emoji_big_005=0x7f020132;
        public static final int emoji_big_006=0x7f020133;
        public static final int emoji_big_007=0x7f020134;
        public static final int emoji_big_008=0x7f020135;
        public static final int emoji_big_009=0x7f020136;
        public static final int emoji_big_010=0x7f020137;
        public static final int emoji_big_011=0x7f020138;
        public static final int emoji_big_012=0x7f020139;
        public static final int emoji_big_013=0x7f02013a;
        public static final int emoji_big_014=0x7f02013b;
        public static final int emoji_big_015=0x7f02013c;
        public static final int emoji_big_016=0x7f02013d;
        public static final int emoji_big_017=0x7f02013e;
        public static final int emoji_big_018=0x7f02013f;
        public static final int emoji_big_019=0x7f020140;
        public static final int emoji_big_020=0x7f020141;
        public static final int emoji_big_021=0x7f020142;
        public static final int emoji_big_022=0x7f020143;
        public static final int emoji_big_023=0x7f020144;
        public static final int emoji_big_024=0x7f020145;
        public static final int emoji_big_025=0x7f020146;
        public static final int emoji_big_026=0x7f020147;
        public static final int emoji_big_027=0x7f020148;
        public static final int emoji_big_028=0x7f020149;
        public static final int emoji_big_029=0x7f02014a;
        public static final int emoji_big_030=0x7f02014b;
        public static final int emoji_big_031=0x7f02014c;
        public static final int emoji_big_032=0x7f02014d;
        public static final int emoji_big_033=0x7f02014e;
        public static final int emoji_big_034=0x7f02014f;
        public static final int emoji_big_035=0x7f020150;
        public static final int emoji_big_036=0x7f020151;
        public static final int emoji_big_037=0x7f020152;
        public static final int emoji_big_038=0x7f020153;
        public static final int emoji_big_039=0x7f020154;
        public static final int emoji_big_040=0x7f020155;
        public static final int emoji_big_041=0x7f020156;
        public static final int emoji_big_042=0x7f020157;
        public static final int emoji_big_043=0x7f020158;
        public static final int emoji_big_044=0x7f020159;
        public static final int emoji_big_045=0x7f02015a;
        public static final int emoji_big_046=0x7f02015b;
        public static final int emoji_big_047=0x7f02015c;
        public static final int emoji_big_048=0x7f02015d;
        public static final int emoji_big_049=0x7f02015e;
        public static final int emoji_big_050=0x7f02015f;
        public static final int emoji_big_051=0x7f020160;
        public static final int emoji_big_052=0x7f020161;
        public static final int emoji_big_053=0x7f020162;
        public static final int emoji_big_054=0x7f020163;
        public static final int emoji_big_055=0x7f020164;
        public static final int emoji_big_056=0x7f020165;
        public static final int emoji_big_057=0x7f020166;
        public static final int emoji_big_058=0x7f020167;
        public static final int emoji_big_059=0x7f020168;
        public static final int emoji_big_060=0x7f020169;
        public static final int emoji_big_061=0x7f02016a;
        public static final int emoji_big_062=0x7f02016b;
        public static final int emoji_big_063=0x7f02016c;
        public static final int emoji_big_064=0x7f02016d;
        public static final int emoji_big_065=0x7f02016e;
        public static final int emoji_big_066=0x7f02016f;
        public static final int emoji_big_067=0x7f020170;
        public static final int emoji_big_068=0x7f020171;
        public static final int emoji_big_069=0x7f020172;
        public static final int emoji_big_070=0x7f020173;
        public static final int emoji_big_071=0x7f020174;
        public static final int emoji_big_072=0x7f020175;
        public static final int emoji_big_073=0x7f020176;
        public static final int emoji_big_074=0x7f020177;
        public static final int emoji_big_075=0x7f020178;
        public static final int emoji_big_076=0x7f020179;
        public static final int emoji_big_077=0x7f02017a;
        public static final int emoji_big_078=0x7f02017b;
        public static final int emoji_big_079=0x7f02017c;
        public static final int emoji_big_080=0x7f02017d;
        public static final int emoji_big_081=0x7f02017e;
        public static final int emoji_big_082=0x7f02017f;
        public static final int emoji_big_083=0x7f020180;
        public static final int emoji_big_084=0x7f020181;
        public static final int emoji_big_085 = 0x7f020182;
        public static final int emoji_big_086 = 0x7f020183;
        public static final int emoji_big_087 = 0x7f020184;
        public static final int emoji_big_088 = 0x7f020185;
        public static final int emoji_big_089 = 0x7f020186;
        public static final int emoji_big_090 = 0x7f020187;
        public static final int emoji_big_091 = 0x7f020188;
        public static final int emoji_big_092 = 0x7f020189;
        public static final int emoji_big_093 = 0x7f02018a;
        public static final int emoji_big_094 = 0x7f02018b;
        public static final int emoji_big_095 = 0x7f02018c;
        public static final int emoji_big_096 = 0x7f02018d;
        public static final int emoji_big_097 = 0x7f02018e;
        public static final int emoji_big_098 = 0x7f02018f;
        public static final int emoji_big_099 = 0x7f020190;
        public static final int emoji_big_100 = 0x7f020191;
        public static final int face_del_icon_default = 0x7f020192;
        public static final int gray_point = 0x7f020193;
        public static final int ic_account = 0x7f020194;
        public static final int ic_account_normal = 0x7f020195;
        public static final int ic_account_press = 0x7f020196;
        public static final int ic_add_photo = 0x7f020197;
        public static final int ic_add_photo_normal = 0x7f020198;
        public static final int ic_add_photo_press = 0x7f020199;
        public static final int ic_add_picture = 0x7f02019a;
        public static final int ic_add_picture_normal = 0x7f02019b;
        public static final int ic_add_picture_press = 0x7f02019c;
        public static final int ic_album_camera = 0x7f02019d;
        public static final int ic_album_camera_normal = 0x7f02019e;
        public static final int ic_album_camera_press = 0x7f02019f;
        public static final int ic_album_directory = 0x7f0201a0;
        public static final int ic_album_directory_selected = 0x7f0201a1;
        public static final int ic_all_normal = 0x7f0201a2;
        public static final int ic_all_press = 0x7f0201a3;
        public static final int ic_back = 0x7f0201a4;
        public static final int ic_back_normal = 0x7f0201a5;
        public static final int ic_back_press = 0x7f0201a6;
        public static final int ic_bindingdetail_douban = 0x7f0201a7;
        public static final int ic_bindingdetail_renren = 0x7f0201a8;
        public static final int ic_bindingdetail_sinaweibo = 0x7f0201a9;
        public static final int ic_bindingdetail_tencentweibo = 0x7f0201aa;
        public static final int ic_bubbling_cancel = 0x7f0201ab;
        public static final int ic_bubbling_hi = 0x7f0201ac;
        public static final int ic_bubbling_true = 0x7f0201ad;
        public static final int ic_camera = 0x7f0201ae;
        public static final int ic_camera_normal = 0x7f0201af;
        public static final int ic_camera_press = 0x7f0201b0;
        public static final int ic_chat_audio = 0x7f0201b1;
        public static final int ic_chat_audio_normal = 0x7f0201b2;
        public static final int ic_chat_audio_press = 0x7f0201b3;
        public static final int ic_chat_def_map = 0x7f0201b4;
        public static final int ic_chat_def_pic = 0x7f0201b5;
        public static final int ic_chat_emote = 0x7f0201b6;
        public static final int ic_chat_emote_normal = 0x7f0201b7;
        public static final int ic_chat_emote_press = 0x7f0201b8;
        public static final int ic_chat_keyboard = 0x7f0201b9;
        public static final int ic_chat_keyboard_normal = 0x7f0201ba;
        public static final int ic_chat_keyboard_press = 0x7f0201bb;
        public static final int ic_chat_media_camera = 0x7f0201bc;
        public static final int ic_chat_media_card = 0x7f0201bd;
        public static final int ic_chat_media_location = 0x7f0201be;
        public static final int ic_chat_media_photo = 0x7f0201bf;
        public static final int ic_chat_nearby_location = 0x7f0201c0;
        public static final int ic_chat_plus = 0x7f0201c1;
        public static final int ic_chat_plus_normal = 0x7f0201c2;
        public static final int ic_chat_plus_press = 0x7f0201c3;
        public static final int ic_chat_remaining_time = 0x7f0201c4;
        public static final int ic_chat_status_error = 0x7f0201c5;
        public static final int ic_chat_status_waiting = 0x7f0201c6;
        public static final int ic_close = 0x7f0201c7;
        public static final int ic_close_normal = 0x7f0201c8;
        public static final int ic_close_press = 0x7f0201c9;
        public static final int ic_comment = 0x7f0201ca;
        public static final int ic_comment_normal = 0x7f0201cb;
        public static final int ic_comment_press = 0x7f0201cc;
        public static final int ic_common_arrow = 0x7f0201cd;
        public static final int ic_common_def_map = 0x7f0201ce;
        public static final int ic_common_droparrow = 0x7f0201cf;
        public static final int ic_common_droparrow_up = 0x7f0201d0;
        public static final int ic_confirm = 0x7f0201d1;
        public static final int ic_contact_concern = 0x7f0201d2;
        public static final int ic_contact_friend = 0x7f0201d3;
        public static final int ic_contact_invite_friend = 0x7f0201d4;
        public static final int ic_discovery_chatboard = 0x7f0201d5;
        public static final int ic_discovery_friendgroup = 0x7f0201d6;
        public static final int ic_discovery_nearbychat = 0x7f0201d7;
        public static final int ic_discovery_postbar = 0x7f0201d8;
        public static final int ic_discovery_quickchat = 0x7f0201d9;
        public static final int ic_dropmenu_selector = 0x7f0201da;
        public static final int ic_emoji_del = 0x7f0201db;
        public static final int ic_emoji_del_normal = 0x7f0201dc;
        public static final int ic_emoji_del_press = 0x7f0201dd;
        public static final int ic_emojigroup_add_checked = 0x7f0201de;
        public static final int ic_emojigroup_add_normal = 0x7f0201df;
        public static final int ic_emojigroup_diaosi_checked = 0x7f0201e0;
        public static final int ic_emojigroup_diaosi_normal = 0x7f0201e1;
        public static final int ic_emojigroup_dogman_checked = 0x7f0201e2;
        public static final int ic_emojigroup_dogman_normal = 0x7f0201e3;
        public static final int ic_emojigroup_dtyx_checked = 0x7f0201e4;
        public static final int ic_emojigroup_dtyx_normal = 0x7f0201e5;
        public static final int ic_emojigroup_emoji_checked = 0x7f0201e6;
        public static final int ic_emojigroup_emoji_normal = 0x7f0201e7;
        public static final int ic_emojigroup_emotion_icon_checked = 0x7f0201e8;
        public static final int ic_emojigroup_emotion_icon_normal = 0x7f0201e9;
        public static final int ic_emojigroup_history_checked = 0x7f0201ea;
        public static final int ic_emojigroup_history_normal = 0x7f0201eb;
        public static final int ic_emojigroup_loli_checked = 0x7f0201ec;
        public static final int ic_emojigroup_loli_normal = 0x7f0201ed;
        public static final int ic_emojigroup_qsm_checked = 0x7f0201ee;
        public static final int ic_emojigroup_qsm_normal = 0x7f0201ef;
        public static final int ic_emojigroup_white_checked = 0x7f0201f0;
        public static final int ic_emojigroup_white_normal = 0x7f0201f1;
        public static final int ic_female = 0x7f0201f2;
        public static final int ic_female_normal = 0x7f0201f3;
        public static final int ic_female_press = 0x7f0201f4;
        public static final int ic_freshman_guide_cancel = 0x7f0201f5;
        public static final int ic_friend_album = 0x7f0201f6;
        public static final int ic_friend_album_normal = 0x7f0201f7;
        public static final int ic_friend_album_press = 0x7f0201f8;
        public static final int ic_friend_camera = 0x7f0201f9;
        public static final int ic_friend_camera_normal = 0x7f0201fa;
        public static final int ic_friend_camera_press = 0x7f0201fb;
        public static final int ic_friend_emoji = 0x7f0201fc;
        public static final int ic_friend_emoji_normal = 0x7f0201fd;
        public static final int ic_friend_emoji_press = 0x7f0201fe;
        public static final int ic_friend_keyboard = 0x7f0201ff;
        public static final int ic_friend_keyboard_normal = 0x7f020200;
        public static final int ic_friend_keyboard_press = 0x7f020201;
        public static final int ic_friend_location = 0x7f020202;
        public static final int ic_friend_location_normal = 0x7f020203;
        public static final int ic_friend_location_press = 0x7f020204;
        public static final int ic_friends_sends_pictures_no = 0x7f020205;
        public static final int ic_friends_sends_pictures_select_icon_selected = 0x7f020206;
        public static final int ic_friends_sends_pictures_select_icon_unselected = 0x7f020207;
        public static final int ic_header_mid_nearbylogo = 0x7f020208;
        public static final int ic_loading = 0x7f020209;
        public static final int ic_loading_ball = 0x7f02020a;
        public static final int ic_loading_big = 0x7f02020b;
        public static final int ic_loading_msgplus_01 = 0x7f02020c;
        public static final int ic_loading_msgplus_02 = 0x7f02020d;
        public static final int ic_loading_msgplus_03 = 0x7f02020e;
        public static final int ic_loading_msgplus_04 = 0x7f02020f;
        public static final int ic_loading_small = 0x7f020210;
        public static final int ic_location = 0x7f020211;
        public static final int ic_login_headportrait = 0x7f020212;
        public static final int ic_login_password = 0x7f020213;
        public static final int ic_login_user = 0x7f020214;
        public static final int ic_logo = 0x7f020215;
        public static final int ic_love = 0x7f020216;
        public static final int ic_love_empty_normal = 0x7f020217;
        public static final int ic_love_empty_press = 0x7f020218;
        public static final int ic_love_full_normal = 0x7f020219;
        public static final int ic_love_full_press = 0x7f02021a;
        public static final int ic_love_normal = 0x7f02021b;
        public static final int ic_love_press = 0x7f02021c;
        public static final int ic_male = 0x7f02021d;
        public static final int ic_male_normal = 0x7f02021e;
        public static final int ic_male_press = 0x7f02021f;
        public static final int ic_message_avatar_female = 0x7f020220;
        public static final int ic_message_avatar_male = 0x7f020221;
        public static final int ic_message_avatar_self = 0x7f020222;
        public static final int ic_message_clock = 0x7f020223;
        public static final int ic_message_official = 0x7f020224;
        public static final int ic_message_papertape = 0x7f020225;
        public static final int ic_message_return = 0x7f020226;
        public static final int ic_message_return_normal = 0x7f020227;
        public static final int ic_message_return_press = 0x7f020228;
        public static final int ic_message_shield = 0x7f020229;
        public static final int ic_message_shield_normal = 0x7f02022a;
        public static final int ic_message_shield_press = 0x7f02022b;
        public static final int ic_message_system = 0x7f02022c;
        public static final int ic_message_unshield = 0x7f02022d;
        public static final int ic_message_unshield_normal = 0x7f02022e;
        public static final int ic_message_unshield_press = 0x7f02022f;
        public static final int ic_more = 0x7f020230;
        public static final int ic_more_normal = 0x7f020231;
        public static final int ic_more_press = 0x7f020232;
        public static final int ic_myrating = 0x7f020233;
        public static final int ic_myrating_background = 0x7f020234;
        public static final int ic_myrating_show = 0x7f020235;
        public static final int ic_nearby_chat = 0x7f020236;
        public static final int ic_nearby_chat_in = 0x7f020237;
        public static final int ic_nearby_chat_loading1 = 0x7f020238;
        public static final int ic_nearby_chat_loading2 = 0x7f020239;
        public static final int ic_nearby_chat_loading3 = 0x7f02023a;
        public static final int ic_nearby_chat_loading4 = 0x7f02023b;
        public static final int ic_nearby_chat_out = 0x7f02023c;
        public static final int ic_nearby_menu_filter_normal = 0x7f02023d;
        public static final int ic_nearby_menu_filter_press = 0x7f02023e;
        public static final int ic_nearby_postbar_night = 0x7f02023f;
        public static final int ic_nearby_quickchat = 0x7f020240;
        public static final int ic_nearby_right_menu = 0x7f020241;
        public static final int ic_nearby_shake = 0x7f020242;
        public static final int ic_notification_papertape = 0x7f020243;
        public static final int ic_papertape = 0x7f020244;
        public static final int ic_photo_love = 0x7f020245;
        public static final int ic_pictures_error = 0x7f020246;
        public static final int ic_pictures_no_photo = 0x7f020247;
        public static final int ic_plus = 0x7f020248;
        public static final int ic_plus_normal = 0x7f020249;
        public static final int ic_plus_press = 0x7f02024a;
        public static final int ic_postbar_addfloor = 0x7f02024b;
        public static final int ic_postbar_day = 0x7f02024c;
        public static final int ic_postbar_flag = 0x7f02024d;
        public static final int ic_postbar_flag_bar = 0x7f02024e;
        public static final int ic_postbar_flag_bar_night = 0x7f02024f;
        public static final int ic_postbar_flag_night = 0x7f020250;
        public static final int ic_postbar_headermiddle_down = 0x7f020251;
        public static final int ic_postbar_headermiddle_up = 0x7f020252;
        public static final int ic_postbar_night = 0x7f020253;
        public static final int ic_postbar_owner = 0x7f020254;
        public static final int ic_postbar_publish = 0x7f020255;
        public static final int ic_postbar_publishtopic = 0x7f020256;
        public static final int ic_postbar_topic_bottomline = 0x7f020257;
        public static final int ic_postbar_topic_bottomline_night = 0x7f020258;
        public static final int ic_quick_chat = 0x7f020259;
        public static final int ic_quickchat_anonymity = 0x7f02025a;
        public static final int ic_quickchat_anonymity_sm = 0x7f02025b;
        public static final int ic_quickchat_current = 0x7f02025c;
        public static final int ic_quickchat_lock = 0x7f02025d;
        public static final int ic_quickchat_message = 0x7f02025e;
        public static final int ic_quickchat_messagenormal = 0x7f02025f;
        public static final int ic_quickchat_messagepress = 0x7f020260;
        public static final int ic_quickchat_owner = 0x7f020261;
        public static final int ic_refrashbar_cancel_normal = 0x7f020262;
        public static final int ic_refrashbar_cancel_press = 0x7f020263;
        public static final int ic_register_female = 0x7f020264;
        public static final int ic_register_female_normal = 0x7f020265;
        public static final int ic_register_female_press = 0x7f020266;
        public static final int ic_register_male = 0x7f020267;
        public static final int ic_register_male_normal = 0x7f020268;
        public static final int ic_register_male_press = 0x7f020269;
        public static final int ic_remove_picture = 0x7f02026a;
        public static final int ic_setting_about = 0x7f02026b;
        public static final int ic_setting_account_about_papertape = 0x7f02026c;
        public static final int ic_setting_account_account = 0x7f02026d;
        public static final int ic_setting_account_black_ass = 0x7f02026e;
        public static final int ic_setting_account_notification = 0x7f02026f;
        public static final int ic_setting_account_private = 0x7f020270;
        public static final int ic_setting_dynamic = 0x7f020271;
        public static final int ic_setting_gear = 0x7f020272;
        public static final int ic_setting_idbinding = 0x7f020273;
        public static final int ic_setting_photowall = 0x7f020274;
        public static final int ic_showup_book = 0x7f020275;
        public static final int ic_showup_book_nearby = 0x7f020276;
        public static final int ic_showup_emotion = 0x7f020277;
        public static final int ic_showup_emotion_nearby = 0x7f020278;
        public static final int ic_showup_game = 0x7f020279;
        public static final int ic_showup_game_nearby = 0x7f02027a;
        public static final int ic_showup_location = 0x7f02027b;
        public static final int ic_showup_location_map = 0x7f02027c;
        public static final int ic_showup_location_nearby = 0x7f02027d;
        public static final int ic_showup_movie = 0x7f02027e;
        public static final int ic_showup_movie_nearby = 0x7f02027f;
        public static final int ic_showup_music = 0x7f020280;
        public static final int ic_showup_music_action = 0x7f020281;
        public static final int ic_showup_music_nearby = 0x7f020282;
        public static final int ic_showup_music_play = 0x7f020283;
        public static final int ic_showup_music_stop = 0x7f020284;
        public static final int ic_showup_music_xiamilogo = 0x7f020285;
        public static final int ic_sns_douban_large = 0x7f020286;
        public static final int ic_sns_douban_middle = 0x7f020287;
        public static final int ic_sns_douban_small = 0x7f020288;
        public static final int ic_sns_douban_small_disabled = 0x7f020289;
        public static final int ic_sns_phone_large = 0x7f02028a;
        public static final int ic_sns_phone_small = 0x7f02028b;
        public static final int ic_sns_renren_large = 0x7f02028c;
        public static final int ic_sns_renren_middle = 0x7f02028d;
        public static final int ic_sns_renren_small = 0x7f02028e;
        public static final int ic_sns_renren_small_disabled = 0x7f02028f;
        public static final int ic_sns_sina_large = 0x7f020290;
        public static final int ic_sns_sina_small = 0x7f020291;
        public static final int ic_sns_sinaweibo_large = 0x7f020292;
        public static final int ic_sns_sinaweibo_middle = 0x7f020293;
        public static final int ic_sns_sinaweibo_small = 0x7f020294;
        public static final int ic_sns_sinaweibo_small_disabled = 0x7f020295;
        public static final int ic_sns_tencentweibo_large = 0x7f020296;
        public static final int ic_sns_tencentweibo_middle = 0x7f020297;
        public static final int ic_sns_tencentweibo_small = 0x7f020298;
        public static final int ic_sns_tencentweibo_small_disabled = 0x7f020299;
        public static final int ic_sns_weibo_large = 0x7f02029a;
        public static final int ic_sns_weibo_small = 0x7f02029b;
        public static final int ic_tab_filter_all = 0x7f02029c;
        public static final int ic_tab_filter_female = 0x7f02029d;
        public static final int ic_tab_filter_male = 0x7f02029e;
        public static final int ic_topbar_logo = 0x7f02029f;
        public static final int ic_topbar_more = 0x7f0202a0;
        public static final int ic_topbar_profile = 0x7f0202a1;
        public static final int ic_topbar_rotation = 0x7f0202a2;
        public static final int ic_topbar_save = 0x7f0202a3;
        public static final int ic_topbar_search = 0x7f0202a4;
        public static final int ic_user_famale = 0x7f0202a5;
        public static final int ic_user_female = 0x7f0202a6;
        public static final int ic_user_location = 0x7f0202a7;
        public static final int ic_user_loctime = 0x7f0202a8;
        public static final int ic_user_male = 0x7f0202a9;
        public static final int ic_user_person = 0x7f0202aa;
        public static final int ic_user_profile = 0x7f0202ab;
        public static final int ic_user_setting_edit = 0x7f0202ac;
        public static final int ic_user_setting_edit_normal = 0x7f0202ad;
        public static final int ic_user_setting_edit_press = 0x7f0202ae;
        public static final int ic_userinfo_group = 0x7f0202af;
        public static final int ic_userprofile_add_contact = 0x7f0202b0;
        public static final int ic_userprofile_add_contact_normal = 0x7f0202b1;
        public static final int ic_userprofile_add_contact_press = 0x7f0202b2;
        public static final int ic_userprofile_chat_chat = 0x7f0202b3;
        public static final int ic_userprofile_concern = 0x7f0202b4;
        public static final int ic_userprofile_concern_normal = 0x7f0202b5;
        public static final int ic_userprofile_concern_press = 0x7f0202b6;
        public static final int ic_userprofile_plant = 0x7f0202b7;
        public static final int ic_userprofile_plant_normal = 0x7f0202b8;
        public static final int ic_userprofile_plant_press = 0x7f0202b9;
        public static final int ic_userprofile_recent = 0x7f0202ba;
        public static final int ic_userprofile_removeconcern = 0x7f0202bb;
        public static final int ic_userprofile_removeconcern_normal = 0x7f0202bc;
        public static final int ic_userprofile_removeconcern_press = 0x7f0202bd;
        public static final int ic_userprofile_send_papertape = 0x7f0202be;
        public static final int ic_userprofile_send_papertape_normal = 0x7f0202bf;
        public static final int ic_userprofile_send_papertape_press = 0x7f0202c0;
        public static final int ic_voice_from_01 = 0x7f0202c1;
        public static final int ic_voice_from_02 = 0x7f0202c2;
        public static final int ic_voice_from_03 = 0x7f0202c3;
        public static final int ic_voice_from_04 = 0x7f0202c4;
        public static final int ic_voice_to_01 = 0x7f0202c5;
        public static final int ic_voice_to_02 = 0x7f0202c6;
        public static final int ic_voice_to_03 = 0x7f0202c7;
        public static final int ic_voice_to_04 = 0x7f0202c8;
        public static final int ic_wander_destination = 0x7f0202c9;
        public static final int ic_wandering = 0x7f0202ca;
        public static final int ic_wandering_home = 0x7f0202cb;
        public static final int ic_wandering_home_normal = 0x7f0202cc;
        public static final int ic_wandering_home_press = 0x7f0202cd;
        public static final int ic_wandering_normal = 0x7f0202ce;
        public static final int ic_wandering_press = 0x7f0202cf;
        public static final int ic_welcome_about_normal = 0x7f0202d0;
        public static final int image_bg_circle_blue = 0x7f0202d1;
        public static final int image_bg_circle_pink = 0x7f0202d2;
        public static final int img_cancel = 0x7f0202d3;
        public static final int index_welcome01 = 0x7f0202d4;
        public static final int index_welcome02 = 0x7f0202d5;
        public static final int index_welcome04 = 0x7f0202d6;
        public static final int indicator_arrow = 0x7f0202d7;
        public static final int indicator_bg_bottom = 0x7f0202d8;
        public static final int indicator_bg_top = 0x7f0202d9;
        public static final int list_backgroud_normal = 0x7f02038b;
        public static final int list_selector_transition = 0x7f0202da;
        public static final int logo_douban = 0x7f0202db;
        public static final int logo_dropbox = 0x7f0202dc;
        public static final int logo_email = 0x7f0202dd;
        public static final int logo_evernote = 0x7f0202de;
        public static final int logo_facebook = 0x7f0202df;
        public static final int logo_flickr = 0x7f0202e0;
        public static final int logo_foursquare = 0x7f0202e1;
        public static final int logo_googleplus = 0x7f0202e2;
        public static final int logo_instagram = 0x7f0202e3;
        public static final int logo_kaixin = 0x7f0202e4;
        public static final int logo_line = 0x7f0202e5;
        public static final int logo_linkedin = 0x7f0202e6;
        public static final int logo_mingdao = 0x7f0202e7;
        public static final int logo_neteasemicroblog = 0x7f0202e8;
        public static final int logo_pinterest = 0x7f0202e9;
        public static final int logo_qq = 0x7f0202ea;
        public static final int logo_qzone = 0x7f0202eb;
        public static final int logo_renren = 0x7f0202ec;
        public static final int logo_shortmessage = 0x7f0202ed;
        public static final int logo_sinaweibo = 0x7f0202ee;
        public static final int logo_sohumicroblog = 0x7f0202ef;
        public static final int logo_sohusuishenkan = 0x7f0202f0;
        public static final int logo_tencentweibo = 0x7f0202f1;
        public static final int logo_tumblr = 0x7f0202f2;
        public static final int logo_twitter = 0x7f0202f3;
        public static final int logo_vkontakte = 0x7f0202f4;
        public static final int logo_wechat = 0x7f0202f5;
        public static final int logo_wechatfavorite = 0x7f0202f6;
        public static final int logo_wechatmoments = 0x7f0202f7;
        public static final int logo_yixin = 0x7f0202f8;
        public static final int logo_yixinmoments = 0x7f0202f9;
        public static final int logo_youdao = 0x7f0202fa;
        public static final int loli_001 = 0x7f0202fb;
        public static final int loli_002 = 0x7f0202fc;
        public static final int loli_003 = 0x7f0202fd;
        public static final int loli_004 = 0x7f0202fe;
        public static final int loli_005 = 0x7f0202ff;
        public static final int loli_006 = 0x7f020300;
        public static final int loli_007 = 0x7f020301;
        public static final int loli_008 = 0x7f020302;
        public static final int loli_009 = 0x7f020303;
        public static final int loli_010 = 0x7f020304;
        public static final int loli_011 = 0x7f020305;
        public static final int loli_012 = 0x7f020306;
        public static final int loli_013 = 0x7f020307;
        public static final int loli_014 = 0x7f020308;
        public static final int loli_015 = 0x7f020309;
        public static final int loli_016 = 0x7f02030a;
        public static final int message_rbtn_bg = 0x7f02030b;
        public static final int photo_albums_bg = 0x7f02030c;
        public static final int photo_albums_icon_bg = 0x7f02030d;
        public static final int pic_welcome_background = 0x7f02030e;
        public static final int picture_cut_button_normal = 0x7f02030f;
        public static final int pin = 0x7f020310;
        public static final int popup_menu_bg = 0x7f020311;
        public static final int popup_menu_divider_line = 0x7f020312;
        public static final int postbar_item_rect = 0x7f020313;
        public static final int postbar_item_rect_night = 0x7f020314;
        public static final int postbar_textview_rect = 0x7f020315;
        public static final int postbar_textview_rect_night = 0x7f020316;
        public static final int record_animate_01 = 0x7f020317;
        public static final int record_animate_02 = 0x7f020318;
        public static final int record_animate_03 = 0x7f020319;
        public static final int record_animate_04 = 0x7f02031a;
        public static final int record_animate_05 = 0x7f02031b;
        public static final int record_animate_06 = 0x7f02031c;
        public static final int record_animate_07 = 0x7f02031d;
        public static final int record_animate_08 = 0x7f02031e;
        public static final int record_animate_09 = 0x7f02031f;
        public static final int record_animate_10 = 0x7f020320;
        public static final int record_animate_11 = 0x7f020321;
        public static final int record_animate_12 = 0x7f020322;
        public static final int record_animate_13 = 0x7f020323;
        public static final int record_animate_14 = 0x7f020324;
        public static final int record_bg = 0x7f020325;
        public static final int record_voice_to_short = 0x7f020326;
        public static final int rect_corner_filter_cover_nomarl = 0x7f020327;
        public static final int rect_corner_filter_cover_press = 0x7f020328;
        public static final int round_corner_button_normal = 0x7f020329;
        public static final int round_corner_button_press = 0x7f02032a;
        public static final int round_corner_filter_blue = 0x7f02032b;
        public static final int round_corner_filter_cover_nomarl = 0x7f02032c;
        public static final int round_corner_filter_cover_press = 0x7f02032d;
        public static final int round_corner_filter_cover_selected = 0x7f02032e;
        public static final int round_corner_filter_gray = 0x7f02032f;
        public static final int round_corner_vipavatar_press = 0x7f020330;
        public static final int share_vp_back = 0x7f020331;
        public static final int ssdk_auth_title_back = 0x7f020332;
        public static final int ssdk_back_arr = 0x7f020333;
        public static final int ssdk_logo = 0x7f020334;
        public static final int ssdk_oks_ptr_ptr = 0x7f020335;
        public static final int ssdk_oks_shake_to_share_back = 0x7f020336;
        public static final int ssdk_oks_yaoyiyao = 0x7f020337;
        public static final int ssdk_title_div = 0x7f020338;
        public static final int switch_bottom = 0x7f020339;
        public static final int switch_bottom_1 = 0x7f02033a;
        public static final int switch_frame = 0x7f02033b;
        public static final int switch_mask = 0x7f02033c;
        public static final int switch_mask_1 = 0x7f02033d;
        public static final int switch_thumb_pressed = 0x7f02033e;
        public static final int switch_thumb_pressed_1 = 0x7f02033f;
        public static final int switch_thumb_unpressed = 0x7f020340;
        public static final int switch_thumb_unpressed_1 = 0x7f020341;
        public static final int tab_chat = 0x7f020342;
        public static final int tab_contact = 0x7f020343;
        public static final int tab_contact_normal = 0x7f020344;
        public static final int tab_contact_press = 0x7f020345;
        public static final int tab_discovery = 0x7f020346;
        public static final int tab_discovery_normal = 0x7f020347;
        public static final int tab_discovery_press = 0x7f020348;
        public static final int tab_me = 0x7f020349;
        public static final int tab_me_normal = 0x7f02034a;
        public static final int tab_me_press = 0x7f02034b;
        public static final int tab_message_normal = 0x7f02034c;
        public static final int tab_message_press = 0x7f02034d;
        public static final int tab_nearby = 0x7f02034e;
        public static final int tab_nearby_normal = 0x7f02034f;
        public static final int tab_nearby_press = 0x7f020350;
        public static final int tab_textcolor = 0x7f020351;
        public static final int textcolor_blue_clickable = 0x7f020352;
        public static final int textcolor_button = 0x7f020353;
        public static final int textcolor_contact_agree = 0x7f020354;
        public static final int textcolor_default = 0x7f020355;
        public static final int textcolor_delete = 0x7f020356;
        public static final int textcolor_gray_clickable = 0x7f020357;
        public static final int textcolor_postbar_nav = 0x7f020358;
        public static final int textcolor_postbar_nav_night = 0x7f020359;
        public static final int textcolor_resend_code = 0x7f02035a;
        public static final int textcolor_speak = 0x7f02035b;
        public static final int textcolor_userprofile_bottom = 0x7f02035c;
        public static final int textcolor_white_clickable = 0x7f02035d;
        public static final int timeline_accessory = 0x7f02035e;
        public static final int title_back = 0x7f02035f;
        public static final int title_shadow = 0x7f020360;
        public static final int transparent = 0x7f02038c;
        public static final int userprofile_arrow = 0x7f020361;
        public static final int white_001 = 0x7f020362;
        public static final int white_002 = 0x7f020363;
        public static final int white_003 = 0x7f020364;
        public static final int white_004 = 0x7f020365;
        public static final int white_005 = 0x7f020366;
        public static final int white_006 = 0x7f020367;
        public static final int white_007 = 0x7f020368;
        public static final int white_008 = 0x7f020369;
        public static final int white_009 = 0x7f02036a;
        public static final int white_010 = 0x7f02036b;
        public static final int white_011 = 0x7f02036c;
        public static final int white_012 = 0x7f02036d;
        public static final int white_013 = 0x7f02036e;
        public static final int white_014 = 0x7f02036f;
        public static final int white_015 = 0x7f020370;
        public static final int white_016 = 0x7f020371;
        public static final int white_017 = 0x7f020372;
        public static final int white_018 = 0x7f020373;
        public static final int white_019 = 0x7f020374;
        public static final int white_020 = 0x7f020375;
        public static final int white_021 = 0x7f020376;
        public static final int white_022 = 0x7f020377;
        public static final int white_023 = 0x7f020378;
        public static final int white_024 = 0x7f020379;
        public static final int white_025 = 0x7f02037a;
        public static final int white_026 = 0x7f02037b;
        public static final int white_027 = 0x7f02037c;
        public static final int white_028 = 0x7f02037d;
        public static final int white_029 = 0x7f02037e;
        public static final int white_030 = 0x7f02037f;
        public static final int white_031 = 0x7f020380;
        public static final int white_032 = 0x7f020381;
        public static final int white_033 = 0x7f020382;
        public static final int white_034 = 0x7f020383;
        public static final int white_035 = 0x7f020384;
        public static final int white_036 = 0x7f020385;
        public static final int white_037 = 0x7f020386;
        public static final int white_038 = 0x7f020387;
        public static final int white_point = 0x7f020388;
        public static final int zemoji_empty = 0x7f020389;
	}
	public static final class id {
        public static final int about_feedback_btn_submit = 0x7f050150;
        public static final int about_feedback_cet_message = 0x7f05014f;
        public static final int about_feedback_mhl_header = 0x7f05014e;
        public static final int about_useragreement_htv_message = 0x7f050153;
        public static final int about_useragreement_htv_title = 0x7f050152;
        public static final int about_useragreement_mhl_header = 0x7f050151;
        public static final int about_versions_htv_message = 0x7f050155;
        public static final int about_versions_mhl_header = 0x7f050154;
        public static final int activity_contact_fragment_addcontact_mhl_header = 0x7f05001e;
        public static final int activity_contact_fragment_concern_lv = 0x7f050022;
        public static final int activity_contact_fragment_concern_mhl_header = 0x7f050021;
        public static final int activity_contact_fragment_concern_root = 0x7f050020;
        public static final int activity_contact_fragment_newfriend_mhl_header = 0x7f050023;
        public static final int activity_create_quickchat_layout_root = 0x7f050026;
        public static final int activity_create_quickchat_mhl_header = 0x7f050027;
        public static final int activity_create_quickchat_vf = 0x7f050028;
        public static final int activity_setting_binding_douban = 0x7f050164;
        public static final int activity_setting_binding_douban_arrow = 0x7f050166;
        public static final int activity_setting_binding_douban_riv = 0x7f050165;
        public static final int activity_setting_binding_douban_status = 0x7f050167;
        public static final int activity_setting_binding_mhl_header = 0x7f050157;
        public static final int activity_setting_binding_renren = 0x7f05015c;
        public static final int activity_setting_binding_renren_arrow = 0x7f05015e;
        public static final int activity_setting_binding_renren_riv = 0x7f05015d;
        public static final int activity_setting_binding_renren_status = 0x7f05015f;
        public static final int activity_setting_binding_root = 0x7f050156;
        public static final int activity_setting_binding_sinaweibo = 0x7f050158;
        public static final int activity_setting_binding_sinaweibo_arrow = 0x7f05015a;
        public static final int activity_setting_binding_sinaweibo_riv = 0x7f050159;
        public static final int activity_setting_binding_sinaweibo_status = 0x7f05015b;
        public static final int activity_setting_binding_tencentweibo = 0x7f050160;
        public static final int activity_setting_binding_tencentweibo_arrow = 0x7f050162;
        public static final int activity_setting_binding_tencentweibo_riv = 0x7f050161;
        public static final int activity_setting_binding_tencentweibo_status = 0x7f050163;
        public static final int activity_setting_certification_apply_btn_submit = 0x7f05017e;
        public static final int activity_setting_certification_apply_cet_school_name = 0x7f05017d;
        public static final int activity_setting_certification_apply_mhl_header = 0x7f05017c;
        public static final int activity_setting_certification_mhl_header = 0x7f050173;
        public static final int activity_setting_gear_black_ass_riv = 0x7f050196;
        public static final int activity_setting_gear_btn_quit = 0x7f050197;
        public static final int activity_setting_gear_layout_account = 0x7f05018f;
        public static final int activity_setting_gear_layout_black_ass = 0x7f050195;
        public static final int activity_setting_gear_layout_notification = 0x7f050193;
        public static final int activity_setting_gear_layout_private = 0x7f050191;
        public static final int activity_setting_gear_mhl_header = 0x7f05018e;
        public static final int activity_setting_gear_private_layout_dynamic = 0x7f0501ad;
        public static final int activity_setting_gear_private_mhl_header = 0x7f0501a4;
        public static final int activity_setting_gear_riv_account = 0x7f050190;
        public static final int activity_setting_gear_riv_notification = 0x7f050194;
        public static final int activity_setting_gear_riv_private = 0x7f050192;
        public static final int activity_showup_book_iv_logo = 0x7f05011a;
        public static final int activity_showup_emotion_iv_logo = 0x7f050116;
        public static final int activity_showup_game_iv_logo = 0x7f050120;
        public static final int activity_showup_ll_root = 0x7f050113;
        public static final int activity_showup_location_iv_logo = 0x7f050118;
        public static final int activity_showup_mhl_headerlayout = 0x7f050114;
        public static final int activity_showup_movie_iv_logo = 0x7f05011c;
        public static final int activity_showup_music_iv_logo = 0x7f05011e;
        public static final int activity_showup_rl_book = 0x7f050119;
        public static final int activity_showup_rl_emotion = 0x7f050115;
        public static final int activity_showup_rl_game = 0x7f05011f;
        public static final int activity_showup_rl_location = 0x7f050117;
        public static final int activity_showup_rl_movie = 0x7f05011b;
        public static final int activity_showup_rl_music = 0x7f05011d;
        public static final int activity_timeline_ll_emptyview = 0x7f050145;
        public static final int activity_timeline_ll_root = 0x7f050142;
        public static final int activity_timeline_mhl_headerlayout = 0x7f050143;
        public static final int activity_timeline_plv_list = 0x7f050144;
        public static final int album_child_foot_btn_directory = 0x7f0502d3;
        public static final int album_child_foot_btn_preview = 0x7f0502d4;
        public static final int album_child_foot_splitline = 0x7f0502d2;
        public static final int always = 0x7f050001;
        public static final int applying_btn_submit = 0x7f050012;
        public static final int applying_cet_message = 0x7f050011;
        public static final int applying_mhl_header = 0x7f050010;
        public static final int baseweb_linear_header_container = 0x7f050013;
        public static final int baseweb_loading_indicator = 0x7f050015;
        public static final int baseweb_webview = 0x7f050014;
        public static final int binding_detail_hints = 0x7f05016c;
        public static final int binding_detail_mhl_header = 0x7f050169;
        public static final int binding_detail_platformlogo = 0x7f05016a;
        public static final int binding_detail_preview = 0x7f05016d;
        public static final int binding_detail_preview_arrow = 0x7f05016e;
        public static final int binding_detail_preview_text = 0x7f05016f;
        public static final int binding_detail_root = 0x7f050168;
        public static final int binding_detail_status = 0x7f05016b;
        public static final int black_ass_list_empty = 0x7f05019c;
        public static final int both = 0x7f050006;
        public static final int btn_cancel = 0x7f0501e8;
        public static final int btn_done = 0x7f0501e9;
        public static final int changing = 0x7f050000;
        public static final int chat_btn_speak = 0x7f0501f3;
        public static final int chat_civ_audiomode = 0x7f0501f0;
        public static final int chat_civ_emote = 0x7f0501f4;
        public static final int chat_civ_keyboardmode = 0x7f0501f1;
        public static final int chat_civ_plus = 0x7f0501f5;
        public static final int chat_clv_list = 0x7f0501b4;
        public static final int chat_emotion_gif_item = 0x7f0501b8;
        public static final int chat_emotion_gif_root = 0x7f0501b7;
        public static final int chat_emotion_input = 0x7f0501b6;
        public static final int chat_iv_more_new_message = 0x7f0501b5;
        public static final int chat_mode_root = 0x7f0501ef;
        public static final int common_searchbar_cet_search = 0x7f0501d6;
        public static final int common_searchbar_ib_search = 0x7f0501d7;
        public static final int common_searchbar_tv_search = 0x7f0501d8;
        public static final int contact_add_contact_phone_contact_fv = 0x7f0502dd;
        public static final int contact_add_contact_phone_contact_lv = 0x7f0502de;
        public static final int contact_fragment_add_contact_layout_root = 0x7f05001d;
        public static final int contact_fragment_add_contact_vf = 0x7f05001f;
        public static final int contact_fragment_addcontact_phone_contact = 0x7f0502e0;
        public static final int contact_fragment_addcontact_qq_contact = 0x7f0502e2;
        public static final int contact_fragment_addcontact_search_contact = 0x7f0502df;
        public static final int contact_fragment_addcontact_wechat_contact = 0x7f0502e1;
        public static final int contact_fragment_contact_invite_avatar = 0x7f0502d6;
        public static final int contact_fragment_contact_invite_root = 0x7f0502d5;
        public static final int contact_fragment_invite_btn_invite = 0x7f0502dc;
        public static final int contact_fragment_invite_htv_nickname = 0x7f0502d8;
        public static final int contact_fragment_invite_htv_phonenumber = 0x7f0502da;
        public static final int contact_fragment_invite_riv_avatar = 0x7f0502d7;
        public static final int contact_fragment_invite_riv_notag = 0x7f0502d9;
        public static final int contact_fragment_invite_tv_tip = 0x7f0502db;
        public static final int contact_fragment_newfriend_empty_page = 0x7f050025;
        public static final int contact_fragment_newfriend_slv_list = 0x7f050024;
        public static final int contact_fragment_searchcontact_phone_contact_btn_next = 0x7f0502e4;
        public static final int contact_fragment_searchcontact_search_text = 0x7f0502e3;
        public static final int create_quickchat_anonymity = 0x7f0502c9;
        public static final int create_quickchat_anonymity_arrow = 0x7f0502cb;
        public static final int create_quickchat_anonymity_htv = 0x7f0502cc;
        public static final int create_quickchat_anonymity_tv_tag = 0x7f0502ca;
        public static final int create_quickchat_audit = 0x7f0502cd;
        public static final int create_quickchat_audit_arrow = 0x7f0502cf;
        public static final int create_quickchat_audit_htv = 0x7f0502d0;
        public static final int create_quickchat_audit_tv_tag = 0x7f0502ce;
        public static final int create_quickchat_gender = 0x7f0502c5;
        public static final int create_quickchat_gender_arrow = 0x7f0502c7;
        public static final int create_quickchat_gender_htv = 0x7f0502c8;
        public static final int create_quickchat_gender_tv_tag = 0x7f0502c6;
        public static final int create_quickchat_headcount = 0x7f0502bd;
        public static final int create_quickchat_headcount_arrow = 0x7f0502bf;
        public static final int create_quickchat_headcount_htv = 0x7f0502c0;
        public static final int create_quickchat_headcount_tv_tag = 0x7f0502be;
        public static final int create_quickchat_setname_btn_next = 0x7f0502bc;
        public static final int create_quickchat_setname_cet_name = 0x7f0502bb;
        public static final int create_quickchat_setting_btn_create = 0x7f0502d1;
        public static final int create_quickchat_time = 0x7f0502c1;
        public static final int create_quickchat_time_arrow = 0x7f0502c3;
        public static final int create_quickchat_time_htv = 0x7f0502c4;
        public static final int create_quickchat_time_tv_tag = 0x7f0502c2;
        public static final int crop_image = 0x7f0501e6;
        public static final int custom_emotion_input_btn_send = 0x7f0501f6;
        public static final int custom_emotion_input_editor_layout = 0x7f0501ee;
        public static final int custom_emotion_input_emotion_pager = 0x7f0501ea;
        public static final int custom_emotion_input_et_message_input = 0x7f0501f2;
        public static final int custom_emotion_input_layout_points = 0x7f0501eb;
        public static final int custom_emotion_input_radiogroup = 0x7f0501ec;
        public static final int custom_emotion_input_root_layout = 0x7f0501ed;
        public static final int custom_emotion_layout_emoji = 0x7f050036;
        public static final int custom_emotion_layout_emoji_media = 0x7f0501f7;
        public static final int custom_emotion_layout_multi_media = 0x7f0501f8;
        public static final int dialog_bubbling_action_htv_btn = 0x7f050207;
        public static final int dialog_bubbling_action_iv_cancel = 0x7f050206;
        public static final int dialog_bubbling_htv_emoticon = 0x7f050209;
        public static final int dialog_bubbling_htv_hint = 0x7f05020b;
        public static final int dialog_bubbling_htv_title = 0x7f05020a;
        public static final int dialog_bubbling_ll_action = 0x7f050205;
        public static final int dialog_bubbling_ll_hint = 0x7f050208;
        public static final int dialog_bubbling_ll_setting = 0x7f050202;
        public static final int dialog_bubbling_rl_root = 0x7f050201;
        public static final int dialog_bubbling_setting_htv_btn = 0x7f050204;
        public static final int dialog_bubbling_setting_iv_cancel = 0x7f050203;
        public static final int dialog_concern_sorting_btn_cancel = 0x7f0501fd;
        public static final int dialog_concern_sorting_btn_distance = 0x7f0501fc;
        public static final int dialog_concern_sorting_btn_letter = 0x7f0501fa;
        public static final int dialog_concern_sorting_btn_time = 0x7f0501fb;
        public static final int dialog_concern_sorting_layout_root = 0x7f0501f9;
        public static final int dialog_delete_dynamic_btn_cancel = 0x7f050200;
        public static final int dialog_delete_dynamic_btn_delete = 0x7f0501ff;
        public static final int dialog_delete_dynamic_layout_root = 0x7f0501fe;
        public static final int dialog_generic_btn_button1 = 0x7f0501c3;
        public static final int dialog_generic_btn_button2 = 0x7f0501c4;
        public static final int dialog_generic_btn_button3 = 0x7f0501c5;
        public static final int dialog_generic_htv_message = 0x7f0501c1;
        public static final int dialog_generic_htv_title = 0x7f0501be;
        public static final int dialog_generic_iv_title = 0x7f0501bd;
        public static final int dialog_generic_layout_bottom = 0x7f0501c2;
        public static final int dialog_generic_layout_container = 0x7f0501b9;
        public static final int dialog_generic_layout_content = 0x7f0501c0;
        public static final int dialog_generic_layout_root = 0x7f0501ba;
        public static final int dialog_generic_layout_title = 0x7f0501bc;
        public static final int dialog_generic_layout_top = 0x7f0501bb;
        public static final int dialog_generic_view_titleline = 0x7f0501bf;
        public static final int dialog_nearby_btn_cancel = 0x7f050217;
        public static final int dialog_nearby_btn_ok = 0x7f050216;
        public static final int dialog_nearby_layout_root = 0x7f05020c;
        public static final int dialog_nearby_rb_distance_1st = 0x7f050212;
        public static final int dialog_nearby_rb_distance_2nd = 0x7f050213;
        public static final int dialog_nearby_rb_distance_3rd = 0x7f050214;
        public static final int dialog_nearby_rb_distance_4th = 0x7f050215;
        public static final int dialog_nearby_rg_distance = 0x7f050211;
        public static final int dialog_nearby_rg_gender = 0x7f05020d;
        public static final int dialog_nearby_riv_gender_all = 0x7f050210;
        public static final int dialog_nearby_riv_gender_female = 0x7f05020f;
        public static final int dialog_nearby_riv_gender_male = 0x7f05020e;
        public static final int dialog_onekeyshare_btn_cancel = 0x7f05022e;
        public static final int dialog_onekeyshare_douban = 0x7f050229;
        public static final int dialog_onekeyshare_mail = 0x7f05022d;
        public static final int dialog_onekeyshare_qq = 0x7f05022a;
        public static final int dialog_onekeyshare_renren = 0x7f050228;
        public static final int dialog_onekeyshare_sinaweibo = 0x7f050226;
        public static final int dialog_onekeyshare_tencentweibo = 0x7f050227;
        public static final int dialog_onekeyshare_wechat = 0x7f05022b;
        public static final int dialog_onekeyshare_wechatmoments = 0x7f05022c;
        public static final int dialog_operating_comment_btn_cancel = 0x7f050231;
        public static final int dialog_operating_comment_btn_copy = 0x7f05022f;
        public static final int dialog_operating_comment_btn_delete = 0x7f050230;
        public static final int dialog_operating_comment_layout_root = 0x7f050225;
        public static final int dialog_operating_messageitem_btn_cancel = 0x7f050238;
        public static final int dialog_operating_messageitem_btn_change = 0x7f050232;
        public static final int dialog_operating_messageitem_btn_copy = 0x7f050236;
        public static final int dialog_operating_messageitem_btn_delete = 0x7f050235;
        public static final int dialog_operating_messageitem_btn_retry = 0x7f050234;
        public static final int dialog_operating_messageitem_btn_save = 0x7f050237;
        public static final int dialog_operating_messageitem_btn_save_photo = 0x7f050233;
        public static final int dialog_postbar_flag_layout_root = 0x7f050239;
        public static final int dialog_postbar_flag_ll_main = 0x7f05023a;
        public static final int dialog_postbar_flag_tv_time = 0x7f05023b;
        public static final int dialog_postbar_flag_tv_waiting = 0x7f05023c;
        public static final int dialog_postbar_option_btn_cancel = 0x7f050240;
        public static final int dialog_postbar_option_btn_copy = 0x7f05023e;
        public static final int dialog_postbar_option_btn_delete = 0x7f05023f;
        public static final int dialog_postbar_option_layout_root = 0x7f05023d;
        public static final int dialog_postbar_report_btn_cancel = 0x7f050243;
        public static final int dialog_postbar_report_btn_report = 0x7f050242;
        public static final int dialog_postbar_report_layout_root = 0x7f050241;
        public static final int dialog_quickchat_setanonymity_btn_1st = 0x7f050245;
        public static final int dialog_quickchat_setanonymity_btn_2nd = 0x7f050246;
        public static final int dialog_quickchat_setanonymity_btn_cancel = 0x7f050247;
        public static final int dialog_quickchat_setanonymity_layout_root = 0x7f050244;
        public static final int dialog_quickchat_setgender_btn_cancel = 0x7f05024d;
        public static final int dialog_quickchat_setgender_layout_root = 0x7f050248;
        public static final int dialog_quickchat_setgender_rg_gender = 0x7f050249;
        public static final int dialog_quickchat_setgender_riv_gender_all = 0x7f05024a;
        public static final int dialog_quickchat_setgender_riv_gender_female = 0x7f05024c;
        public static final int dialog_quickchat_setgender_riv_gender_male = 0x7f05024b;
        public static final int dialog_quickchat_setheadcount_btn_1st = 0x7f05024f;
        public static final int dialog_quickchat_setheadcount_btn_2nd = 0x7f050250;
        public static final int dialog_quickchat_setheadcount_btn_3rd = 0x7f050251;
		public static final int dialog_quickchat_setheadcount_btn_cancel = 2131034706;

		/** 设置聊天人数对话框的根ViewGroup
		
			@id dialog_quickchat_setheadcount_layout_root
		*/
		public static final int dialog_quickchat_setheadcount_layout_root = 2131034702;
		public static final int dialog_quickchat_setprivacy_btn_1st = 2131034708;
		public static final int dialog_quickchat_setprivacy_btn_2nd = 2131034709;
		public static final int dialog_quickchat_setprivacy_btn_cancel = 2131034710;
		public static final int dialog_quickchat_setprivacy_layout_root = 2131034707;
		public static final int dialog_quickchat_settime_btn_1st = 2131034712;
		public static final int dialog_quickchat_settime_btn_2nd = 2131034713;
		public static final int dialog_quickchat_settime_btn_3nd = 2131034714;
		public static final int dialog_quickchat_settime_btn_cancel = 2131034715;

		/** 设置聊天群组有效期对话框的根ViewGroup
		
			@id dialog_quickchat_settime_layout_root
		*/
		public static final int dialog_quickchat_settime_layout_root = 2131034711;
		public static final int dialog_recording_iv_animation = 2131034716;
		public static final int dialog_recording_tv_prompt = 2131034717;
		public static final int dialog_report_btn_advertisement = 2131034718;
		public static final int dialog_report_btn_cancel = 2131034723;
		public static final int dialog_report_btn_fake_information = 2131034719;
		public static final int dialog_report_btn_harassment = 2131034720;
		public static final int dialog_report_btn_pornographic = 2131034721;
		public static final int dialog_report_btn_wrong_information = 2131034722;
		public static final int dialog_send_papertape_et_content = 2131034725;
		public static final int dialog_send_papertape_htv_endtag = 2131034915;
		public static final int dialog_send_papertape_iv_send = 2131034726;
		public static final int dialog_send_papertape_layout_root = 2131034724;
		public static final int dialog_showup_hint_htv_emoticon = 2131034659;
		public static final int dialog_showup_hint_htv_title = 2131034660;

		/** 显示对话框按钮
		
			@id dialog_showup_htv_btn
		*/
		public static final int dialog_showup_htv_btn = 2131034657;
		public static final int dialog_showup_htv_content_info = 2131034656;
		public static final int dialog_showup_htv_content_title = 2131034655;

		/** 显示对话框标题
		
			@id dialog_showup_htv_title
		*/
		public static final int dialog_showup_htv_title = 2131034651;

		/** 显示对话框取消按钮
		
			@id dialog_showup_iv_cancel
		*/
		public static final int dialog_showup_iv_cancel = 2131034650;

		/** 显示对话框图片/图标
		
			@id dialog_showup_iv_photo
		*/
		public static final int dialog_showup_iv_photo = 2131034653;

		/** 显示对话框长图片/图标
		
			@id dialog_showup_iv_photo_long
		*/
		public static final int dialog_showup_iv_photo_long = 2131034654;

		/** 显示对话框内容容器
		
			@id dialog_showup_ll_content_root
		*/
		public static final int dialog_showup_ll_content_root = 2131034649;
		public static final int dialog_showup_ll_hint_root = 2131034658;

		/** 显示对话框根ViewGroup
		
			@id dialog_showup_rl_root
		*/
		public static final int dialog_showup_rl_root = 2131034648;

		/** 显示对话框容器
		
			@id dialog_showup_rl_content
		*/
		public static final int dialog_showup_rl_content = 2131034652;
		public static final int dialog_simplelist_list = 2131034853;
		public static final int dialog_userprofile_more_btn_pull_black = 2131034728;

		/** 拉黑举报按钮 
		
			@id dialog_userprofile_more_btn_pull_black_and_report
		*/
		public static final int dialog_userprofile_more_btn_pull_black_and_report = 2131034729;

		/** 移除朋友按钮 
		
			@id dialog_userprofile_more_btn_remove_friend
		*/
		public static final int dialog_userprofile_more_btn_remove_friend = 2131034730;

		/** 踢人按钮 
		
			@id dialog_userprofile_more_btn_kick_asshole
		*/
		public static final int dialog_userprofile_more_btn_kick_asshole = 2131034731;

		/** 取消按钮 
		
			@id dialog_userprofile_more_btn_cancel
		*/
		public static final int dialog_userprofile_more_btn_cancel = 2131034732;

		/**  更多按钮的根ViewGroup 
		
			@id dialog_userprofile_more_layout_root
		*/
		public static final int dialog_userprofile_more_layout_root = 2131034727;
		public static final int dialog_usersetting_change_btn_cancel = 2131034737;

		/**  恢复默认按钮 
		
			@id dialog_usersetting_change_btn_default
		*/
		public static final int dialog_usersetting_change_btn_default = 2131034735;

		/**  预览按钮 
		
			@id dialog_usersetting_change_btn_preview
		*/
		public static final int dialog_usersetting_change_btn_preview = 2131034736;

		/**  上传按钮 
		
			@id dialog_usersetting_change_btn_upload
		*/
		public static final int dialog_usersetting_change_btn_upload = 2131034734;
		public static final int dialog_usersetting_change_header_layout_root = 2131034733;

		/** 选择日期 
		
			@id dialog_usersetting_pick_date_dp_date
		*/
		public static final int dialog_usersetting_pick_date_dp_date = 2131034742;

		/**  取消 
		
			@id dialog_usersetting_pick_date_iv_close
		*/
		public static final int dialog_usersetting_pick_date_iv_close = 2131034739;

		/**  确认 
		
			@id dialog_usersetting_pick_date_iv_confirm
		*/
		public static final int dialog_usersetting_pick_date_iv_confirm = 2131034740;
		public static final int dialog_usersetting_pick_date_layout_root = 2131034738;
		public static final int dialog_usersetting_pick_date_splitline = 2131034741;
		public static final int disabled = 2131034115;

		/** 朋友圈 
		
			@id discovery_htv_friendgroup
		*/
		public static final int discovery_htv_friendgroup = 2131034758;
		public static final int discovery_htv_postBar = 2131034751;
		public static final int discovery_htv_postbar_unread_number = 2131034752;
		public static final int discovery_htv_unread_number = 2131034759;

		/** 朋友圈 
		
			@id discovery_iv_friend_group
		*/
		public static final int discovery_iv_friend_group = 2131034760;
		public static final int discovery_iv_postbar_arrow = 2131034753;
		public static final int discovery_iv_postbar_unread_point = 2131034755;
		public static final int discovery_iv_unread_latest_publish = 2131034762;

		/** 朋友圈 
		
			@id discovery_layout_friendgroup
		*/
		public static final int discovery_layout_friendgroup = 2131034756;
		public static final int discovery_layout_nearbychat = 2131034743;
		public static final int discovery_layout_postBar = 2131034749;
		public static final int discovery_layout_quickchat = 2131034746;
		public static final int discovery_nearbychat_iv_arrow = 2131034745;
		public static final int discovery_nearbychat_iv_logo = 2131034744;
		public static final int discovery_quickchat_iv_arrow = 2131034748;
		public static final int discovery_quickchat_iv_logo = 2131034747;

		/** 朋友圈 
		
			@id discovery_riv_friendgroup
		*/
		public static final int discovery_riv_friendgroup = 2131034757;
		public static final int discovery_riv_postBar = 2131034750;
		public static final int discovery_riv_postbar_unread_avatar = 2131034754;
		public static final int discovery_riv_usergroup_latestmessage = 2131034761;
		public static final int done_cancel_bar = 2131034599;
		public static final int dynamic_avatar_item_iv_cover = 2131035177;
		public static final int dynamic_avatar_item_pb_progressbar = 2131035178;
		public static final int dynamic_avatar_item_riv_avatar = 2131035176;
		public static final int emote_item_iv_image = 2131035205;
		public static final int filter_item_cover = 2131035209;
		public static final int filter_item_image = 2131035208;
		public static final int filter_item_text = 2131035210;
		public static final int fl_inner = 2131035464;
		public static final int flip = 2131034123;
		public static final int forget_password_mhl_header = 2131034154;
		public static final int forget_password_vf = 2131034155;
		public static final int framelayout = 2131035250;
		public static final int friend_chat_cv_chatview = 2131034135;
		public static final int friend_chat_mhl_header = 2131034134;
		public static final int friend_circle_avatar_layout_block0 = 2131034867;
		public static final int friend_circle_avatar_layout_block1 = 2131034869;
		public static final int friend_circle_avatar_layout_block2 = 2131034870;
		public static final int friend_circle_avatar_layout_block3 = 2131034871;
		public static final int friend_circle_avatar_layout_block4 = 2131034873;
		public static final int friend_circle_avatar_layout_block5 = 2131034874;
		public static final int friend_circle_avatar_layout_block6 = 2131034875;
		public static final int friend_circle_avatar_layout_block7 = 2131034877;
		public static final int friend_circle_avatar_layout_block8 = 2131034878;
		public static final int friend_circle_avatar_layout_block9 = 2131034879;
		public static final int friend_circle_avatar_layout_page_line1 = 2131034868;
		public static final int friend_circle_avatar_layout_page_line2 = 2131034872;
		public static final int friend_circle_avatar_layout_page_line3 = 2131034876;
		public static final int friend_circle_change_list_mhl_header = 2131034160;
		public static final int friend_circle_change_list_plv_list = 2131034161;
		public static final int friend_circle_header_iv_background = 2131034855;
		public static final int friend_circle_header_iv_background_back = 2131034854;
		public static final int friend_circle_htv_last_comment_count = 2131034862;
		public static final int friend_circle_htv_user_name = 2131034859;
		public static final int friend_circle_input = 2131034157;
		public static final int friend_circle_iv_user_avatar_cover = 2131034858;
		public static final int friend_circle_mhl_header = 2131034159;
		public static final int friend_circle_ptlv_list = 2131034158;
		public static final int friend_circle_rciv_last_comment_avatar = 2131034861;
		public static final int friend_circle_rl_unread_container = 2131034860;
		public static final int friend_circle_rl_user_info = 2131034856;
		public static final int friend_circle_root_layout = 2131034156;
		public static final int friend_circle_riv_user_avatar = 2131034857;
		public static final int friend_circle_write_dynamic_eev_content = 2131034169;
		public static final int friend_circle_write_dynamic_emote = 2131034164;
		public static final int friend_circle_write_dynamic_gv_photos = 2131034170;
		public static final int friend_circle_write_dynamic_input_root = 2131034163;
		public static final int friend_circle_write_dynamic_keyboard = 2131034165;
		public static final int friend_circle_write_dynamic_layout_root = 2131034168;
		public static final int friend_circle_write_dynamic_mhl_header = 2131034167;
		public static final int friend_circle_write_dynamic_root = 2131034162;
		public static final int fuser_setting_detail_mhl_header = 2131034496;
		public static final int gridview = 2131034124;
		public static final int header_htv_righttext = 2131034882;
		public static final int header_htv_subtitle = 2131034572;

		/** 页面标题中间按钮
		
			@id header_ib_middle_imagebutton
		*/
		public static final int header_ib_middle_imagebutton = 2131034575;
		public static final int header_ib_right_imagebutton = 2131034881;

		/** 页面标题的Logo
		
			@id header_iv_logo
		*/
		public static final int header_iv_logo = 2131034568;
		public static final int header_iv_middle_line = 2131034577;
		public static final int header_iv_searchloading = 2131034576;

		/** 页面标题的左容器
		
			@id header_layout_leftview_container
		*/
		public static final int header_layout_leftview_container = 2131034569;

		/** 页面标题的中按钮
		
			@id header_layout_middle_imagebuttonlayout
		*/
		public static final int header_layout_middle_imagebuttonlayout = 2131034574;
		public static final int header_layout_middleview_container = 2131034573;
		public static final int header_layout_right_imagebuttonlayout = 2131034880;

		/** 页面标题的右容器
		
			@id header_layout_rightview_container
		*/
		public static final int header_layout_rightview_container = 2131034578;

		/** 页面标题
		
			@id header_layout_title
		*/
		public static final int header_layout_title = 2131034570;

		/** Spinner在Header中的标题
		
			@id header_spinner_htv_text
		*/
		public static final int header_spinner_htv_text = 2131034580;

		/** Spinner作为Header的根容器
		
			@id header_spinner_layout_root
		*/
		public static final int header_spinner_layout_root = 2131034579;

		/** Spinner在Header中的三角
		
			@id header_spinner_riv_arrow
		*/
		public static final int header_spinner_riv_arrow = 2131034581;
		public static final int header_stv_title = 2131034571;
		public static final int image_album_child_black_cover = 2131034178;
		public static final int image_album_child_directory_list = 2131034179;
		public static final int image_album_child_foot = 2131034177;
		public static final int image_album_child_gridview = 2131034176;
		public static final int image_album_child_mhl_header = 2131034175;
		public static final int image_album_gridview = 2131034174;
		public static final int image_album_mhl_header = 2131034173;

		/**  图像描述 
		
			@id imagebrowser_htv_description
		*/
		public static final int imagebrowser_htv_description = 2131034182;
		public static final int imagebrowser_layout_desc = 2131034181;
		public static final int imagebrowser_svp_pager = 2131034180;
		public static final int imagefactory_btn_left = 2131034187;
		public static final int imagefactory_btn_right = 2131034188;
		public static final int imagefactory_crop_civ_display = 2131034883;
		public static final int imagefactory_crop_pb_progressbar = 2131034884;
		public static final int imagefactory_fliter_layout = 2131034886;
		public static final int imagefactory_fliter_riv_image = 2131034885;
		public static final int imagefactory_header = 2131034184;
		public static final int imagefactory_layout_bottom = 2131034185;
		public static final int imagefactory_vf_viewflipper = 2131034186;
		public static final int imagegallery_empty_page = 2131034192;
		public static final int imagegallery_gv_gallery = 2131034191;
		public static final int imagegallery_headerlayout = 2131034190;
		public static final int imagegallery_root_layout = 2131034189;
		public static final int include_user_setting_detail_edit_school_ptlv_city = 2131034993;
		public static final int include_user_setting_detail_edit_school_ptlv_department = 2131034994;
		public static final int include_user_setting_detail_edit_school_ptlv_district = 2131034995;
		public static final int include_user_setting_detail_edit_school_ptlv_enroll_year = 2131034996;
		public static final int include_user_setting_detail_edit_school_ptlv_name = 2131035009;
		public static final int include_user_setting_detail_edit_school_ptlv_province = 2131034997;
		public static final int istitem_quickchat_group_unread_number = 2131035182;
		public static final int listitem_contact_fragment_contact_iv = 2131035192;
		public static final int listitem_contact_fragment_contact_name = 2131035191;
		public static final int listitem_contact_fragment_contact_option = 2131035193;

		/** 新朋友头像
		
			@id listitem_contact_fragment_newfriend_avatar
		*/
		public static final int listitem_contact_fragment_newfriend_avatar = 2131035197;
		public static final int listitem_contact_fragment_newfriend_back = 2131035202;
		public static final int listitem_contact_fragment_newfriend_btn_agree = 2131035201;

		/** 删除新朋友按钮
		
			@id listitem_contact_fragment_newfriend_htv_delete
		*/
		public static final int listitem_contact_fragment_newfriend_htv_delete = 2131035203;
		public static final int listitem_contact_fragment_newfriend_htv_nickname = 2131035199;

		/** 新朋友来源
		
			@id listitem_contact_fragment_newfriend_htv_source
		*/
		public static final int listitem_contact_fragment_newfriend_htv_source = 2131035200;

		/** 新朋友头像容器
		
			@id listitem_contact_fragment_newfriend_layout_avatar
		*/
		public static final int listitem_contact_fragment_newfriend_layout_avatar = 2131035196;
		public static final int listitem_contact_fragment_newfriend_layout_content = 2131035198;

		/** 新朋友列表项的根ViewGroup
		
			@id listitem_contact_fragment_newfriend_root
		*/
		public static final int listitem_contact_fragment_newfriend_root = 2131035194;
		public static final int listitem_dialog_text = 2131035204;
		public static final int listitem_empty_page_image = 2131035207;
		public static final int listitem_empty_page_text = 2131035206;
		public static final int listitem_footer_container = 2131035211;
		public static final int listitem_footer_htv_text = 2131035212;

		/** 介绍
		
			@id listitem_friend_circle_change_etv_intro
		*/
		public static final int listitem_friend_circle_change_etv_intro = 2131035237;
		public static final int listitem_friend_circle_change_htv_content = 2131035233;
		public static final int listitem_friend_circle_change_htv_time = 2131035235;
		public static final int listitem_friend_circle_change_htv_username = 2131035232;
		public static final int listitem_friend_circle_change_iv_praise = 2131035234;
		public static final int listitem_friend_circle_change_iv_intro = 2131035236;
		public static final int listitem_friend_circle_change_list_container_info = 2131035231;

		/** 头像
		
			@id listitem_friend_circle_change_list_iv_avatar
		*/
		public static final int listitem_friend_circle_change_list_iv_avatar = 2131035230;
		public static final int listitem_friend_circle_htv_comment_user_name = 2131034863;
		public static final int listitem_friend_circle_htv_desc = 2131035218;
		public static final int listitem_friend_circle_htv_nickname = 2131035217;
		public static final int listitem_friend_circle_htv_praise_user_names = 2131034865;
		public static final int listitem_friend_circle_iv_empty_love = 2131034864;

		/** 头像的盖子
		
			@id listitem_friend_circle_iv_avatar_cover
		*/
		public static final int listitem_friend_circle_iv_avatar_cover = 2131035215;

		/** 评论
		
			@id listitem_friend_circle_iv_comment
		*/
		public static final int listitem_friend_circle_iv_comment = 2131035221;
		public static final int listitem_friend_circle_iv_love = 2131035223;
		public static final int listitem_friend_circle_layout_content = 2131035216;
		public static final int listitem_friend_circle_layout_input_container = 2131035229;
		public static final int listitem_friend_circle_layout_love_comment = 2131035219;
		public static final int listitem_friend_circle_layout_praise_comment_list = 2131035227;
		public static final int listitem_friend_circle_publish_time = 2131035224;
		public static final int listitem_friend_circle_riv_avatar = 2131035214;
		public static final int listitem_friend_circle_root = 2131035213;
		public static final int listitem_friend_circle_splitline = 2131035228;

		/** 评论
		
			@id listitem_friend_circle_tv_comment
		*/
		public static final int listitem_friend_circle_tv_comment = 2131035220;
		public static final int listitem_friend_circle_tv_delete = 2131035225;
		public static final int listitem_friend_circle_tv_love = 2131035222;
		public static final int listitem_friend_circle_tv_retry = 2131035226;
		public static final int listitem_friend_circle_v_love_line = 2131034866;
		public static final int listitem_gridview_emoji_gv_image = 2131035240;
		public static final int listitem_gridview_emoji_htv_emotion_icon = 2131035239;
		public static final int listitem_gridview_emoji_iv_image = 2131035238;

		/** CheckBox

			@id listitem_image_album_child_cb_selection
		*/
		public static final int listitem_image_album_child_cb_selection = 2131035242;

		/** thumb

			@id listitem_image_album_child_miv_thumb
		*/
		public static final int listitem_image_album_child_miv_thumb = 2131035241;
		public static final int listitem_image_album_directory_body_layout = 2131035243;
		public static final int listitem_image_album_directory_htv_count = 2131035247;
		public static final int listitem_image_album_directory_htv_directoryname = 2131035246;
		public static final int listitem_image_album_directory_iv_photo = 2131035245;
		public static final int listitem_image_album_directory_line = 2131035249;
		public static final int listitem_image_album_directory_photo_root = 2131035244;
		public static final int listitem_image_album_directory_selected = 2131035248;

		/** thumb

			@id listitem_image_album_miv_group_thumb
		*/
		public static final int listitem_image_album_miv_group_thumb = 2131035251;
		public static final int listitem_image_album_tv_group_count = 2131035252;
		public static final int listitem_image_album_tv_group_title = 2131035253;
		public static final int listitem_image_checkbox_gallery_cb_checkbox = 2131035255;
		public static final int listitem_image_checkbox_gallery_miv_image = 2131035254;
		public static final int listitem_image_gallery_iv_cover = 2131035257;
		public static final int listitem_image_gallery_iv_image = 2131035256;
		public static final int listitem_maintab_contact_body_layout = 2131035258;
		public static final int listitem_maintab_contact_header_htv_name = 2131034900;
		public static final int listitem_maintab_contact_htv_distance = 2131035261;
		public static final int listitem_maintab_contact_htv_nickname = 2131035260;
		public static final int listitem_maintab_contact_htv_refresh_time = 2131035262;

		/** 签名
		
			@id listitem_maintab_contact_htv_signature
		*/
		public static final int listitem_maintab_contact_htv_signature = 2131035263;

		/** 头像
		
			@id listitem_maintab_contact_riv_avatar
		*/
		public static final int listitem_maintab_contact_riv_avatar = 2131035259;

		/** 用户头像
		
			@id listitem_maintab_message_avatar
		*/
		public static final int listitem_maintab_message_avatar = 2131035266;
		public static final int listitem_maintab_message_back = 2131035273;
		public static final int listitem_maintab_message_front = 2131035264;
		public static final int listitem_maintab_message_htv_delete = 2131035274;
		public static final int listitem_maintab_message_htv_desc = 2131035272;

		/** 消息列表项的用户名称
		
			@id listitem_maintab_message_htv_nickname
		*/
		public static final int listitem_maintab_message_htv_nickname = 2131035270;

		/** 消息列表项的refresh时间
		
			@id listitem_maintab_message_htv_refresh_time
		*/
		public static final int listitem_maintab_message_htv_refresh_time = 2131035271;
		public static final int listitem_maintab_message_layout_avatar = 2131035265;
		public static final int listitem_maintab_message_layout_content = 2131035269;
		public static final int listitem_maintab_message_unread_message_tag = 2131035268;

		/** 消息列表项的未读信息计数
		
			@id listitem_maintab_message_unread_number
		*/
		public static final int listitem_maintab_message_unread_number = 2131035267;
		public static final int listitem_message_papertape_avatar = 2131035288;
		public static final int listitem_message_papertape_etv_content = 2131035289;
		public static final int listitem_message_papertape_layout_time = 2131035286;
		public static final int listitem_message_papertape_send_time = 2131035287;
		public static final int listitem_nearbychat_group_chatting = 2131035297;
		public static final int listitem_nearbychat_group_riv_avatar = 2131035294;
		public static final int listitem_nearbychat_group_unread_number = 2131035295;
		public static final int listitem_nearbychat_group_user_status = 2131035298;
		public static final int listitem_nearbychat_htv_title = 2131035296;
		public static final int listitem_nearbychat_layout_group_portrait = 2131035293;
		public static final int listitem_paper_message_list_htv_delete = 2131035312;
		public static final int listitem_paper_message_list_htv_desc = 2131035311;

		/** 用户昵称文本
		
			@id listitem_paper_message_list_htv_nickname
		*/
		public static final int listitem_paper_message_list_htv_nickname = 2131035309;
		public static final int listitem_paper_message_list_htv_refresh_time = 2131035310;
		public static final int listitem_paper_message_list_htv_unread_message_count = 2131035307;
		public static final int listitem_paper_message_list_layout_avatar = 2131035305;
		public static final int listitem_paper_message_list_layout_content = 2131035308;

		/** 用户头像
		
			@id listitem_paper_message_list_rciv_avatar
		*/
		public static final int listitem_paper_message_list_rciv_avatar = 2131035306;
		public static final int listitem_paper_message_list_root = 2131035304;
		public static final int listitem_platform_douban_attachments_desc = 2131035320;

		/** Douban's weibo attachments title

			@id listitem_platform_douban_attachments_title
		*/
		public static final int listitem_platform_douban_attachments_title = 2131035319;
		public static final int listitem_platform_douban_content = 2131035318;
		public static final int listitem_platform_douban_createtime = 2131035321;
		public static final int listitem_platform_douban_maincontent = 2131035314;
		public static final int listitem_platform_douban_maintitle = 2131035313;
		public static final int listitem_platform_douban_retweet_name = 2131035316;

		/** Douban's  weibo title

			@id listitem_platform_douban_title
		*/
		public static final int listitem_platform_douban_title = 2131035317;

		/** Douban's weibo container

			@id listitem_platform_douban_weibo
		*/
		public static final int listitem_platform_douban_weibo = 2131035315;
		public static final int listitem_platform_sinaweibo_content = 2131035325;
		public static final int listitem_platform_sinaweibo_createtime = 2131035326;
		public static final int listitem_platform_sinaweibo_maincontent = 2131035322;
		public static final int listitem_platform_sinaweibo_retweet_name = 2131035324;

		/** Sina's weibo container

			@id listitem_platform_sinaweibo_weibo
		*/
		public static final int listitem_platform_sinaweibo_weibo = 2131035323;

		/** POSTBAR评论EditView
		
			@id listitem_postbar_comment_etv_comment
		*/
		public static final int listitem_postbar_comment_etv_comment = 2131035328;

		/** POSTBARcomment
		
			@id listitem_postbar_commentlist_etv_comment1
		*/
		public static final int listitem_postbar_commentlist_etv_comment1 = 2131034887;

		/** POSTBARcomment
		
			@id listitem_postbar_commentlist_etv_comment2
		*/
		public static final int listitem_postbar_commentlist_etv_comment2 = 2131034888;
		public static final int listitem_postbar_commentlist_htv_morecomment = 2131034889;

		/** POSTBAR楼内容
		
			@id listitem_postbar_floor_htv_content
		*/
		public static final int listitem_postbar_floor_htv_content = 2131035338;

		/** POSTBAR楼楼层
		
			@id listitem_postbar_floor_htv_floor
		*/
		public static final int listitem_postbar_floor_htv_floor = 2131035336;

		/** POSTBAR楼昵称
		
			@id listitem_postbar_floor_htv_nickname
		*/
		public static final int listitem_postbar_floor_htv_nickname = 2131035333;

		/** POSTBAR楼更新时间
		
			@id listitem_postbar_floor_htv_updateTime
		*/
		public static final int listitem_postbar_floor_htv_updateTime = 2131035337;

		/** POSTBAR楼头像
		
			@id listitem_postbar_floor_iv_avatar
		*/
		public static final int listitem_postbar_floor_iv_avatar = 2131035330;

		/** POSTBAR楼评论按钮
		
			@id listitem_postbar_floor_iv_comment
		*/
		public static final int listitem_postbar_floor_iv_comment = 2131035331;
		public static final int listitem_postbar_floor_iv_gender = 2131035334;
		public static final int listitem_postbar_floor_iv_owner = 2131035335;

		/** POSTBAR楼评论列表
		
			@id listitem_postbar_floor_ll_commentlist
		*/
		public static final int listitem_postbar_floor_ll_commentlist = 2131035340;

		/** POSTBAR楼图像
		
			@id listitem_postbar_floor_ll_photos
		*/
		public static final int listitem_postbar_floor_ll_photos = 2131035339;

		/** POSTBAR楼用户昵称容器
		
			@id listitem_postbar_floor_rl_nicknameroot
		*/
		public static final int listitem_postbar_floor_rl_nicknameroot = 2131035332;

		/** POSTBAR楼根容器
		
			@id listitem_postbar_floor_rl_root
		*/
		public static final int listitem_postbar_floor_rl_root = 2131035327;
		public static final int listitem_postbar_floor_v_root = 2131035329;

		/** postbar项目内容
		
			@id listitem_postbar_history_htv_content
		*/
		public static final int listitem_postbar_history_htv_content = 2131035347;

		/** postbar项目昵称
		
			@id listitem_postbar_history_htv_nickname
		*/
		public static final int listitem_postbar_history_htv_nickname = 2131035345;
		public static final int listitem_postbar_history_htv_remark = 2131035348;

		/** postbar项目摘要
		
			@id listitem_postbar_history_htv_summary
		*/
		public static final int listitem_postbar_history_htv_summary = 2131035343;

		/** postbar项目更新时间
		
			@id listitem_postbar_history_htv_updateTime
		*/
		public static final int listitem_postbar_history_htv_updateTime = 2131035349;

		/** postbar项目头像
		
			@id listitem_postbar_history_iv_avatar
		*/
		public static final int listitem_postbar_history_iv_avatar = 2131035341;
		public static final int listitem_postbar_history_iv_gender = 2131035346;

		/** postbar项目图像
		
			@id listitem_postbar_history_iv_photo
		*/
		public static final int listitem_postbar_history_iv_photo = 2131035342;

		/** postbar项目用户昵称容器
		
			@id listitem_postbar_history_rl_nicknameroot
		*/
		public static final int listitem_postbar_history_rl_nicknameroot = 2131035344;
		public static final int listitem_postbar_message_htv_content = 2131035358;
		public static final int listitem_postbar_message_htv_nickname = 2131035354;
		public static final int listitem_postbar_message_htv_remark = 2131035359;
		public static final int listitem_postbar_message_htv_summary = 2131035352;
		public static final int listitem_postbar_message_htv_updateTime = 2131035360;
		public static final int listitem_postbar_message_iv_avatar = 2131035350;
		public static final int listitem_postbar_message_iv_gender = 2131035355;
		public static final int listitem_postbar_message_iv_owner = 2131035356;
		public static final int listitem_postbar_message_iv_photo = 2131035351;
		//Signature
		public static final int setting_signature_tag = 2131034774;
		public static final int setting_signature_iv_arrow = 2131034775;
		public static final int setting_signature_htv_text = 2131034776;
		public static final int showup_emotion_ll_root = 2131034425;
		public static final int showup_emotion_mhl_header = 2131034426;
		public static final int showup_emotion_lv_list = 2131034427;
		public static final int quick_chat_mhl_header = 2131034138;
		public static final int quick_chat_plv_list = 2131034139;
		public static final int quick_chat_empty_page = 2131034140;

		public static final int postbar_topnav = 2131034274;
		public static final int postbar_topnav_new = 2131034275;
		public static final int postbar_topnav_iv_new_unread_point = 2131034277;
		public static final int postbar_topnav_tv_new = 2131034276;
		public static final int postbar_topnav_near = 2131034278;
		public static final int postbar_topnav_iv_near_unread_point = 2131034280;
		public static final int postbar_topnav_tv_near = 2131034279;
		public static final int postbar_topnav_line = 2131034284;
		public static final int postbar_topnav_message = 2131034281;
		public static final int postbar_topnav_iv_message_unread_point = 2131034283;
		public static final int postbar_topnav_tv_message = 2131034282;
		public static final int postbar_tabpager = 2131034285;

		public static final int refreshing_header_layout_container = 2131034956;
		public static final int refreshing_header_iv_arrow = 2131034957;
		public static final int refreshing_header_iv_loading = 2131034958;
		public static final int refreshing_header_htv_title = 2131034959;
		public static final int refreshing_header_htv_time = 2131034960;
		public static final int refreshing_header_iv_cancel = 2131034961;

		public static final int pull_to_refresh_image = 2131035465;
		public static final int pull_to_refresh_progress = 2131035466;
		public static final int pull_to_refresh_image_bg = 2131035467;
		public static final int pull_to_refresh_text = 2131035468;
		public static final int pull_to_refresh_sub_text = 2131035469;

		public static final int quickchat_detail_member = 2131034357;
		public static final int quickchat_detail_member_root = 2131034356;
		public static final int quickchat_detail_member_tv_tag = 2131034358;
		public static final int quickchat_detail_member_arrow = 2131034359;
		public static final int quickchat_detail_member_htv = 2131034360;
		public static final int quickchat_detail_member_photos = 2131034361;
		public static final int quickchat_detail_name = 2131034350;
		public static final int quickchat_detail_name_tv_tag = 2131034351;
		public static final int quickchat_detail_title_htv = 2131034352;
		public static final int quickchat_detail_time = 2131034353;
		public static final int quickchat_detail_time_tv_tag = 2131034354;
		public static final int quickchat_detail_time_htv = 2131034355;
		public static final int quickchat_detail_privacy = 2131034362;
		public static final int quickchat_detail_privacy_tv_tag = 2131034363;
		public static final int quickchat_detail_privacy_htv = 2131034364;
		public static final int quickchat_detail_number = 2131034365;
		public static final int quickchat_detail_number_tv_tag = 2131034366;
		public static final int quickchat_detail_number_htv = 2131034367;
		public static final int quickchat_detail_mhl_header = 2131034349;
		public static final int quickchat_detail_btn_exit = 2131034368;
		public static final int quickchat_detail_foot_applying = 2131034369;
		public static final int quickchat_detail_foot_btn_applying = 2131034370;

		public static final int quickchat_group_mhl_header = 2131034371;
		public static final int quickchat_group_cv_chatview = 2131034372;
		public static final int quickchat_remaining_rl_container = 2131034373;
		public static final int quickchat_htv_prompt = 2131034374;
		public static final int quickchat_htv_remaining_time = 2131034375;
		public static final int quickchat_member_mhl_header = 2131034376;
		public static final int quickchat_member_plv_list = 2131034377;
		public static final int quickchat_member_foot_applying = 2131034378;
		public static final int quickchat_member_foot_btn_edit = 2131034379;
		public static final int quickchat_member_enroll_year = 2131035395;
		public static final int quickchat_member_school = 2131035394;
		public static final int quickchat_member_major = 2131035393;
		public static final int quickchat_member_gender = 2131035392;
		public static final int quickchat_member_refresh_time = 2131035391;
		public static final int quickchat_member_distance = 2131035390;
		public static final int quickchat_member_avatar =  2131035386;
		public static final int quickchat_member_nickname = 2131035388;
		public static final int quickchat_member_layout_desc = 2131035387;
		public static final int quickchat_member_iv_owner = 2131035389;
		public static final int quickchat_member_signature = 2131035396;
		public static final int quickchat_message_mhl_header = 2131034380;
		public static final int quickchat_message_lv_list = 2131034381;
		public static final int quickchat_message_empty_page = 2131034382;


		public static final int reg_footer = 2131034383;
		public static final int reg_footer_htv_login = 2131034384;
		public static final int reg_vf_viewflipper = 2131034385;
		public static final int reg_btn_backward = 2131034386;

		public static final int reg_phone_cet_phone = 2131034971;
		public static final int reg_phone_btn_next = 2131034972;
		public static final int reg_tv_step_title = 2131034969;
		public static final int reg_phone_htv_areacode = 2131034970;
		public static final int reg_phone_htv_agreement = 2131034973;
		public static final int reg_phone_htv_privacy = 2131034974;

		public static final int reg_identify_code_htv_prompt = 2131034967;
		public static final int reg_cet_identify_code = 2131034966;
		public static final int reg_identify_code_btn_next = 2131034968;

		public static final int reg_select_birthday_dp_birthday = 2131034975;
		public static final int reg_select_birthday_btn_next = 2131034976;

		public static final int reg_headportrait_image = 2131034986;
		public static final int reg_headportrait_btn_upload_local_photo = 2131034988;
		public static final int reg_headportrait_btn_next = 2131034987;

		public static final int reg_select_enroll_year_lv = 2131034978;

		public static final int reg_select_gender_image_male_holder = 2131034979;
		public static final int reg_select_gender_image_female_holder = 2131034980;

		public static final int reg_select_school_near_layout = 2131034982;
		public static final int reg_select_school_lv_near_sugguest = 2131034983;
		public static final int reg_select_school_filter_layout = 2131034984;
		public static final int reg_select_school_lv_filter_schools = 2131034985;
		public static final int reg_select_school_cet_schoolname = 2131034981;

		public static final int reg_set_nickname_htv = 2131034989;
		public static final int reg_set_nickname_btn_next = 2131034990;
		public static final int reg_set_password_btn_next = 2131034992;
		public static final int reg_cet_set_password = 2131034991;


		public static final int reg_select_department_lv_department_name = 2131034977;

		public static final int postbar_topic_root = 2131034328;
		public static final int postbar_topic_mhl_header = 2131034329;
		public static final int postbar_topic_plv_list = 2131034331;
		public static final int postbar_topic_sv_seletedphotos = 2131034332;
		public static final int postbar_topic_ll_selectedphotos = 2131034333;
		public static final int postbar_topic_comment_selectedphoto_photo = 2131034941;
		public static final int postbar_topic_comment_selectedphoto_remove = 2131034942;

		public static final int postbar_topic_header_iv_avatar = 2131034943;

		public static final int postbar_topic_header_rl_nicknameroot = 2131034945;
		public static final int postbar_topic_header_htv_nickname = 2131034946;

		public static final int postbar_topic_header_iv_gender = 2131034947;
		public static final int postbar_topic_header_iv_owner = 2131034948;
		public static final int postbar_topic_header_htv_data = 2131034949;
		public static final int postbar_topic_header_htv_content = 2131034950;
		public static final int postbar_topic_header_tv_delete = 2131034944;
		public static final int postbar_topic_header_ll_photos_line1 = 2131034951;
		public static final int postbar_topic_header_ll_photos_line2 = 2131034952;
		public static final int postbar_topic_header_ll_photos_line3 = 2131034953;
		public static final int postbar_topic_header_htv_comment = 2131034954;
		public static final int postbar_topic_header_htv_praise = 2131034955;	
		public static final int postbar_topic_ceil_input = 2131034330;

		public static final int postbar_setting_ll_root = 2131034309;
		public static final int postbar_setting_rl_user = 2131034311;
		public static final int postbar_setting_rl_flag = 2131034315;
		public static final int postbar_setting_rl_topic = 2131034320;
		public static final int postbar_setting_rl_floor = 2131034323;

		public static final int setting_gear_notification_mhl_header = 2131034525;
		public static final int setting_gear_notification_layout_sound = 2131034526;
		public static final int setting_gear_notification_ss_sound = 2131034527;
		public static final int setting_gear_notification_layout_vibrator = 2131034528;
		public static final int setting_gear_notification_ss_vibrator = 2131034529;
		public static final int setting_gear_notification_quick_chat = 2131034530;
		public static final int setting_gear_notification_ss_quick_chat_message = 2131034531;


		public static final int toast_text = 2131034585;
		public static final int userphoto_layout_root = 2131034586;
		public static final int userphoto_scrollviewpager = 2131034587;

		public static final int userphoto_avatar_layout_page_line1 = 2131034588;
		public static final int userphoto_avatar_layout_photo_block1 = 2131034589;
		public static final int userphoto_avatar_layout_photo_block2 = 2131034590;
		public static final int userphoto_avatar_layout_photo_block3 = 2131034591;
		public static final int userphoto_avatar_layout_photo_block4 = 2131034592;

		public static final int userphoto_avatar_layout_page_line2 = 2131034593;
		public static final int userphoto_avatar_layout_photo_block5 = 2131034594;
		public static final int userphoto_avatar_layout_photo_block6 = 2131034595;
		public static final int userphoto_avatar_layout_photo_block7 = 2131034596;
		public static final int userphoto_avatar_layout_photo_block8 = 2131034597;

		public static final int postbar_switch_rl_root = 2131034326;
		public static final int postbar_switch_iv_logo = 2131034327;

		public static final int postbar_user_setting_root = 2131034334;
		public static final int postbar_user_setting_headerlayout = 2131034335;
		public static final int postbar_user_setting_rl_user = 2131034336;
		public static final int postbar_user_setting_iv_avatar = 2131034337;
		public static final int postbar_user_setting_btn_random = 2131034338;
		public static final int postbar_user_setting_cet_nickname = 2131034339;
		public static final int postbar_user_setting_btn_submit = 2131034340;

		public static final int postbar_write_topic_root = 2131034341;
		public static final int postbar_write_topic_input_root = 2131034342;
		public static final int postbar_write_topic_emote = 2131034343;
		public static final int postbar_write_topic_keyboard = 2131034344;
		public static final int postbar_write_topic_mhl_header = 2131034345;
		public static final int postbar_write_topic_layout_root = 2131034346;
		public static final int postbar_write_topic_eev_content = 2131034347;
		public static final int postbar_write_topic_gv_photos = 2131034348;
		
		public static final int user_setting_layout_root = 2131034480;
		public static final int user_setting_iv_back = 2131034482;
		public static final int user_setting_foot_btn_edit = 2131034481;
		
		public static final int user_setting_detail_layout_root = 2131034495;
		public static final int user_setting_detail_edit_age_layout_root = 2131034497;
		public static final int user_setting_detail_edit_age_mhl_header = 2131034498;
		public static final int user_setting_detail_edit_age_layout = 2131034499;
		public static final int user_setting_detail_edit_age_tv_age = 2131034500;
		public static final int user_setting_detail_edit_age_constellation_layout = 2131034501;
		public static final int user_setting_detail_edit_age_constellation = 2131034502;
		public static final int user_setting_detail_edit_age_dp_date = 2131034503;
		public static final int user_setting_detail_edit_item_mhl_header = 2131034506;
		public static final int user_setting_detail_edit_item_cet_text = 2131034507;
		public static final int user_setting_gear_about_mhl_header = 2131034444;
		public static final int user_setting_gear_about_vf = 2131034445;
		
		public static final int setting_gear_about_versionname = 2131035021;
		public static final int setting_gear_about_layout_welcome = 2131035022;
		public static final int setting_gear_about_layout_welcome_tag = 2131035023;
		public static final int setting_gear_about_layout_introduction = 2131035025;
		public static final int setting_gear_about_tv_introduction = 2131035026;
		public static final int setting_gear_about_layout_protocol = 2131035027;
		public static final int setting_gear_about_tv_protocol = 2131035028;
		public static final int setting_gear_about_layout_feedback = 2131035029;
		public static final int setting_gear_about_feedback_tag = 2131035030;
		
		public static final int setting_gear_account_papertape_no = 2131035032;
		public static final int setting_gear_account_papertape_no_tag = 2131035033;
		public static final int setting_gear_account_htv_papertape_no = 2131035034;
		public static final int setting_gear_account_phone_layout = 2131035035;
		public static final int setting_gear_account_phone_tag = 2131035036;
		public static final int setting_gear_account_htv_phone = 2131035037;
		public static final int setting_gear_account_email_layout = 2131035038;
		public static final int setting_gear_account_email_tag = 2131035039;
		public static final int setting_gear_account_htv_email = 2131035040;
		public static final int setting_gear_account_password_layout = 2131035041;
		public static final int setting_gear_account_password_tag = 2131035042;
		public static final int setting_gear_account_password_arrow = 2131035043;
		public static final int setting_gear_account_email_arrow = 2131035031;
		public static final int setting_gear_account_phone_arrow = 2131035024;
		public static final int setting_gear_private_layout_find_by_phone = 2131034533;
		public static final int setting_gear_private_ss_mobile_searchable = 2131034534;
		public static final int setting_gear_private_layout_find_with_papertape = 2131034535;
		public static final int setting_gear_private_ss_id_searchable = 2131034536;
		public static final int setting_gear_private_layout_forbid_papertape_message = 2131034537;
		public static final int setting_gear_private_ss_reject_papertape_message = 2131034538;
		public static final int setting_gear_private_layout_recommend_firnds = 2131034539;
		public static final int setting_gear_private_ss_recommend_friends = 2131034540;
		public static final int setting_gear_private_ss_check_me_all = 2131034542;

		public static final int update_progress_pb = 2131035478;
		public static final int quickchat_detail_avatar_layout_page_2 = 2131035470;
		public static final int quickchat_detail_avatar_layout_photo_block1 = 2131035471;
		public static final int quickchat_detail_avatar_layout_photo_block2 = 2131035472;
		public static final int quickchat_detail_avatar_layout_photo_block3 = 2131035473;
		public static final int quickchat_detail_avatar_layout_photo_block4 = 2131035474;
		public static final int quickchat_detail_avatar_layout_photo_block5 = 2131035475;
		public static final int quickchat_detail_avatar_layout_photo_block6 = 2131035476;
		public static final int quickchat_detail_avatar_layout_page = 2131035477;

		public static final int quickchat_message_btn = 2131034962;	
		public static final int quickchat_message_icon = 2131034963;
		public static final int quickchat_message_unread_number = 2131034964;
		public static final int quickchat_message_unread_message_tag = 2131034965;
		
		public static final int user_setting_gear_account_layout_root = 2131034153;
		public static final int user_setting_gear_account_mhl_header = 2131034520;
		public static final int user_setting_gear_account_vf = 2131034521;
		public static final int user_setting_gear_account_phone_btn_next = 2131035048;
		public static final int user_setting_gear_account_phone_et_phone_no = 2131035047;
		public static final int user_setting_gear_account_phone_password = 2131035060;
		public static final int user_setting_gear_account_new_password_error = 2131035051;
		public static final int user_setting_gear_account_new_password_btn_confirm = 2131035052;
		public static final int user_setting_gear_account_new_password_cet_password = 2131035049;
		public static final int user_setting_gear_account_new_password_cet_password_confirm = 2131035050;
		public static final int user_setting_gear_account_new_phone_btn_next = 2131035059;
		public static final int user_setting_gear_account_new_phone_htv_prompt = 2131035058;
		public static final int user_setting_gear_account_new_phone_cet_phone_no = 2131035057;
		public static final int user_setting_gear_account_new_phone_htv_areacode = 2131035056;
		public static final int user_setting_gear_account_identify_code_btn_next = 2131035055;
		public static final int user_setting_gear_account_identify_code_htv_prompt = 2131035054;
		public static final int user_setting_gear_account_identify_code_cet_identify_code = 2131035053;
		public static final int user_setting_gear_account_email_complete = 2131035046;
		public static final int user_setting_gear_account_email_btn_next = 2131035045;
		public static final int user_setting_gear_account_email_text = 2131035044;
		public static final int user_setting_gear_black_ass_mhl_header = 2131034522;
		public static final int user_setting_gear_black_ass_ptlv_list = 2131034523;
		public static final int user_setting_detail_edit_school_result_btn_remove = 2131035008;
		public static final int user_setting_detail_edit_school_result_layout_root = 2131034998;
		public static final int user_setting_detail_edit_school_result_layout_school = 2131034999;
		public static final int user_setting_detail_edit_school_result_htv_name = 2131035001;
		public static final int user_setting_detail_edit_school_result_arrow = 2131035000;
		public static final int user_setting_detail_edit_school_department_arrow = 2131035003;
		public static final int user_setting_detail_edit_school_result_htv_enrolltime = 2131035007;
		public static final int user_setting_detail_edit_school_result_htv_department = 2131035004;
		
		public static final int userprofile_foot = 2131034443;
		public static final int userprofile_foot_others_btn_operation = 2131035103;
		public static final int userprofile_foot_owner_btn_edit = 2131035107;
		public static final int userprofile_foot_splitline = 2131035102;
		public static final int userprofile_foot_others_btn_sendmessage = 2131035108;
		public static final int userprofile_foot_btn_concern = 2131035106;
		public static final int userprofile_foot_btn_add_contact = 2131035105;
		public static final int userprofile_foot_btn_papertape = 2131035104;
		
		public static final int userprofile_arrow = 2131034183;
		public static final int userprofile_header_layout = 2131035119;
		
		public static final int userprofile_description_root = 2131035091;
		
		public static final int userprofile_header_htv_user_name = 2131035120;
		public static final int userprofile_header_iv_background = 2131035110;
		public static final int userprofile_header_iv_background_back = 2131035109;
		
		public static final int userprofile_education_school_root = 2131035066;
		public static final int userprofile_education_school_line = 2131035069;
		public static final int userprofile_commonfriends_root = 2131035079;
		public static final int userprofile_commonfriends_line = 2131035081;
		public static final int userprofile_hobbies_root = 2131035088;
		public static final int userprofile_hobbies_line = 2131035090;
		public static final int userprofile_hometown_root = 2131035085;
		public static final int userprofile_hometown_line = 2131035087;
		public static final int userprofile_binding_root = 2131035070;
		public static final int userprofile_binding_sinaweibo = 2131035071;
		public static final int userprofile_binding_renren = 2131035072;
		public static final int userprofile_binding_tencentweibo = 2131035073;
		public static final int userprofile_binding_douban = 2131035074;
		public static final int userprofile_binding_line = 2131035075;
		public static final int userprofile_album_riv_photo1 = 2131035132;
		
		public static final int userprofile_album_riv_photo2 = 2131035133;
		public static final int userprofile_album_riv_photo3 = 2131035134;
		public static final int userprofile_album_riv_photo4 = 2131035135;
		public static final int userprofile_htv_age = 2131035115;
		public static final int userprofile_dynamic_root = 2131035096;
		public static final int userprofile_dynamic_line = 2131035101;
		
		public static final int userprofile_bubbling_root = 2131035123;
		public static final int userprofile_bubbling_photo = 2131035124;
		public static final int userprofile_bubbling_photo_long = 2131035125;
		public static final int userprofile_bubbling_title = 2131035126;
		public static final int userprofile_bubbling_subtitle = 2131035128;
		public static final int userprofile_bubbling_content = 2131035127;
		public static final int userprofile_bubbling_line = 2131035129;
		public static final int pullUpFromBottom = 2131034121;
		public static final int rotate = 2131034122;
		public static final int pullFromStart = 2131034116;
		public static final int pullFromEnd = 2131034117;
		public static final int pullDownFromTop = 2131034120;
		public static final int scrollview = 2131034126;
		public static final int showup_detail_location_iv_map = 2131034409;
		public static final int showup_detail_sv_contentroot = 2131034410;
		public static final int showup_detail_iv_photo_long = 2131034411;
		public static final int showup_detail_iv_photo = 2131034412;
		public static final int showup_detail_ll_info = 2131034413;
		public static final int showup_detail_htv_title = 2131034414;
		public static final int showup_detail_ll_rating = 2131034415;
		public static final int showup_detail_rb_average = 2131034416;
		public static final int showup_detail_htv_average = 2131034417;
		public static final int showup_detail_htv_summary = 2131034418;
		public static final int userphoto_avatar_item_iv_cover = 2131035063;
		public static final int showup_detail_location_htv_content = 2131034407;
		public static final int showup_detail_location_htv_remark = 2131034408;
		
		public static final int userphoto_avatar_item_riv_avatar = 2131035062;
		public static final int userphoto_avatar_item_layout_root = 2131035061;
		public static final int showup_detail_ll_root = 2131034404;
		public static final int userphoto_avatar_rect_item_iv_cover = 2131035065;
		public static final int userphoto_avatar_rect_item_iv_avatar = 2131035064;
		public static final int showup_detail_ll_contentroot = 2131034406;
		public static final int showup_detail_music_iv_action = 2131034424;
		
		public static final int showup_detail_tv_download = 2131034421;
		public static final int showup_detail_music_v_button = 2131034423;
		public static final int showup_detail_htv_songlist = 2131034420;
		public static final int showup_detail_htv_songlist_label = 2131034419;
		public static final int showup_detail_rl_music = 2131034422;
		public static final int showup_book_ll_root = 2131034401;
		public static final int showup_book_mhl_header = 2131034402;
		public static final int showup_book_plv_list = 2131034403;
		public static final int showup_location_ll_root = 2131034428;
		public static final int showup_location_mhl_header = 2131034429;
		public static final int showup_location_plv_list = 2131034430;
		public static final int showup_movie_ll_root = 2131034431;
		public static final int showup_movie_mhl_header = 2131034432;
		public static final int showup_movie_plv_list = 2131034433;
		public static final int showup_detail_mhl_headerlayout = 2131034405;
	}
	public static final class string {
        public static final int crop__cancel=2131230724;
        public static final int crop__done=2131230723;
        public static final int crop__pick_error=2131230722;
        public static final int crop__saving=2131230720;
        public static final int crop__wait=2131230721;

        public static final int pull_to_refresh_pull_label=2131230725;
        public static final int pull_to_refresh_release_label=2131230726;
        public static final int pull_to_refresh_refreshing_label=2131230727;
        public static final int pull_to_refresh_from_bottom_pull_label=2131230728;
        public static final int pull_to_refresh_from_bottom_release_label=2131230729;
        public static final int pull_to_refresh_from_bottom_refreshing_label=2131230730;

        public static final int douban=2131231118;
        public static final int evernote=2131231120;
        public static final int facebook=2131231109;
        public static final int email=2131231113;
        public static final int kaixin=2131231112;
        public static final int renren=2131231111;
        public static final int linkedin=2131231121;
        public static final int mingdao=2131231133;
        public static final int multi_share=2131231017;
        public static final int neteasemicroblog=2131231117;
        public static final int googleplus=2131231122;
        public static final int foursquare=2131231123;
        public static final int pinterest=2131231125;
        public static final int instagram=2131231130;
        public static final int list_friends=2131231021;

        public static final int prompt_loading=2131231030;
        public static final int prompt_network_error=2131231028;
        public static final int prompt_update_location=2131231029;

        public static final int pull_to_refresh=2131231023;
        public static final int release_to_refresh=2131231024;
        public static final int refreshing=2131231025;

        public static final int qq=2131231124;
        public static final int qzone=2131231105;

        public static final int prompt_phone_or_password_error=2131231027;
        public static final int prompt_accounts_not_found=2131231049;

        public static final int prompt_quickchat_synopsis=2131231088;
        public static final int prompt_emptypage_quickchat_auto_kick=2131231089;
        public static final int prompt_emptypage_quickchat_list=2131231090;
        public static final int prompt_nearbychat_synopsis=2131231087;
        public static final int prompt_cannot_establish_another_quickchat=2131231044;
        public static final int prompt_quickchat_title_tooshort=2131231056;
        public static final int prompt_quickchat_title_toolong=2131231055;
        public static final int prompt_creating_user=2131231036;
        public static final int prompt_enter_quickchat_fail=2131231035;
        public static final int prompt_enter_quickchat=2131231033;
        public static final int prompt_create_quickchat=2131231034;
        public static final int prompt_enter_nearbychat_fail=2131231032;
        public static final int prompt_enter_nearbychat=2131231031;
        public static final int prompt_nearby_nomore_user=2131231051;
        public static final int prompt_no_sdcard=2131231050;
        public static final int prompt_remove_badass=2131231038;
        public static final int prompt_add_badass=2131231037;
        public static final int prompt_remove_friend=2131231040;
        public static final int prompt_remove_concern=2131231041;
        public static final int prompt_add_concern=2131231039;
        public static final int prompt_report=2131231042;
        public static final int prompt_share_succeed=2131231046;
        public static final int prompt_share_no_wechat=2131231045;
        public static final int prompt_share_fail=2131231047;
        public static final int prompt_share_cancel=2131231048;
        public static final int prompt_nearby_wandering_continue=2131231054;
        public static final int prompt_nearby_wandering_overtime=2131231052;
        public static final int prompt_nearby_wandering=2131231053;
        public static final int prompt_identifycode_error=2131231058;
        public static final int prompt_identifycode_sending=2131231057;
        public static final int prompt_identifycode_empty=2131231059;
        public static final int prompt_report_error=2131231043;
        public static final int prompt_identifycode_length_error=2131231060;
        public static final int prompt_identifycode_send_error=2131231061;
        public static final int prompt_dynamic_photo_empty=2131231080;
        public static final int prompt_dynamic_photo_overloading=2131231076;
        public static final int prompt_dynamic_photo_uploading=2131231079;
        public static final int prompt_dynamic_publish_no_content=2131231077;
        public static final int prompt_dynamic_publish_no_photo=2131231078;
        public static final int prompt_dynamic_publish_fail=2131231075;
        public static final int prompt_dynamic_photo_fail=2131231081;
        public static final int prompt_dynamic_error_cannot_praise=2131231082;
        public static final int prompt_dynamic_error_cannot_comment=2131231084;
        public static final int prompt_dynamic_uploading_cannot_praise=2131231083;
        public static final int prompt_dynamic_uploading_cannot_comment=2131231085;
        public static final int prompt_password_empty=2131231063;
        public static final int prompt_password_change_succeed=2131231062;
        public static final int prompt_phonenumber_empty=2131231066;
        public static final int prompt_phonenumber_invalid=2131231065;
        public static final int prompt_phonenumber_error=2131231064;
        public static final int prompt_register_get_school=2131231068;
        public static final int prompt_school_university_cannot_change=2131231069;
        public static final int prompt_phonenumber_validating=2131231067;
        public static final int prompt_feedback_empty=2131231071;
        public static final int prompt_feedback_succeed=2131231070;
        public static final int prompt_photo_change_uploading=2131231072;
        public static final int prompt_photo_change_succeed=2131231073;
        public static final int prompt_nickname_error=2131231074;
        public static final int prompt_chat_send_photo_overloading=2131231086;
        public static final int prompt_loading_voice=2131231091;
        public static final int prompt_platform_authorizing=2131231092;

        public static final int dogman_001_currenttime=2131231183;
        public static final int dogman_001_movietime=2131231184;
        public static final int dogman_002_currenttime=2131231185;
        public static final int dogman_002_movietime=2131231186;
        public static final int dogman_003_currenttime=2131231187;
        public static final int dogman_003_movietime=2131231188;
        public static final int dogman_004_currenttime=2131231189;
        public static final int dogman_004_movietime=2131231190;
        public static final int dogman_005_currenttime=2131231191;
        public static final int dogman_005_movietime=2131231192;
        public static final int dogman_006_currenttime=2131231193;
        public static final int dogman_006_movietime=2131231194;
        public static final int dogman_007_currenttime=2131231195;
        public static final int dogman_007_movietime=2131231196;
        public static final int dogman_008_currenttime=2131231197;
        public static final int dogman_008_movietime=2131231198;
        public static final int dogman_009_currenttime=2131231199;
        public static final int dogman_009_movietime=2131231200;
        public static final int dogman_010_currenttime=2131231201;
        public static final int dogman_010_movietime=2131231202;
        public static final int dogman_011_currenttime=2131231203;
        public static final int dogman_011_movietime=2131231204;
        public static final int dogman_012_currenttime=2131231205;
        public static final int dogman_012_movietime=2131231206;
        public static final int dogman_013_currenttime=2131231207;
        public static final int dogman_013_movietime=2131231208;
        public static final int dogman_014_currenttime=2131231209;
        public static final int dogman_014_movietime=2131231210;
        public static final int dogman_015_currenttime=2131231211;
        public static final int dogman_015_movietime=2131231212;
        public static final int dogman_016_currenttime=2131231213;
        public static final int dogman_016_movietime=2131231214;
        public static final int dogman_017_currenttime=2131231215;
        public static final int dogman_017_movietime=2131231216;
        public static final int dogman_018_currenttime=2131231217;
        public static final int dogman_018_movietime=2131231218;

        public static final int label_quickchat=2131231158;
        public static final int label_friendcircle=2131231160;
        public static final int label_nearbychat=2131231159;
        public static final int label_postbar=2131231161;
        public static final int label_postbar_addfloor=2131231163;
        public static final int label_postbar_day=2131231164;
        public static final int label_postbar_publishtopic=2131231162;
        public static final int label_postbar_night=2131231165;
        public static final int label_postbar_topnav_new = 2131231166;
        public static final int label_postbar_topnav_near=2131231167;
        public static final int label_postbar_topnav_message=2131231168;
        public static final int label_postbar_retry=2131231175;
        public static final int label_postbar_delete=2131231176;
        public static final int label_postbar_flag_wait=2131231177;
        public static final int label_postbar_flagbar_time=2131231178;
        public static final int label_postbar_flagbar_time_night=2131231179;
        public static final int hint_postbar_write_topic=2131231169;
        public static final int hint_postbar_write_topic_night=2131231170;
        public static final int label_postbar_switch_main=2131231171;
        public static final int label_postbar_switch_main_night=2131231172;
        public static final int label_postbar_switch_hint=2131231173;
        public static final int label_postbar_switch_hint_night=2131231174;
        public static final int loading_text=2131231141;
        public static final int error_net_message=2131231151;
        public static final int empty=2131231144;
        public static final int app_name=2131231142;
        public static final int action_settings=2131231143;
        public static final int finish=2131231013;
        public static final int cancel=2131231012;
        public static final int emoji_001=2131230912;
        public static final int emoji_002=2131230913;
        public static final int emoji_003=2131230914;
        public static final int emoji_004=2131230915;
        public static final int emoji_005=2131230916;
        public static final int emoji_006=2131230917;
        public static final int emoji_007=2131230918;
        public static final int emoji_008=2131230919;
        public static final int emoji_009=2131230920;
        public static final int emoji_010=2131230921;
        public static final int emoji_011=2131230922;
        public static final int emoji_012=2131230923;
        public static final int emoji_013=2131230924;
        public static final int emoji_014=2131230925;
        public static final int emoji_015=2131230926;
        public static final int emoji_016=2131230927;
        public static final int emoji_017=2131230928;
        public static final int emoji_018=2131230929;
        public static final int emoji_019=2131230930;
        public static final int emoji_020=2131230931;
        public static final int emoji_021=2131230932;
        public static final int emoji_022=2131230933;
        public static final int emoji_023=2131230934;
        public static final int emoji_024=2131230935;
        public static final int emoji_025=2131230936;
        public static final int emoji_026=2131230937;
        public static final int emoji_027=2131230938;
        public static final int emoji_028=2131230939;
        public static final int emoji_029=2131230940;
        public static final int emoji_030=2131230941;
        public static final int emoji_031=2131230942;
        public static final int emoji_032=2131230943;
        public static final int emoji_033=2131230944;
        public static final int emoji_034=2131230945;
        public static final int emoji_035=2131230946;
        public static final int emoji_036=2131230947;
        public static final int emoji_037=2131230948;
        public static final int emoji_038=2131230949;
        public static final int emoji_039=2131230950;
        public static final int emoji_040=2131230951;
        public static final int emoji_041=2131230952;
        public static final int emoji_042=2131230953;
        public static final int emoji_043=2131230954;
        public static final int emoji_044=2131230955;
        public static final int emoji_045=2131230956;
        public static final int emoji_046=2131230957;
        public static final int emoji_047=2131230958;
        public static final int emoji_048=2131230959;
        public static final int emoji_049=2131230960;
        public static final int emoji_050=2131230961;
        public static final int emoji_051=2131230962;
        public static final int emoji_052=2131230963;
        public static final int emoji_053=2131230964;
        public static final int emoji_054=2131230965;
        public static final int emoji_055=2131230966;
        public static final int emoji_056=2131230967;
        public static final int emoji_057=2131230968;
        public static final int emoji_058=2131230969;
        public static final int emoji_059=2131230970;
        public static final int emoji_060=2131230971;
        public static final int emoji_061=2131230972;
        public static final int emoji_062=2131230973;
        public static final int emoji_063=2131230974;
        public static final int emoji_064=2131230975;
        public static final int emoji_065=2131230976;
        public static final int emoji_066=2131230977;
        public static final int emoji_067=2131230978;
        public static final int emoji_068=2131230979;
        public static final int emoji_069=2131230980;
        public static final int emoji_070=2131230981;
        public static final int emoji_071=2131230982;
        public static final int emoji_072=2131230983;
        public static final int emoji_073=2131230984;
        public static final int emoji_074=2131230985;
        public static final int emoji_075=2131230986;
        public static final int emoji_076=2131230987;
        public static final int emoji_077=2131230988;
        public static final int emoji_078=2131230989;
        public static final int emoji_079=2131230990;
        public static final int emoji_080=2131230991;
        public static final int emoji_081=2131230992;
        public static final int emoji_082=2131230993;
        public static final int emoji_083=2131230994;
        public static final int emoji_084=2131230995;
        public static final int emoji_085=2131230996;
        public static final int emoji_086=2131230997;
        public static final int emoji_087=2131230998;
        public static final int emoji_088=2131230999;
        public static final int emoji_089=2131231000;
        public static final int emoji_090=2131231001;
        public static final int emoji_091=2131231002;
        public static final int emoji_092=2131231003;
        public static final int emoji_093=2131231004;
        public static final int emoji_094=2131231005;
        public static final int emoji_095=2131231006;
        public static final int emoji_096=2131231007;
        public static final int emoji_097=2131231008;
        public static final int emoji_098=2131231009;
        public static final int emoji_099=2131231010;
        public static final int emoji_100=2131231011;

        public static final int emotion_icon_001 = 2131230734;
        public static final int emotion_icon_002 = 2131230735;
        public static final int emotion_icon_003 = 2131230736;
        public static final int emotion_icon_004 = 2131230737;
        public static final int emotion_icon_005 = 2131230738;
        public static final int emotion_icon_006 = 2131230739;
        public static final int emotion_icon_007 = 2131230740;
        public static final int emotion_icon_008 = 2131230741;
        public static final int emotion_icon_009 = 2131230742;
        public static final int emotion_icon_010 = 2131230743;
        public static final int emotion_icon_011 = 2131230744;
        public static final int emotion_icon_012 = 2131230745;
        public static final int emotion_icon_013 = 2131230746;
        public static final int emotion_icon_014 = 2131230747;
        public static final int emotion_icon_015 = 2131230748;
        public static final int emotion_icon_016 = 2131230749;
        public static final int emotion_icon_017 = 2131230750;
        public static final int emotion_icon_018 = 2131230751;
        public static final int emotion_icon_019 = 2131230752;
        public static final int emotion_icon_020 = 2131230753;
        public static final int emotion_icon_021 = 2131230754;
        public static final int emotion_icon_022 = 2131230755;
        public static final int emotion_icon_023 = 2131230756;
        public static final int emotion_icon_024 = 2131230757;
        public static final int emotion_icon_025 = 2131230758;
        public static final int emotion_icon_026 = 2131230759;
        public static final int emotion_icon_027 = 2131230760;
        public static final int emotion_icon_028 = 2131230761;
        public static final int emotion_icon_029 = 2131230762;
        public static final int emotion_icon_030 = 2131230763;
        public static final int emotion_icon_031 = 2131230764;
        public static final int emotion_icon_032 = 2131230765;
        public static final int emotion_icon_033 = 2131230766;
        public static final int emotion_icon_034 = 2131230767;
        public static final int emotion_icon_035 = 2131230768;
        public static final int emotion_icon_036 = 2131230769;
        public static final int emotion_icon_037 = 2131230770;
        public static final int emotion_icon_038 = 2131230771;
        public static final int emotion_icon_039 = 2131230772;
        public static final int emotion_icon_040 = 2131230773;
        public static final int emotion_icon_041 = 2131230774;
        public static final int emotion_icon_042 = 2131230775;
        public static final int emotion_icon_043 = 2131230776;
        public static final int emotion_icon_044 = 2131230777;
        public static final int emotion_icon_045 = 2131230778;
        public static final int emotion_icon_046 = 2131230779;
        public static final int emotion_icon_047 = 2131230780;
        public static final int emotion_icon_048 = 2131230781;
        public static final int emotion_icon_049 = 2131230782;
        public static final int emotion_icon_050 = 2131230783;
        public static final int emotion_icon_051 = 2131230784;
        public static final int emotion_icon_052 = 2131230785;
        public static final int emotion_icon_053 = 2131230786;
        public static final int emotion_icon_054 = 2131230787;
        public static final int emotion_icon_055 = 2131230788;
        public static final int emotion_icon_056 = 2131230789;
        public static final int emotion_icon_057 = 2131230790;
        public static final int emotion_icon_058 = 2131230791;
        public static final int emotion_icon_059 = 2131230792;
        public static final int emotion_icon_060 = 2131230793;
        public static final int emotion_icon_061 = 2131230794;
        public static final int emotion_icon_062 = 2131230795;

        public static final int school_1=2131230796;
        public static final int school_2=2131230797;
        public static final int school_3=2131230798;
        public static final int school_4=2131230799;
        public static final int school_5=2131230800;
        public static final int school_6=2131230801;
        public static final int school_7=2131230802;
        public static final int school_8=2131230803;
        public static final int school_10=2131230805;
        public static final int school_11=2131230806;
        public static final int school_12=2131230807;
        public static final int school_13=2131230808;
        public static final int school_14=2131230809;
        public static final int school_15=2131230810;
        public static final int school_16=2131230811;
        public static final int school_17=2131230812;
        public static final int school_18=2131230813;
        public static final int school_19=2131230814;
        public static final int school_20=2131230815;
        public static final int school_21=2131230816;
        public static final int school_22=2131230817;
        public static final int school_23=2131230818;
        public static final int school_24=2131230819;
        public static final int school_25=2131230820;
        public static final int school_26=2131230821;
        public static final int school_27=2131230822;
        public static final int school_28=2131230823;
        public static final int school_29=2131230824;
        public static final int school_30=2131230825;
        public static final int school_31=2131230826;
        public static final int school_32=2131230827;
        public static final int school_33=2131230828;
        public static final int school_34=2131230829;
        public static final int school_35=2131230830;
        public static final int school_36=2131230831;
        public static final int school_37=2131230832;
        public static final int school_38=2131230833;
        public static final int school_39=2131230834;
        public static final int school_40=2131230835;
        public static final int school_41=2131230836;
        public static final int school_42=2131230837;
        public static final int school_43=2131230838;
        public static final int school_44=2131230839;
        public static final int school_45=2131230840;
        public static final int school_46=2131230841;
        public static final int school_47=2131230842;
        public static final int school_48=2131230843;
        public static final int school_49=2131230844;
        public static final int school_50=2131230845;
        public static final int school_51=2131230846;
        public static final int school_52=2131230847;
        public static final int school_53=2131230848;
        public static final int school_54=2131230849;
        public static final int school_55=2131230850;
        public static final int school_56=2131230851;
        public static final int school_57=2131230852;
        public static final int school_58=2131230853;
        public static final int school_59=2131230854;
        public static final int school_60=2131230855;
        public static final int school_61=2131230856;
        public static final int school_62=2131230857;
        public static final int school_63=2131230858;
        public static final int school_64=2131230859;
        public static final int school_65=2131230860;
        public static final int school_66=2131230861;
        public static final int school_67=2131230862;
        public static final int school_68=2131230863;
        public static final int school_69=2131230864;
        public static final int school_70=2131230865;
        public static final int school_71=2131230866;
        public static final int school_72=2131230867;
        public static final int school_73=2131230868;
        public static final int school_74=2131230869;
        public static final int school_75=2131230870;
        public static final int school_76=2131230871;
        public static final int school_77=2131230872;
        public static final int school_78=2131230873;
        public static final int school_79=2131230874;
        public static final int school_80=2131230875;
        public static final int school_81=2131230876;
        public static final int school_82=2131230877;
        public static final int school_83=2131230878;
        public static final int school_84=2131230879;
        public static final int school_85=2131230880;
        public static final int school_100=2131230895;
        public static final int school_101=2131230896;
        public static final int school_102=2131230897;
        public static final int school_103=2131230898;
        public static final int school_104=2131230899;
        public static final int school_105=2131230900;
        public static final int school_106=2131230901;
        public static final int school_107=2131230902;
        public static final int school_108=2131230903;
        public static final int school_109=2131230904;
        public static final int school_110=2131230905;
        public static final int school_111=2131230906;
        public static final int school_112=2131230907;
        public static final int school_113=2131230908;
        public static final int school_114=2131230909;
        public static final int school_115=2131230910;
        public static final int school_116=2131230911;

        public static final int mingdao_share_content = 2131231137;

        public static final int pullable_listview_header_hint_normal = 2131231153;
        public static final int pullable_listview_header_hint_ready = 2131231154;
        public static final int pullable_listview_header_hint_loading = 2131231155;

        public static final int pullable_listview_footer_hint_normal = 2131231156;

        public static final int pullable_listview_footer_hint_ready = 2131231157;

        public static final int freshman_guide_message = 2131231152;

        public static final int saving_prompt = 2131231150;

        public static final int line = 2131231134;

        public static final int pinterest_client_inavailable = 2131231099;
        public static final int flickr = 2131231126;
        public static final int instagram_client_inavailable = 2131231100;
        public static final int dropbox = 2131231128;
        public static final int google_plus_client_inavailable = 2131231097;
        public static final int qq_client_inavailable = 2131231098;
        public static final int line_client_inavailable = 2131231102;

        public static final int douban_account = 2131231180;


		public static final int school_9 = 0x7f080054;
		public static final int user_agreement_title = 0x7f08000b;
		public static final int versions = 0x7f08000c;
		public static final int user_agreement = 0x7f08000d;
		public static final int school_86 = 0x7f0800a1;
		public static final int school_87 = 0x7f0800a2;
		public static final int school_88 = 0x7f0800a3;
		public static final int school_89 = 0x7f0800a4;
		public static final int school_90 = 0x7f0800a5;
		public static final int school_91 = 0x7f0800a6;
		public static final int school_92 = 0x7f0800a7;
		public static final int school_93 = 0x7f0800a8;
		public static final int school_94 = 0x7f0800a9;
		public static final int school_95 = 0x7f0800aa;
		public static final int school_96 = 0x7f0800ab;
		public static final int school_97 = 0x7f0800ac;
		public static final int school_98 = 0x7f0800ad;
		public static final int school_99 = 0x7f0800ae;
		public static final int share_to = 0x7f080127;
		public static final int sharing = 0x7f080126;
		public static final int share = 0x7f080128;
		public static final int share_completed = 0x7f08012a;
		public static final int share_canceled = 0x7f08012b;
		public static final int select_one_plat_at_least = 0x7f08012c;
		public static final int share_failed = 0x7f08012e;
		public static final int shake2share = 0x7f080132;
		public static final int website = 0x7f080176;
		public static final int weibo_upload_content = 0x7f080177;
		public static final int weibo_oauth_regiseter = 0x7f080175;
		public static final int wechat_client_inavailable = 0x7f080178;
		public static final int yixin_client_inavailable = 0x7f08017d;
		public static final int sinaweibo = 0x7f08017f;
		public static final int tencentweibo = 0x7f080180;
		public static final int share_to_qq = 0x7f0801a0;
		public static final int share_to_qzone = 0x7f08019f;
		public static final int wechat = 0x7f080182;
		public static final int wechatmoments = 0x7f080183;
		public static final int wechatfavorite = 0x7f080184;
		public static final int shortmessage = 0x7f08018a;
		public static final int sohumicroblog = 0x7f08018b;
		public static final int sohusuishenkan = 0x7f08018c;
		public static final int youdao = 0x7f08018f;
		public static final int yixin = 0x7f08019b;
		public static final int yixinmoments = 0x7f08019c;
		public static final int tumblr = 0x7f080197;
		public static final int vkontakte = 0x7f080199;
		public static final int twitter = 0x7f080186;
		public static final int share_to_qzone_default = 0x7f0801a3;
		public static final int share_to_mingdao = 0x7f0801a2;
		public static final int use_login_button = 0x7f0801a4;
		public static final int xiami_appkey = 0x7f0801cd;
		public static final int xiami_secret = 0x7f0801ce;
		public static final int tab_string_nearby = 0x7f0801a9;
		public static final int tab_string_discovery = 0x7f0801aa;
		public static final int tab_string_chat = 0x7f0801ab;
		public static final int tab_string_contact = 0x7f0801ac;
		public static final int tab_string_me = 0x7f0801ad;
	}
	public static final class style {
		public static final int ListBackContent = 0x7f09001d;
		public static final int MyRatingBar = 0x7f090021;
		public static final int Popup_Animation_Alpha = 0x7f09001a;
		public static final int Popup_Animation_SlideUp = 0x7f09001b;
		public static final int loadingDialog = 0x7f09000c;
		public static final int TextViewStyle = 0x7f090012;
		public static final int Crop = 0x7f090000;
		public static final int Crop_ActionButton = 0x7f090002;
		public static final int Crop_ActionButtonText_Done = 0x7f090004;
		public static final int Style_Dialog_Button = 0x7f090010;
		public static final int EditTextStyle = 0x7f090013;
		public static final int Popup_Animation_UpDown = 0x7f090018;
		public static final int PostBarDay = 0x7f09001f;
		public static final int PostBarNight = 0x7f090020;
		public static final int AppBaseTheme = 0x7f090006;
		public static final int Theme_Light_FullScreenDialogAct = 0x7f09000d;
		public static final int VoiceDialogStyle = 0x7f09000f;
		public static final int Crop_DoneCancelBar = 0x7f090001;
		public static final int AnimFade = 0x7f090008;
		public static final int Anim_FullScreen = 0x7f090009;
		public static final int Theme_Light_CustomDialog = 0x7f09000b;
		public static final int Crop_ActionButtonText_Cancel = 0x7f090005;
		public static final int ButtonStyle = 0x7f090011;
		public static final int Theme_App = 0x7f090007;
		public static final int Popup_Animation_DownUp = 0x7f090017;
		public static final int Popup_Animation_PushDownUp = 0x7f090016;
		public static final int Popup_Animation_DownScale = 0x7f090015;
		public static final int AnimationPopup = 0x7f09001c;
		public static final int Popup_Animation_ScaleScale = 0x7f090019;
		public static final int Widget_GifView = 0x7f09001e;
		public static final int Anim_NoTitleBar = 0x7f09000a;
		public static final int BaseDialog = 0x7f09000e;
		public static final int Crop_ActionButtonText = 0x7f090003;
		public static final int Animation_Dialog = 0x7f090014;
	}
	public static final class styleable {
		public static final int HeaderBar_hbMainTextColor = 0x00000002;
		public static final int PostBar_pbSwitchMainTextColor = 0x00000015;
		public static final int PostBar_pbWriteTopicHintText = 0x00000021;
		public static final int PostBar_pbMoreReplyTextColor = 0x00000012;
		public static final int PostBar_pbPostBarFlagDrawable = 0x0000001e;
		public static final int PostBar_pbMainTextColor = 0x0000000e;
		public static final int PostBar_pbFloorLineBackground = 0x0000000a;
		public static final int HeaderBar_hbMainBackground = 0x00000000;
		public static final int PostBar_pbPostBarFlagBarLabelText = 0x00000024;
		public static final int EmptyView_evHintTextColor = 0x00000000;
		public static final int PullScrollView_scrollViewHeaderHeight = 0x00000001;
		public static final int RoundCornerImageView_android_scaleType = 0x00000002;
		public static final int PostBar_pbPostBarFlagBarHintText = 0x00000025;
		public static final int PostBar_pbUsernameTextColor = 0x00000013;
		public static final int PostBar_pbSwitchLogoDrawable = 0x0000001c;
		public static final int PostBar_pbLineBackground = 0x00000003;
		public static final int PullScrollView_scrollViewHeaderVisibleHeight = 0x00000002;
		public static final int PostBar_pbPostBarFlagBarHintTextColor = 0x0000001b;
		public static final int RoundCornerImageView_border_color = 0x00000004;
		public static final int PostBar_pbEditTextBackground = 0x00000008;
		public static final int PostBar_pbItemBackground = 0x00000001;
		public static final int PostBar_pbTopicCommentListBackground = 0x00000009;
		public static final int PostBar_pbNavTextColor = 0x00000014;
		public static final int PostBar_pbHeaderLabelText = 0x00000020;
		public static final int PostBar_pbPostBarFlagBarBackground = 0x0000000d;
		public static final int PostBar_pbWriteTopicBackground = 0x00000006;
		public static final int CustomEmojiLayout_ceTextHintColor = 0x00000007;
		public static final int HeaderBar_hbMainPressBackground = 0x00000001;
		public static final int PostBar_pbSwitchHintText = 0x00000023;
		public static final int PostBar_pbSwitchTimeTextColor = 0x00000017;
		public static final int PostBar_pbPostBarFlagBarTimeText = 0x00000026;
		public static final int PostBar_pbReplyTextViewBackground = 0x0000000b;
		public static final int CircleImageView_border_color = 0x00000001;
		public static final int PostBar_pbSwitchMainText = 0x00000022;
		public static final int CircleImageView_border_width = 0x00000000;
		public static final int RoundCornerImageView_border_width = 0x00000003;
		public static final int PostBar_pbWriteTopicEditBackground = 0x00000005;
		public static final int PostBar_pbHintTextColor = 0x00000010;
		public static final int swipelistviewstyle_right_width = 0x00000000;
		public static final int PostBar_pbSwitchMainBackground = 0x00000007;
		public static final int GifView_paused = 0x00000001;
		public static final int PostBar_pbSelectedTextColor = 0x00000011;
		public static final int PostBar_pbPostBarFlagBackground = 0x0000000c;
		public static final int CirclePageIndicator_strokeColor = 0x00000007;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 0x00000005;
		public static final int CustomEmojiLayout_cePlusButtonBackground = 0x00000005;
		public static final int PostBar_pbPostBarFlagBarDrawable = 0x0000001f;
		public static final int CustomTheme_gifViewStyle = 0x00000000;
		public static final int CirclePageIndicator_strokeWidth = 0x00000008;
		public static final int CustomEmojiLayout_ceRadioButtonBackground = 0x00000006;
		public static final int PostBar_pbSelectedPhotoBackground = 0x00000004;
		public static final int CustomEmojiLayout_ceLayoutMode = 0x00000000;
		public static final int PostBar_pbSwitchHintTextColor = 0x00000016;
		public static final int PostBar_pbLabelTextColor = 0x0000000f;
		public static final int CropImageView_highlightColor = 0x00000000;
		public static final int CustomEmojiLayout_ceLineBackground = 0x00000004;
		public static final int CustomEmojiLayout_ceMainBackground = 0x00000001;
		public static final int RoundCornerImageView_corner_radius = 0x00000005;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 0x00000002;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 0x0000000d;
		public static final int CustomEmojiLayout_ceTextColor = 0x00000008;
		public static final int PullToRefresh_ptrDrawableEnd = 0x00000008;
		public static final int PostBar_pbItemClickBackground = 0x00000002;
		public static final int CirclePageIndicator_android_orientation = 0x00000000;
		public static final int PostBar_pbMainBackground = 0x00000000;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 0x0000000f;
		public static final int PullToRefresh_ptrDrawableTop = 0x00000011;
		public static final int RoundCornerImageView_android_clickable = 0x00000001;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0x00000000;
		public static final int PullToRefresh_ptrHeaderTextColor = 0x00000002;
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0x00000000;
		public static final int EmptyView_evImageDrawable = 0x00000001;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 0x0000000b;
		public static final int CirclePageIndicator_pageColor = 0x00000004;
		public static final int PullToRefresh_ptrDrawableBottom = 0x00000012;
		public static final int PullToRefresh_ptrDrawableStart = 0x00000007;
		public static final int PostBar_pbPostBarFlagMainTextColor = 0x00000018;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 0x00000001;
		public static final int PullScrollView_scrollViewHeader = 0x00000000;
		public static final int PostBar_pbPostBarFlagHintTextColor = 0x00000019;
		public static final int CropImageView_showHandles = 0x00000002;
		public static final int PullToRefresh_ptrMode = 0x00000004;
		public static final int PullToRefresh_ptrAdapterViewBackground = 0x00000010;
		public static final int PullToRefresh_ptrShowIndicator = 0x00000005;
		public static final int PullToRefresh_ptrDrawable = 0x00000006;
		public static final int PullToRefresh_ptrNoPrompt = 0x00000013;
		public static final int PullToRefresh_ptrAnimationStyle = 0x0000000c;
		public static final int RoundCornerImageView_oval = 0x00000007;
		public static final int CirclePageIndicator_android_background = 0x00000001;
		public static final int RoundCornerImageView_mutate_background = 0x00000006;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 0x00000003;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 0x0000000a;
		public static final int PullToRefresh_ptrOverScroll = 0x00000009;
		public static final int CirclePageIndicator_snap = 0x00000006;
		public static final int CropImageView_showThirds = 0x00000001;
		public static final int PullToRefresh_ptrHeaderBackground = 0x00000001;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 0x00000003;
		public static final int CustomEmojiLayout_ceMainLightBackground = 0x00000002;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 0x0000000e;
		public static final int GifView_gif = 0x00000000;
		public static final int CirclePageIndicator_fillColor = 0x00000003;
		public static final int CirclePageIndicator_radius = 0x00000005;
		public static final int PostBar_pbPostBarFlagBarMainTextColor = 0x0000001a;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0x00000004;
		public static final int PostBar_pbTopicBottomLineDrawable = 0x0000001d;
		public static final int CirclePageIndicator_centered = 0x00000002;
		public static final int CustomEmojiLayout_ceEditTextBackground = 0x00000003;
		public static final int RoundCornerImageView_android_enabled = 0x00000000;
		public static final int RoundRectImageView_rect_radius = 0x00000000;
		public static final int[] CircleImageView = { 0x7f010018, 0x7f010019 };
		public static final int[] CirclePageIndicator = { 0x010100c4, 0x010100d4, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a };
		public static final int[] CropImageView = { 0x7f010001, 0x7f010002, 0x7f010003 };
		public static final int[] EmptyView = { 0x7f010065, 0x7f010066 };
		public static final int[] HeaderBar = { 0x7f010062, 0x7f010063, 0x7f010064 };
		public static final int[] PullScrollView = { 0x7f01002b, 0x7f01002c, 0x7f01002d };
		public static final int[] PullToRefresh = { 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017 };
		public static final int[] RoundCornerImageView = { 0x0101000e, 0x010100e5, 0x0101011d, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c };
		public static final int[] RoundRectImageView = { 0x7f01001d };
		public static final int[] ViewPagerIndicator = { 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023 };
		public static final int[] swipelistviewstyle = { 0x7f01002e };
		public static final int[] CustomEmojiLayout = { 0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061 };
		public static final int[] CustomTheme = { 0x7f010031 };
		public static final int[] GifView = { 0x7f01002f, 0x7f010030 };
		public static final int[] PostBar = { 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058 };
	}
}
