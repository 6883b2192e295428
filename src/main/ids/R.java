package com.fentetix.quyuehui;

public final class R {
	public static final class styleable {
		public static final int HorizontalTabWidget_anim_drawable = 0;
		public static final int HorizontalTabWidget_anim_duration = 1;
		public static final int HorizontalTabWidget_textColorSelected = 2;
		public static final int HorizontalTabWidget_textColorNormal = 3;
		public static final int HorizontalTabWidget_indicatorColor = 4;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int RectangleProgressBar_rectangleColor = 0;
		public static final int RectangleProgressBar_rectangleProgressColor = 1;
		public static final int RectangleProgressBar_numberTextColor = 2;
		public static final int RectangleProgressBar_numberTextSize = 3;
		public static final int RectangleProgressBar_progressMax = 4;
		public static final int RectangleProgressBar_numberTextIsDisplayable = 5;

		public static final int RoundProgressBar_roundColor = 0;
		public static final int RoundProgressBar_roundProgressColor = 1;
		public static final int RoundProgressBar_roundWidth = 2;
		public static final int RoundProgressBar_numberColor = 3;
		public static final int RoundProgressBar_numberSize = 4;
		public static final int RoundProgressBar_textColor = 5;
		public static final int RoundProgressBar_textSize = 6;
		public static final int RoundProgressBar_max = 7;
		public static final int RoundProgressBar_textIsDisplayable = 8;
		public static final int RoundProgressBar_shaderColor = 9;

		public static final int TimerTextView_timerNumberColor = 2;
		public static final int TimerTextView_timerNumberSize = 0;
		public static final int TimerTextView_timerChatSize = 1;
		public static final int TimerTextView_timerChatColor = 3;
		public static final int[] HorizontalTabWidget = { 
			0x7f010000, 
			0x7f010001, 
			0x7f010002,
			0x7f010003, 
			0x7f010004, };
		public static final int[] PullToRefresh = { 0x7f010019, 0x7f01001a,
			0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
			0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
			0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
			0x7f01002a, 0x7f01002b };
		public static final int[] RectangleProgressBar = { 0x7f01000f,
			0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014 };
		public static final int[] RoundProgressBar = { 0x7f010005, 0x7f010006,
			0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
			0x7f01000c, 0x7f01000d, 0x7f01000e };
		public static final int[] TimerTextView = { 0x7f010015, 0x7f010016,
			0x7f010017, 0x7f010018 };
	}
	public static final class style {
		public static final int BaseTestStyle 						= 0x7f05002b;
		public static final int AppBaseTheme 						= 0x7f050002;
		public static final int AppTheme 							= 0x7f050003;
		public static final int BaseTextStyle 						= 0x7f050005;
		public static final int BaseTextSingleLineStyle 			= 0x7f05002d;
		public static final int noTitleStyle 						= 0x7f050004;
		public static final int MspAppBaseTheme 					= 0x7f050000;
		public static final int MspAppTranslucentBaseTheme 			= 0x7f050001;
		public static final int HorizontalIndicatorTabWidgetStyle 	= 0x7f050006;
		public static final int fbTextStyle 						= 0x7f050049;
		public static final int fbTextStyle2 						= 0x7f05004a;
		public static final int fbTextStyle3 						= 0x7f05004b;
		public static final int fbTextStyle4 						= 0x7f05004c;
		public static final int fbTextStyle5 						= 0x7f05004d;
		public static final int YLOptionMenuAnimStyle 				= 0x7f050007;
		public static final int YLPopupMenuAnimStyle 				= 0x7f050008;

		public static final int TabToggleButtonStyle 				= 0x7f050009;
		public static final int TabTopToggleButtonStyle 			= 0x7f05000a;
		public static final int TitleContentTextStyle 				= 0x7f05000b;
		public static final int TitleButtonStyle 					= 0x7f05000c;
		public static final int BaseProgressTextStyle 				= 0X7F05000D;
		public static final int ToastTextStyle 						= 0x7f05000e;
		public static final int ListBackgroundStyle 				= 0x7f05000f;
		public static final int ListBackgroundTotalStyle 			= 0x7f050010;
		public static final int ListBackgroundUpStyle 				= 0x7f050011;
		public static final int ListBackgroundCenterStyle 			= 0x7f050012;
		public static final int ListBackgroundDownStyle 			= 0x7f050013;
		public static final int ListBackgroundTotalNoPressedStyle 	= 0x7f050014;
		public static final int ListBackgroundUpNoPressedStyle 		= 0x7f050015;
		public static final int ListBackgroundCenterNoPressedStyle 	= 0x7f050016;
		public static final int ListBackgroundDownNoPressedStyle 	= 0x7f050017;
		public static final int ListBackgroundRightAngleNoPressedStyle = 0x7f050018;
		public static final int ListBackgroundRightAngleStyle 		= 0x7f050019;
		public static final int ListBackgroundRightAngleNoFullNoPressedStyle = 0x7f05001a;
		public static final int ListBackgroundRightAngleNoFullStyle = 0x7f05001c;
		public static final int ListBackgroundRightAngleFullNoPressedStyle = 0x7f05001d;
		public static final int ListBackgroundRightAngleFullStyle 	= 0x7f05001e;
		public static final int user_profile_title_bg_style 		= 0x7f05001b;
		public static final int CommonLargeButtonTextStyle 			= 0x7f050021;
		public static final int CommonLargeLightButtonTextStyle 	= 0x7f050022;
		public static final int CommonLargeLightButtonStyle 		= 0x7f050023;
		public static final int EnteryLoginButtonTextStyle 			= 0x7f05001f;
		public static final int EnteryRegisterButtonTextStyle 		= 0x7f050020;
		public static final int LoginTextStyle 						= 0x7f05002e;
		public static final int CheckBoxQuestion 					= 0x7f05002f;
		public static final int CheckBox 							= 0x7f050030;
		public static final int profile_CheckBox 					= 0x7f050031;
		public static final int RadioButtonSmall 					= 0x7f050032;
		public static final int ToggleRadioButton 					= 0x7f050033;
		public static final int RadioButton 						= 0x7f050034;
		public static final int LoginEditTextStyle 					= 0x7f050035;
		public static final int RecommendButtonStyle 				= 0x7f050036;

		public static final int ItemFirstTextStyle 					= 0x7f050037;
		public static final int ItemSecondTextStyle 				= 0x7f050038;
		public static final int ItemBtnTextStyle 					= 0x7f050039;
		public static final int TDButtonTextStyle 					= 0x7f05003a;
		public static final int TDButtonStyle 						= 0x7F05003B;
		public static final int MeTextBaseStyle 					= 0x7F05003C;
		public static final int MeNickNameTextStyle 				= 0x7F05003D;
		public static final int MeUserInfoTextStyle 				= 0x7F05003E;
		public static final int MeIdTextStyle 						= 0x7F05003F;
		public static final int MeButtonTextStyle 					= 0x7F050040;
		public static final int MeButtonSubTextStyle 				= 0x7F050041;
		public static final int MailDetailTextStyle 				= 0x7F050042;
		public static final int HottopicTextStyle 					= 0x7F050043;
		public static final int BannerTextStyle 					= 0x7F050046;
		public static final int MailSendTiemStyle 					= 0x7F050044;
		public static final int MailDetailQuickReplayTextStyle 		= 0x7F050045;
		public static final int UnReadCountTextStyle 				= 0x7F050047;
		public static final int Dialog 								= 0x7F050024;
		public static final int DialogStyleActivity 				= 0x7F050048;
		public static final int DialogText 							= 0x7F050025;
		public static final int DialogText_Title 					= 0x7F050028;
		public static final int DialogText_Origami_Message 			= 0x7F050027;

		public static final int DialogText_Message 					= 0x7F050026;
		public static final int DialogText_ButtonText 				= 0x7F050029;
		public static final int DialogText_origami_ButtonText 		= 0x7F05002A;
		public static final int pk_theme_style 						= 0x7F05004E;
		public static final int status_style 						= 0x7F05004F;
		public static final int ns_rank_style1 						= 0x7F050050;
		public static final int ns_rank_style9 						= 0x7F050058;
		public static final int ns_rank_style2 						= 0x7F050051;
		public static final int ns_rank_style3 						= 0x7F050052;
		public static final int ns_rank_style4 						= 0x7F050053;
		public static final int ns_rank_style5 						= 0x7F050054;
		public static final int ns_rank_style6 						= 0x7F050055;
		public static final int ns_rank_style7 						= 0x7F050056;
		public static final int ns_rank_style8 						= 0x7F050057;
		public static final int mail_sayhi_btn_style 				= 0x7F050059;
		public static final int UserProfileEditItemTextStyle 		= 0x7F05002C;
		public static final int user_profile_property 				= 0x7F05005A;
		public static final int user_profile_property_layout 		= 0x7F05005B;
		public static final int user_profile_property_title 		= 0x7F05005C;
		public static final int user_profile_content 				= 0x7F05005D;
		public static final int view_line_short 					= 0x7F05005E;
		public static final int view_line_long 						= 0x7F05005F;
		public static final int timer_num_style 					= 0x7F050060;
		public static final int timer_chat_style 					= 0x7F050061;
		public static final int popwin_anim_style 					= 0x7F050062;

		public static final int say_hi_reply_question_and_answer 	= 0x7F050063;
		public static final int say_hi_reply_question_and_answer_btn= 0x7F050064;
	}
	public static final class string {
		public static final int app_name 						= 0x7F0C0006;
		public static final int btn_register 					= 0x7F0C0007;
		public static final int btn_register_submit 			= 0x7F0C0008;
		public static final int btn_login 						= 0x7F0C0009;
		public static final int btn_cancel 						= 0x7F0C000C;
		public static final int btn_ok 							= 0x7F0C000B;
		public static final int btn_edit 						= 0x7F0C000A;
		public static final int btn_delete 						= 0x7F0C000D;
		public static final int btn_delete_template 			= 0x7F0C000E;
		public static final int btn_edit_template 				= 0x7F0C000F;
		public static final int btn_revocation 					= 0x7F0C0010;
		public static final int btn_next 						= 0x7F0C0011;
		public static final int btn_previous 					= 0x7F0C0012;
		public static final int btn_setting 					= 0x7F0C0013;
		public static final int btn_use 						= 0x7F0C0014;
		public static final int btn_complete 					= 0x7F0C0017;
		public static final int btn_save 						= 0x7F0C0015;
		public static final int btn_commit 						= 0x7F0C0016;
		public static final int btn_confirm 					= 0x7F0C0018;
		public static final int btn_search 						= 0x7F0C0019;
		public static final int btn_search_setting 				= 0x7F0C001A;
		public static final int btn_sayHi 						= 0x7F0C001B;
		public static final int btn_already_sayhi 				= 0x7F0C001C;
		public static final int btn_writeLetter 				= 0x7F0C001D;
		public static final int btn_attention 					= 0x7F0C001E;
		public static final int btn_logtout 					= 0x7F0C001F;
		public static final int btn_submit 						= 0x7F0C0020;
		public static final int btn_send 						= 0x7F0C0021;
		public static final int btn_jump 						= 0x7F0C0022;
		public static final int btn_exit 						= 0x7F0C0025;
		public static final int btn_swap_bat 					= 0x7F0C0023;
		public static final int btn_save_template 				= 0x7F0C0024;
		public static final int btn_take_photo 					= 0x7F0C0026;
		public static final int btn_choice_photo 				= 0x7F0C0027;
		public static final int btn_quick_reply 				= 0x7F0C0028;
		public static final int btn_upload 						= 0x7F0C0029;
		public static final int btn_upload_img 					= 0x7F0C002A;
		public static final int btn_crop 						= 0x7F0C002B;
		public static final int btn_verify_mobile_modify 		= 0x7F0C0138;
		public static final int btn_verify_mobile 				= 0x7F0C0139;

		public static final int err_can_not_empty 				= 0x7F0C0149;
		public static final int err_login_failed 				= 0x7F0C014A;
		public static final int err_internal 					= 0x7F0C014B;
		public static final int err_internet 					= 0x7F0C014C;
		public static final int err_password_len 				= 0x7F0C014D;
		public static final int exception 						= 0x7F0C014E;
		public static final int http_request_exception 			= 0x7F0C014F;
		public static final int http_response_exception 		= 0x7F0C0150;
		public static final int illegal_argument_exception 		= 0x7F0C0151;
		public static final int illegal_url_exception 			= 0x7F0C0152;
		public static final int image_download_exception 		= 0x7F0C0153;
		public static final int image_file_not_found_exception 	= 0x7F0C0154;
		public static final int sdcard_not_found_exception 		= 0x7F0C0156;
		public static final int network_not_found_exception 	= 0x7F0C0155;
		public static final int json_parse_exception 			= 0x7F0C0157;

		public static final int default_prompt_msg 				= 0x7F0C0158;
		public static final int err_agree_not_empty 			= 0x7F0C0159;
		public static final int err_sex_empty 					= 0x7F0C015A;
		public static final int err_birthday_not_empty 			= 0x7F0C015B;
		public static final int err_location_not_empty 			= 0x7F0C015C;
		public static final int signup_password_null 			= 0x7F0C017C;
		public static final int signup_account_null 			= 0x7F0C017B;
		public static final int signup_nickname_null 			= 0x7F0C017E;

		public static final int signup_password_format 			= 0x7F0C017D;
		public static final int signup_nickname_error 			= 0x7F0C017F;
		public static final int signup_instruction_error 		= 0x7F0C0180;
		public static final int signup_account_error 			= 0x7F0C0181;
		public static final int signup_password_long 			= 0x7F0C0182;
		public static final int signup_password_short 			= 0x7F0C0183;
		public static final int signup_sex_null 				= 0x7F0C0184;
		public static final int signup_birthday_null 			= 0x7F0C0185;
		public static final int signup_residence_null 			= 0x7F0C0186;
		public static final int signup_marriage_null 			= 0x7F0C0187;
		public static final int signup_height_null 				= 0x7F0C0188;
		public static final int signup_education_null 			= 0x7F0C0189;
		public static final int signup_salary_null 				= 0x7F0C018A;

		public static final int exit_alert 						= 0x7f0c018b;
		public static final int alert_loading 					= 0x7f0c0161;
		public static final int alert_logining 					= 0x7f0c015e;
		public static final int alert_sending 					= 0x7f0c015f;
		public static final int alert_opering 					= 0x7f0c0160;
		public static final int alert_no_data 					= 0x7f0c0162;
		public static final int alert_query_rule_failed 		= 0x7f0c0163;
		public static final int alert_query_failed 				= 0x7f0c0164;
		public static final int alert_retrieve_mobile 			= 0x7f0c0165;
		public static final int alert_retrieve_email 			= 0x7f0c0166;
		public static final int alert_alert 					= 0x7f0c015d;
		public static final int alert_password_set_success 		= 0x7f0c0167;
		public static final int alert_search_empty 				= 0x7f0c0168;
		public static final int alert_submit_success 			= 0x7f0c0169;
		public static final int alert_submit_failed 			= 0x7f0c016a;
		public static final int alert_setting_success 			= 0x7f0c016b;
		public static final int alert_setting_failed 			= 0x7f0c016c;
		public static final int alert_save_success 				= 0x7f0c016d;
		public static final int alert_delete_success 			= 0x7f0c0171;
		public static final int alert_save_failed 				= 0x7f0c016e;

		public static final int alert_locked_user 				= 0x7f0c016f;
		public static final int alert_same_gender 				= 0x7f0c0170;
		public static final int alert_open_service_failed 		= 0x7f0c0179;
		public static final int alert_detector_non_wifi 		= 0x7f0c017a;
		public static final int alert_detector_non_wifi_with_high_resolution = 0x7f0c0279;
		public static final int alert_no_data_more 				= 0x7f0c0172;

		public static final int alert_send_success 				= 0x7f0c0173;
		public static final int alert_template_not_null 		= 0x7f0c0174;
		public static final int alert_exit 						= 0x7f0c0175;
		public static final int alert_no_avatar 				= 0x7f0c0176;
		public static final int alert_payment_order_gen_failed 	= 0x7f0c0177;
		public static final int alert_open_service_success 		= 0x7f0c0178;
		public static final int attention_online_note_txt 		= 0x7f0c0211;
		public static final int open_limit_txt 					= 0x7f0c0212;
		public static final int open_limit_note_txt 			= 0x7f0c0213;
		public static final int last_login_time 				= 0x7f0c020f;

		public static final int system_mail_title 				= 0x7f0c0201;
		public static final int cj_title 						= 0x7f0c01f4;
		public static final int cj_tab_time 					= 0x7f0c01f5;
		public static final int cj_tab_luck 					= 0x7f0c01f6;
		public static final int cj_tab_near 					= 0x7f0c01f7;
		public static final int cj_empty_btn 					= 0x7f0c01f8;
		public static final int cj_empty_note_male 				= 0x7f0c01f9;
		public static final int cj_empty_note_female 			= 0x7f0c01fa;
		public static final int cj_empty_note_network 			= 0x7f0c01fb;

		public static final int cj_user_count 					= 0x7f0c01fc;
		public static final int cj_fate_value 					= 0x7f0c01fd;
		public static final int cj_meet_count 					= 0x7f0c01fe;
		public static final int cj_age 							= 0x7f0c01ff;
		public static final int cj_height 						= 0x7f0c0200;

		public static final int mj_attantion 					= 0X7F0C01D1;
		public static final int mj_attantion_contnet 			= 0X7F0C01D2;
		public static final int mj_attantion_contnet1 			= 0X7F0C01D3;
		public static final int mj_new 							= 0X7F0C01D0;
		public static final int mj_girl_new 					= 0X7F0C01D6;
		public static final int mj_girl_invite 					= 0X7F0C01D7;
		public static final int mj_no_enough_photo 				= 0X7F0C01D4;
		public static final int mj_toast_liked 					= 0X7F0C01D5;

		public static final int attention_txt 					= 0X7F0C0224;
		public static final int guess_you_like 					= 0X7F0C0276;
		public static final int mail_sayhi_tips 				= 0X7F0C0277;
		public static final int origami_mail 					= 0X7F0C026E;
		public static final int origami_mail_msg 				= 0X7F0C026F;
		public static final int origami_mail_btn 				= 0X7F0C0270;
		public static final int origami_setting_btn 			= 0X7F0C0271;
		public static final int origami_mail_dialog 			= 0x7f0c0274;
		public static final int origami_mail_empty_note 		= 0x7f0c0275;
		public static final int origami_mail_unknow_person 		= 0x7f0c0272;
		public static final int origami_mail_unknow_person1 	= 0x7f0c0273;
		public static final int origami_shake_accord 			= 0x7f0c026c;
		public static final int origami_shake_accord_btn 		= 0x7f0c026d;
		public static final int origami_shake_limit_btn 		= 0x7f0c026b;

		public static final int origami_shake_limit 			= 0x7f0c026a;
		public static final int origami_shake_suc_btn 			= 0x7f0c0269;
		public static final int origami_shake_suc 				= 0x7f0c0268;
		public static final int origami_shake_empty_btn 		= 0x7f0c0267;
		public static final int origami_shake_empty 			= 0x7f0c0266;
		public static final int origami_shake_note1 			= 0x7f0c0262;
		public static final int origami_shake_note2 			= 0x7f0c0263;
		public static final int origami_shake_note3 			= 0x7f0c0264;
		public static final int origami_shake_note4 			= 0x7f0c0265;
		public static final int qzh_read 						= 0x7f0c0261;
		public static final int qzh_clear 						= 0x7f0c0260;

		public static final int Cancel 							= 0x7f0c0296;
		public static final int Ensure 							= 0x7f0c0295;
		public static final int alert_choose_more_than_max 		= 0x7f0c028d;

		public static final int interest_note 					= 0x7f0c028e;
		public static final int remote_call_failed 				= 0x7f0c0297;
		public static final int check_sign_failed 				= 0x7f0c0298;
		public static final int confirm_install_hint 			= 0x7f0c0293;
		public static final int confirm_install 				= 0x7f0c0294;
		public static final int UMBreak_Network 				= 0x7f0c02a5;
		public static final int UMUpdateTitle 					= 0x7f0c02a6;
		public static final int UMNewVersion 					= 0x7f0c02a7;
		public static final int UMGprsCondition 				= 0x7f0c02a8;
		public static final int UMUpdateNow 					= 0x7f0c02a9;
		public static final int UMAppUpdate 					= 0x7f0c02aa;
		public static final int UMNotNow 						= 0x7f0c02ab;
		public static final int UMUpdateExit 					= 0x7f0c02ac;
		public static final int UMToast_IsUpdating 				= 0x7f0c02ad;
		public static final int UMDialog_InstallAPK 			= 0x7f0c02ae;
		public static final int UMDownload_tickerText 			= 0x7f0c02af;
		public static final int UMDownload_faild 				= 0x7f0c02b0;
		public static final int UMDownload_success 				= 0x7f0c02b1;
		public static final int sd_not_exists 					= 0x7f0c02b2;
		public static final int sd_space_empty 					= 0x7f0c02b3;
		public static final int txt_about_mailService 			= 0x7f0c0091;
		public static final int txt_about_mode 					= 0x7f0c0092;
		public static final int txt_about_company 				= 0x7f0c0095;
		public static final int txt_about_copy 					= 0x7f0c0096;
		public static final int txt_about_new_version 			= 0x7f0c0097;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0c0003;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0c0005;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f0c0004;

		public static final int pull_to_refresh_pull_label 		= 0x7f0c0000;

		public static final int pull_to_refresh_refreshing_label = 0x7f0c0002;
		public static final int pull_to_refresh_release_label 	= 0x7f0c0001;

		public static final int ns_task_rule 					= 0x7f0c0229;
		public static final int ns_tip0 						= 0x7f0c022a;
		public static final int ns_tip1 						= 0x7f0c022b;
		public static final int ns_tip2 						= 0x7f0c022c;
		public static final int ns_tip3 						= 0x7f0c022d;
		public static final int ns_tip4 						= 0x7f0c022e;
		public static final int ns_tip5 						= 0x7f0c022f;
		public static final int ns_tip6 						= 0x7f0c0230;
		public static final int ns_tip7 						= 0x7f0c0231;
		public static final int ns_tip14 						= 0x7f0c0232;
		public static final int auto_say_hi_setting 			= 0x7f0c0233;
		public static final int auto_say_close_alert 			= 0x7f0c0234;

		public static final int btn_click 						= 0x7f0c0235;
		public static final int title1 							= 0x7f0c0214;
		public static final int title2 							= 0x7f0c0215;
		public static final int title3 							= 0x7f0c0216;
		public static final int title4 							= 0x7f0c0217;
		public static final int title5 							= 0x7f0c0218;
		public static final int title6 							= 0x7f0c0219;
		public static final int title7 							= 0x7f0c021a;
		public static final int title8 							= 0x7f0c021b;
		public static final int content1 						= 0x7f0c021c;
		public static final int content2 						= 0x7f0c021d;
		public static final int content3 						= 0x7f0c021e;
		public static final int content4 						= 0x7f0c021f;
		public static final int content5 						= 0x7f0c0220;
		public static final int content6 						= 0x7f0c0221;
		public static final int content7 						= 0x7f0c0222;
		public static final int content8 						= 0x7f0c0223;
		public static final int suggest_theme 					= 0x7f0c01c1;
		public static final int menu_test_0 					= 0x7f0c018c;
		public static final int menu_test_1 					= 0x7f0c018d;
		public static final int menu_test_2 					= 0x7f0c018e;
		public static final int menu_test_3 					= 0x7f0c018f;
		public static final int menu_test_4 					= 0x7f0c0190;
		public static final int menu_test_5 					= 0x7f0c0191;
		public static final int menu_test_6 					= 0x7f0c0192;
		public static final int menu_test_7 					= 0x7f0c0193;
		public static final int menu_test_8 					= 0x7f0c0194;
		public static final int menu_test_9 					= 0x7f0c0195;
		public static final int btn_have_pay_attention 			= 0x7f0c01e3;
		public static final int btn_fine 						= 0x7f0c025d;
		public static final int btn_go_setting 					= 0x7f0c0240;
		public static final int btn_go_writing 					= 0x7f0c0241;
		
		public static final int btn_go_finish 					= 0x7f0c0242;

		public static final int btn_handle_email 				= 0x7f0c0249;
		public static final int alert_unfollow_male 			= 0x7f0c01f2;
		public static final int alert_unfollow_female 			= 0x7f0c01f3;
		public static final int alert_mj_tips_have_liked 		= 0x7f0c01e4;
		public static final int alert_mj_tips_man_liked_only 	= 0x7f0c01e5;
		public static final int alert_mj_tips_delete 			= 0x7f0c01e6;

		public static final int alert_select_question_type_first = 0x7f0c0289;
		public static final int alert_no_finish_set_question 	= 0x7f0c0287;

	}
}
