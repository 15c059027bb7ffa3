package com.evlenix.papertape.android;

public final class R {

	public static final class id {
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

}
