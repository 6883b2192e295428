package com.fentetix.quyuehui;

public final class R {

    public static final class string {
        public static final int txt_userProfile = 2131493028;
        public static final int txt_userProfile_base = 2131493029;
        public static final int txt_userProfile_detail = 2131493030;
        public static final int txt_userProfile_marrage = 2131493104;
        public static final int txt_userProfile_bloodType = 2131493103;
        public static final int txt_userProfile_height = 2131493102;
        public static final int txt_userProfile_introduce = 2131493098;
        public static final int txt_userProfile_change_avatar = 2131493521;
        public static final int txt_setting_interest_tag = 2131493520;
        public static final int txt_setting_specific_tag = 2131493519;
        public static final int txt_question_content1 = 2131493516;
        public static final int txt_question_title = 2131493515;
        public static final int txt_most_concerned_question = 2131493504;
        public static final int txt_no_set_concerned_question = 2131493502;
        public static final int txt_private_chat = 2131493496;
        public static final int txt_qusetion_banner = 2131493500;
        public static final int txt_uploadimg_banner = 2131493501;
        public static final int txt_title_my_profile = 2131493522;

        public static final int txt_money_unit = 2131493052;

        public static final int txt_service_reply_introduce2_boy = 2131493046;
        public static final int txt_service_reply_introduce2_girl = 2131493047;
        public static final int txt_service_reply_introduce = 2131493045;
        public static final int txt_service_yuandian_introduce = 2131493048;
        public static final int txt_service_yuandian_introduce2 = 2131493049;
        public static final int txt_service_vip_banner = 2131493092;
        public static final int txt_service_vip_introduce = 2131493050;
        public static final int txt_age_small = 2131493168;
        public static final int txt_sayhi_reply_success = 2131493189;
        public static final int txt_sayhi_next = 2131493188;
        public static final int txt_sayhi_dont_like = 2131493187;
        public static final int txt_sayhi_reply = 2131493186;
        public static final int txt_sayhi_say_unit = 2131493185;
        public static final int txt_answer_question = 2131493498;
        public static final int txt_sayhi_reply_title_unit = 2131493184;
        public static final int txt_sayhi_reply_title_unit_new = 2131493281;
        public static final int txt_tityle_sayHi = 2131493191;
        public static final int txt_question_ask = 2131493192;

        public static final int txt_sayhi_reply_complate = 2131493190;
        public static final int txt_answer_qusetion_title = 2131493499;

        public static final int txt_question_warning_msg1 = 2131493142;
        public static final int txt_question_warning_msg = 2131493141;
        public static final int txt_question = 2131493140;
        public static final int txt_mail_warning_message = 2131493139;
        public static final int txt_mail_warning_alert = 2131493138;
        public static final int txt_mail_input_hint = 2131493137;
        public static final int txt_system_recommond = 2131493136;
        public static final int txt_account_hint = 2131492909;
        public static final int txt_account = 2131492908;

        public static final int txt_product_ppd_unit = 2131493059;
        public static final int txt_service_pay = 2131493064;

        public static final int txt_pwd_hint = 2131492911;
        public static final int txt_retrieve_pwd_hint = 2131492918;
        public static final int txt_pwd_new_hint = 2131492913;
        public static final int txt_old_pwd_hint = 2131493270;
        public static final int txt_pwd_new = 2131492912;

        public static final int txt_say_hi_reception_more = 2131493131;
        public static final int txt_unread_count_title_uinit = 2131493135;
        public static final int txt_unread_count_title = 2131493134;
        public static final int txt_default_system_mail_title = 2131493133;
        public static final int txt_mail_contact_empty = 2131493132;

        public static final int txt_mail_inbox_empty = 2131493130;
        public static final int txt_mail_system = 2131493129;
        public static final int txt_mail_attention = 2131493128;
        public static final int txt_mail_inbox = 2131493126;
        public static final int txt_mail_contact = 2131493127;
        public static final int txt_attention_empty = 2131493125;

        public static final int txt_find_fate = 2131493123;
        public static final int txt_attentionme_empty_vip_item2 = 2131493122;
        public static final int txt_lookme_empty_vip = 2131493121;
        public static final int txt_attentionme_empty_vip = 2131493120;
        public static final int txt_lookme_empty_novip = 2131493118;
        public static final int txt_attentionme_empty_novip = 2131493119;
        public static final int txt_attention_me_unit = 2131493117;
        public static final int txt_look_me_unit = 2131493116;
        public static final int txt_userProfile_havePhoto = 2131493114;
        public static final int txt_userProfile_age = 2131493113;
        public static final int txt_userProfile_gender = 2131493112;
        public static final int txt_userProfile_have_child = 2131493111;
        public static final int txt_userProfile_house = 2131493109;

        public static final int txt_userProfile_car = 2131493110;
        public static final int txt_userProfile_education = 2131493105;


        public static final int txt_attention_cancel = 2131493115;
        public static final int txt_td_detail_unit = 2131493097;
        public static final int txt_banner_vip_reply_rate_desc = 2131493096;
        public static final int txt_banner_vip_reply_rate = 2131493095;
        public static final int txt_banner_vip_desc = 2131493094;
        public static final int txt_banner_vip = 2131493093;

        public static final int txt_myService = 2131493037;
        public static final int txt_myService_notOpen = 2131493038;
        public static final int txt_myService_duration_unit = 2131493039;
        public static final int txt_service_pay_type_mobile_tips = 2131493089;
        public static final int txt_service_pay_type_mobile_card = 2131493078;
        public static final int txt_service_pay_type_mobile_introduce = 2131493090;

        public static final int txt_service_pay_type_mobile_card_hit = 2131493079;
        public static final int txt_service_pay_type_mobile_card_walkChina_tip = 2131493083;
        public static final int txt_service_pay_type_mobile_card_walkChina = 2131493080;
        public static final int txt_service_pay_type_mobile_card_telecom_tip = 2131493085;
        public static final int txt_service_pay_type_mobile_card_telecom = 2131493082;
        public static final int txt_service_pay_type_mobile_card_unicom_tip = 2131493084;
        public static final int txt_service_pay_type_mobile_card_unicom = 2131493081;
        public static final int txt_service_pay_type_mobile_card_unicom_hint = 2131493087;
        public static final int txt_service_pay_type_mobile_card_walkChina_hint = 2131493086;
        public static final int txt_service_pay_type_mobile_card_telecom_hint = 2131493088;

        public static final int txt_service_pay_alpay_wap = 2131493091;
        public static final int txt_service_pay_type_alipay_net = 2131493071;
        public static final int txt_service_pay_type_alipay_bank = 2131493069;
        public static final int txt_service_pay_type_alipay_client = 2131493067;

        public static final int txt_service_pay_type_union_hint = 2131493074;
        public static final int txt_service_pay_type_alipay_net_hint = 2131493072;
        public static final int txt_service_pay_type_alipay_bank_hint = 2131493070;
        public static final int txt_service_pay_type_alipay_client_hint = 2131493068;

        public static final int txt_service_pay_type_yuandian_alert = 2131493077;
        public static final int txt_service_pay_type_yuandian_hint = 2131493076;
        public static final int txt_service_pay_type_union = 2131493073;
        public static final int txt_service_pay_type_yuandian = 2131493075;

        public static final int txt_service_pay_type = 2131493066;
        public static final int txt_service_pay_detail = 2131493065;

        public static final int txt_product_vip_unit = 2131493057;
        public static final int txt_product_reply_unit = 2131493056;
        public static final int txt_show_photo = 2131493312;
        public static final int txt_publish_btn = 2131493311;
        public static final int txt_product_yuandian_unit = 2131493055;
        public static final int txt_pk_default_des = 2131493320;
        public static final int txt_come_from = 2131493310;
        public static final int txt_have_a_look = 2131493309;
        public static final int txt_mj_rank = 2131493327;
        public static final int txt_ranking_rule = 2131493321;
        public static final int txt_look_for_detail = 2131493322;
        public static final int txt_my_mj = 2131493326;
        public static final int txt_auth_mobile = 2131493324;
        public static final int txt_no_award = 2131493325;
        public static final int txt_pk_ds = 2131493319;
        public static final int txt_change_moblie = 2131493323;
        public static final int txt_pk_ds_title = 2131493318;
        public static final int txt_edit_hine = 2131493317;
        public static final int txt_guise_pk = 2131493316;
        public static final int txt_salary_unit = 2131493282;
        public static final int txt_skirt_pk = 2131493315;
        public static final int txt_me_my_mojing = 2131493283;
        public static final int txt_me_mojing_see_girls = 2131493284;
        public static final int txt_face_pk = 2131493314;
        public static final int txt_avatar_preview_title = 2131493160;
        public static final int txt_avatar_choice_female_title = 2131493157;
        public static final int txt_avatar_choice_female_content = 2131493158;
        public static final int txt_avatar_choice_male_title = 2131493159;
        public static final int txt_avatar_choice_male_content = 2131493161;
        public static final int txt_loadItem_loading = 2131493155;
        public static final int txt_loadItem_failed = 2131493156;
        public static final int txt_member = 2131493154;

        public static final int txt_rec_new_say_hi_unit = 2131493153;

        public static final int txt_rec_new_hello_register_unit = 2131493152;
        public static final int txt_rec_new_hello_normal = 2131493151;
        public static final int txt_rec_new_cb = 2131493150;
        public static final int txt_rec_new = 2131493149;
        public static final int txt_rec = 2131493148;
        public static final int txt_choice_count_unit = 2131493146;
        public static final int txt_delete_count_unit = 2131493147;
        public static final int txt_complate_userProfile_reply = 2131493145;
        public static final int txt_complate_userProfile = 2131493144;

        public static final int txt_product_yuandian_ppd = 2131493058;
        public static final int txt_copy_to_clipboard = 2131493143;

        public static final int txt_question_content = 2131493507;
        public static final int txt_question_type = 2131493506;
        public static final int txt_question_setting = 2131493505;
        public static final int txt_select_unit = 2131492962;
        public static final int txt_please_input_unit = 2131492961;
        public static final int txt_please_select = 2131492967;
        public static final int txt_id_unit = 2131492960;
        public static final int txt_uninput = 2131492968;
        public static final int txt_height_unit = 2131492957;
        public static final int txt_age_unit = 2131492956;

        public static final int txt_height_select = 2131492941;
        public static final int txt_height = 2131492940;
        public static final int txt_age_select = 2131492939;
        public static final int txt_age = 2131492938;
        public static final int txt_birthday_select = 2131492937;
        public static final int txt_birthday = 2131492936;
        public static final int txt_complete_info = 2131492924;
        public static final int txt_need_not_quickly_handle_tips = 2131493470;
        public static final int txt_me_game = 2131493471;
        public static final int txt_simple_register = 2131492925;
        public static final int txt_other_login = 2131492921;
        public static final int txt_tips_know = 2131493277;

        public static final int txt_qq_complete_info = 2131492923;
        public static final int txt_qq_login = 2131492922;

        public static final int txt_privacy = 2131492966;
        public static final int txt_clause = 2131492964;
        public static final int txt_and = 2131492965;
        public static final int txt_apply_yl = 2131492963;

        public static final int txt_photo = 2131492951;

        public static final int txt_no_handle_email = 2131493467;

        public static final int txt_handle_email_count = 2131493463;
        public static final int txt_handle_email = 2131493464;
        public static final int txt_handling_email_quickly = 2131493461;
        public static final int txt_handle_email_tips = 2131493462;

        public static final int txt_report_title_empty = 2131493167;
        public static final int txt_report_title_hint = 2131493166;

        public static final int txt_handle_email_type_4 = 2131493460;
        public static final int txt_handle_email_type_3 = 2131493459;
        public static final int txt_handle_email_type_2 = 2131493458;
        public static final int txt_handle_email_type_1 = 2131493457;
        public static final int txt_handle_email_type = 2131493456;

        public static final int txt_reply_email_set_nickname = 2131493444;
        public static final int txt_reply_email_verify_phone = 2131493443;

        public static final int txt_quickly_handle_email = 2131493445;
        public static final int txt_only_have_talked = 2131493447;
        public static final int txt_first_email_type_5 = 2131493455;
        public static final int txt_first_email_type_4 = 2131493454;
        public static final int txt_first_email_type_3 = 2131493453;
        public static final int txt_first_email_type_2 = 2131493452;
        public static final int txt_first_email_type_1 = 2131493451;
        public static final int txt_quickly_handle_email_dialog_title = 2131493448;
        public static final int txt_only_match_mate = 2131493446;
        public static final int txt_first_email_type = 2131493450;

        public static final int txt_reject_by_you = 2131493354;
        public static final int txt_like_you = 2131493353;
        public static final int txt_until_now = 2131493352;

        public static final int txt_accept_by_you = 2131493355;

        public static final int txt_reply_rate_tips_too_low = 2131493356;
        public static final int txt_reply_rate_tips_low = 2131493357;

        public static final int txt_reply_rate_tips_high = 2131493358;
        public static final int txt_my_reply_rate = 2131493351;
        public static final int txt_reply_rate_tips_very_high = 2131493359;

        public static final int txt_know_it = 2131493360;
        public static final int txt_no_attention = 2131493361;

        public static final int txt_photoCount_simple_unit = 2131492959;

        public static final int txt_photoCount_unit = 2131492958;
        public static final int txt_location = 2131492942;
        public static final int txt_marital_history_select = 2131492948;
        public static final int txt_marital_history = 2131492947;
        public static final int txt_salary_select = 2131492950;
        public static final int txt_salary = 2131492949;
        public static final int txt_has_photo = 2131492955;
        public static final int txt_date_her_or_him_unit = 2131493346;
        public static final int txt_begin_comment = 2131493342;
        public static final int txt_begin_mj_travell = 2131493341;
        public static final int txt_sayHi = 2131492952;
        public static final int txt_location_select = 2131492944;
        public static final int txt_next_remonnend = 2131492954;
        public static final int txt_hometown = 2131492943;
        public static final int txt_educational = 2131492945;
        public static final int txt_educational_select = 2131492946;
        public static final int txt_mj_guide_2_female_tips3 = 2131493345;
        public static final int txt_mj_guide_2_female_tips2 = 2131493344;
        public static final int txt_mj_guide_2_female_tips1 = 2131493343;
        public static final int txt_mj_guide_male_tips2 = 2131493340;
        public static final int txt_mj_guide_male_tips1 = 2131493339;
        public static final int txt_mj_guide_female_tips2 = 2131493338;
        public static final int txt_mj_guide_female_tips1 = 2131493337;
        public static final int txt_any = 2131492989;

        public static final int txt_gender = 2131492935;
        public static final int txt_nickname_hint = 2131492934;
        public static final int txt_nickname = 2131492933;
        public static final int txt_search_setting_tab_id_hint = 2131492932;
        public static final int txt_search_setting_tab_id = 2131492931;
        public static final int txt_search_setting_tab_base = 2131492930;
        public static final int txt_show_pwd = 2131492916;
        public static final int txt_retrieve_pwd = 2131492917;
        public static final int txt_search_setting_title = 2131492929;
        public static final int txt_search = 2131492928;
        public static final int txt_choice_mode = 2131492926;
        public static final int txt_choice_oper = 2131492927;
        public static final int txt_setting_pwd = 2131492915;
        public static final int txt_remember_pwd = 2131492914;
        public static final int txt_pwd = 2131492910;

        public static final int txt_replay_letter_rate = 2131492977;

        public static final int txt_me_logout =  2131493006;
        public static final int txt_me_settings = 2131493005;
        public static final int txt_me_lookme = 2131493004;
        public static final int txt_me_feedback_hint = 2131493003;
        public static final int txt_me_feedback = 2131493002;
        public static final int txt_me_chpwd = 2131493001;
        public static final int txt_me_ns = 2131493000;
        public static final int txt_me_origami = 2131492999;
        public static final int txt_me_attention_me = 2131492998;
        public static final int txt_me_attention = 2131492997;
        public static final int txt_me_account_info = 2131492996;
        public static final int txt_me_about = 2131492995;
        public static final int txt_me_privilege = 2131492994;
        public static final int txt_me_att = 2131492993;
        public static final int txt_me_yuandian = 2131492992;
        public static final int txt_me_gallery = 2131492991;
        public static final int txt_me_info = 2131492990;
        public static final int txt_me = 2131492987;
        public static final int txt_she = 2131492988;
        public static final int txt_he = 2131492986;
        public static final int txt_female = 2131492985;
        public static final int txt_male = 2131492984;
        public static final int txt_gallary_count_unit = 2131492983;
        public static final int txt_her_or_his_Gallery =  2131492982;
        public static final int txt_mytag = 2131492981;
        public static final int txt_myGallery = 2131492980;
        public static final int txt_gallary_unit = 2131492979;
        public static final int txt_more_avatar = 2131492978;
        public static final int txt_cupid_switch = 2131492976;
        public static final int txt_cupid_success  = 2131492975;
        public static final int txt_sayhi_success  = 2131492974;
        public static final int txt_currentpage_sayHi = 2131492973;
        public static final int txt_currentpage_no_user =2131492972;
        public static final int txt_date_select = 2131492971;
        public static final int txt_date_zh_ch_format = 2131492970;
        public static final int txt_date_format = 2131492969;
        public static final int txt_pick_up_man_count = 2131493466;
        public static final int txt_pick_up_man_count_when_no_email = 2131493468;
        public static final int txt_secretary_handle_email_count = 2131493465;

        public static final int txt_about_new_version_alert = 2131493016;
        public static final int txt_about_phontService = 2131493011;
        public static final int txt_about_server = 2131493008;
        public static final int txt_about_version = 2131493007;
        public static final int txt_about_wwwService = 2131493012;
        public static final int txt_ask_evaluate_photos = 2131493299;
        public static final int txt_ask_evaluate_photos_make_decision = 2131493303;
        public static final int txt_btn_accept = 2131493279;
        public static final int txt_btn_ask_question = 2131493431;
        public static final int txt_btn_send_invitation = 2131493304;
        public static final int txt_btn_send_message = 2131493432;
        public static final int txt_btn_unfitting = 2131493278;
        public static final int txt_btn_upload_avatar = 2131493280;
        public static final int txt_change_another_group = 2131493434;
        public static final int txt_change_batch = 2131493305;
        public static final int txt_concerned_question_tips_1 = 2131493503;
        public static final int txt_concerned_question_tips_2 = 2131493508;
        public static final int txt_concerned_question_tips_3 = 2131493509;
        public static final int txt_feedback_hint = 2131493026;
        public static final int txt_feedback_not_empty = 2131493027;
        public static final int txt_feedback_type = 2131493022;
        public static final int txt_feedback_type_1 = 2131493023;
        public static final int txt_feedback_type_2 = 2131493024;
        public static final int txt_feedback_type_3 = 2131493025;
        public static final int txt_glod_diamond = 2131493035;
        public static final int txt_have_verify_mobile = 2131493271;
        public static final int txt_invite = 2131493298;
        public static final int txt_invite_evaluate_photos_make_decision = 2131493302;
        public static final int txt_invite_evaluate_photos_release_success = 2131493301;
        public static final int txt_invite_evaluate_photos_tips = 2131493300;
        public static final int txt_invite_failed = 2131493307;
        public static final int txt_invite_more_ten = 2131493308;
        public static final int txt_invite_successfully = 2131493306;
        public static final int txt_light_sign = 2131493294;
        public static final int txt_login_by_old_account = 2131493273;
        public static final int txt_logout_message = 2131493021;
        public static final int txt_mojing_award_tip = 2131493295;
        public static final int txt_mojing_like_list_empty = 2131493297;
        public static final int txt_mojing_like_photo = 2131493292;
        public static final int txt_mojing_like_photo_count_unit = 2131493293;
        public static final int txt_mojing_like_you = 2131493291;
        public static final int txt_mojing_like_you_time_unit = 2131493296;
        public static final int txt_money_unit2 = 2131493053;
        public static final int txt_money_unit3 = 2131493054;
        public static final int txt_not_verify_mobile = 2131493272;
        public static final int txt_old_money_unit = 2131493051;
        public static final int txt_open_diamond_unit = 2131493043;
        public static final int txt_open_vip_unit = 2131493044;
        public static final int txt_open_yuandian_unit = 2131493042;
        public static final int txt_popup_layer_current_week_award = 2131493286;
        public static final int txt_popup_layer_get_award = 2131493285;
        public static final int txt_popup_layer_get_award_tips01 = 2131493289;
        public static final int txt_popup_layer_get_award_tips02 = 2131493290;
        public static final int txt_popup_layer_last_week_award = 2131493287;
        public static final int txt_popup_layer_monthly_award_tips = 2131493288;
        public static final int txt_qq_simple_register = 2131493274;
        public static final int txt_quick_reply = 2131493036;
        public static final int txt_report = 2131493163;
        public static final int txt_report_success = 2131493164;
        public static final int txt_report_title = 2131493165;
        public static final int txt_say_hi_tips_part_1 = 2131493435;
        public static final int txt_say_hi_tips_part_2 = 2131493436;
        public static final int txt_say_hi_tips_part_3 = 2131493437;
        public static final int txt_say_hi_tips_reason_1 = 2131493438;
        public static final int txt_say_hi_tips_reason_2 = 2131493439;
        public static final int txt_service_open = 2131493060;
        public static final int txt_service_open_alert = 2131493061;
        public static final int txt_service_open_reply = 2131493062;
        public static final int txt_service_open_yuandian = 2131493063;
        public static final int txt_settting_non_wifi = 2131493020;
        public static final int txt_settting_notification = 2131493017;
        public static final int txt_settting_notification_popup_window = 2131493430;
        public static final int txt_settting_notification_s = 2131493018;
        public static final int txt_settting_notification_v = 2131493019;
        public static final int txt_tips_birthday = 2131493276;
        public static final int txt_userProfile_avatar = 2131493033;
        public static final int txt_userProfile_introduce_new = 2131493099;
        public static final int txt_userProfile_labels = 2131493034;
    }

}
