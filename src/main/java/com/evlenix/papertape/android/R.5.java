package com.evlenix.papertape.android;

public final class R {

	public static final class id {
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
	}
}
