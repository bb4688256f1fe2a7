package com.velritec.fgsdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int fg_load_animation = 2130771971;

        private anim() {
        }
    }

    public static final class attr {
        public static final int isConvertDaysToHours = 2130903052;
        public static final int isHideTimeBackground = 2130903054;
        public static final int isShowDay = 2130903056;
        public static final int isShowHour = 2130903057;
        public static final int isShowMillisecond = 2130903058;
        public static final int isShowMinute = 2130903059;
        public static final int isShowSecond = 2130903060;
        public static final int isShowTimeBgBorder = 2130903061;
        public static final int isShowTimeBgDivisionLine = 2130903062;
        public static final int isSuffixTextBold = 2130903063;
        public static final int isTimeTextBold = 2130903064;
        public static final int suffix = 2130903084;
        public static final int suffixDay = 2130903085;
        public static final int suffixDayLeftMargin = 2130903086;
        public static final int suffixDayRightMargin = 2130903087;
        public static final int suffixGravity = 2130903088;
        public static final int suffixHour = 2130903089;
        public static final int suffixHourLeftMargin = 2130903090;
        public static final int suffixHourRightMargin = 2130903091;
        public static final int suffixLRMargin = 2130903092;
        public static final int suffixMillisecond = 2130903093;
        public static final int suffixMillisecondLeftMargin = 2130903094;
        public static final int suffixMinute = 2130903095;
        public static final int suffixMinuteLeftMargin = 2130903096;
        public static final int suffixMinuteRightMargin = 2130903097;
        public static final int suffixSecond = 2130903098;
        public static final int suffixSecondLeftMargin = 2130903099;
        public static final int suffixSecondRightMargin = 2130903100;
        public static final int suffixTextColor = 2130903101;
        public static final int suffixTextSize = 2130903102;
        public static final int timeBgBorderColor = 2130903103;
        public static final int timeBgBorderRadius = 2130903104;
        public static final int timeBgBorderSize = 2130903105;
        public static final int timeBgColor = 2130903106;
        public static final int timeBgDivisionLineColor = 2130903107;
        public static final int timeBgDivisionLineSize = 2130903108;
        public static final int timeBgRadius = 2130903109;
        public static final int timeBgSize = 2130903110;
        public static final int timeTextColor = 2130903111;
        public static final int timeTextSize = 2130903112;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131034179;
        public static final int colorPrimary = 2131034180;
        public static final int colorPrimaryDark = 2131034181;
        public static final int fg_radiobutton_bg_normal = 2131034272;
        public static final int fg_transparent_background = 2131034273;
        public static final int red = 2131034278;
        public static final int white = 2131034371;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_button_reload = 2131165390;
        public static final int common_progress_dialog_progressbar2 = 2131165412;
        public static final int common_progress_dialog_progressbar3 = 2131165413;
        public static final int common_progressdialog_progressbar_background = 2131165414;
        public static final int fg_alert_dialog_icon = 2131165717;
        public static final int fg_avatar = 2131165718;
        public static final int fg_bg_dotted_line = 2131165719;
        public static final int fg_bg_edit_normal = 2131165720;
        public static final int fg_bg_progress = 2131165721;
        public static final int fg_close_x = 2131165722;
        public static final int fg_closeplatform = 2131165723;
        public static final int fg_dialog_base = 2131165724;
        public static final int fg_dialog_canclebtn = 2131165725;
        public static final int fg_dialog_common_btn = 2131165726;
        public static final int fg_dialog_transparent_base = 2131165727;
        public static final int fg_edit_text_close = 2131165728;
        public static final int fg_edittext_bg = 2131165729;
        public static final int fg_error = 2131165730;
        public static final int fg_guest = 2131165731;
        public static final int fg_hpay_top_back = 2131165732;
        public static final int fg_icon_alipay = 2131165733;
        public static final int fg_icon_nowpay = 2131165734;
        public static final int fg_logo = 2131165735;
        public static final int fg_logo_icon = 2131165736;
        public static final int fg_myprogressbar = 2131165737;
        public static final int fg_network_error = 2131165738;
        public static final int fg_phone = 2131165739;
        public static final int fg_qq = 2131165740;
        public static final int fg_rmb = 2131165741;
        public static final int fg_success = 2131165742;
        public static final int fg_vou_checked = 2131165743;
        public static final int fg_vou_unchecked = 2131165744;
        public static final int fg_weixin = 2131165745;
        public static final int xxsf_qihoo_start = 2131165864;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bottom = 2131230774;
        public static final int buttonLayout = 2131230825;
        public static final int center = 2131230827;
        public static final int content = 2131230831;
        public static final int count_down_cv = 2131230832;
        public static final int entry_service_btn = 2131231109;
        public static final int error_image = 2131231110;
        public static final int fg_alipay_item = 2131231114;
        public static final int fg_alipay_rb = 2131231115;
        public static final int fg_bind_button = 2131231116;
        public static final int fg_boot_panel = 2131231117;
        public static final int fg_boot_reload_btn = 2131231118;
        public static final int fg_close_button = 2131231119;
        public static final int fg_close_image_btn = 2131231120;
        public static final int fg_dialog_content_tv = 2131231121;
        public static final int fg_idcard_edit = 2131231122;
        public static final int fg_loading_message_img = 2131231123;
        public static final int fg_loading_message_text = 2131231124;
        public static final int fg_loading_message_view = 2131231125;
        public static final int fg_main_guest_image = 2131231126;
        public static final int fg_main_guest_panel = 2131231127;
        public static final int fg_main_other_text = 2131231128;
        public static final int fg_main_qq_image = 2131231129;
        public static final int fg_main_wx_image = 2131231130;
        public static final int fg_message_text = 2131231131;
        public static final int fg_msg_content = 2131231132;
        public static final int fg_other_back_main_text = 2131231133;
        public static final int fg_other_close_image = 2131231134;
        public static final int fg_other_dialog_phone_edit = 2131231135;
        public static final int fg_other_dialog_phone_spinner = 2131231136;
        public static final int fg_other_dialog_send_code_btn = 2131231137;
        public static final int fg_pay_back_image = 2131231138;
        public static final int fg_pay_goodsdesc = 2131231139;
        public static final int fg_pay_money_type = 2131231140;
        public static final int fg_pay_price = 2131231141;
        public static final int fg_pay_sure_pay_btn = 2131231142;
        public static final int fg_phone_no_edit_clear_img = 2131231143;
        public static final int fg_platform_close_btn_image = 2131231144;
        public static final int fg_platform_layout = 2131231145;
        public static final int fg_platform_webView = 2131231146;
        public static final int fg_realname_bind_layout = 2131231147;
        public static final int fg_realname_bind_layout_main = 2131231148;
        public static final int fg_realname_edit = 2131231149;
        public static final int fg_startImage = 2131231150;
        public static final int fg_switch_close_image_btn = 2131231151;
        public static final int fg_thirdpart_icon = 2131231152;
        public static final int fg_thirdpart_login_panel = 2131231153;
        public static final int fg_thirdparty_txt = 2131231154;
        public static final int fg_three_party_switch_title = 2131231155;
        public static final int fg_three_party_title = 2131231156;
        public static final int fg_verify_code_back_image = 2131231157;
        public static final int fg_verify_code_four = 2131231158;
        public static final int fg_verify_code_one = 2131231159;
        public static final int fg_verify_code_three = 2131231160;
        public static final int fg_verify_code_two = 2131231161;
        public static final int fg_webView1 = 2131231162;
        public static final int fg_wx_pay_image = 2131231163;
        public static final int fg_wx_pay_item = 2131231164;
        public static final int fg_wx_pay_rb = 2131231165;
        public static final int imageView = 2131231180;
        public static final int linearLayout2 = 2131231285;
        public static final int login_main_linearLayout = 2131231293;
        public static final int message = 2131231306;
        public static final int negativeButton = 2131231308;
        public static final int positiveButton = 2131231330;
        public static final int progress = 2131231332;
        public static final int progress_message = 2131231334;
        public static final int progress_percent = 2131231338;
        public static final int singleButton = 2131231358;
        public static final int singleButtonLayout = 2131231359;
        public static final int startImage = 2131231364;
        public static final int success_image = 2131231365;
        public static final int top = 2131231382;
        public static final int top_tv = 2131231384;
        public static final int twoButtonLayout = 2131231478;
        public static final int yyb_login_bind_layout = 2131231532;

        private id() {
        }
    }

    public static final class layout {
        public static final int common_progress_dialog = 2131361853;
        public static final int fg_activity_main = 2131361967;
        public static final int fg_activity_network_error = 2131361968;
        public static final int fg_activity_pay_new = 2131361969;
        public static final int fg_activity_realname_bind_new = 2131361970;
        public static final int fg_dialog_layout = 2131361971;
        public static final int fg_dialog_message = 2131361972;
        public static final int fg_dialog_message_inclue_close = 2131361973;
        public static final int fg_dialog_permissions = 2131361974;
        public static final int fg_loading_message = 2131361975;
        public static final int fg_loading_message_inclue_close = 2131361976;
        public static final int fg_logo_start_bg = 2131361977;
        public static final int fg_main_login_dialog = 2131361978;
        public static final int fg_open_service_dialog = 2131361979;
        public static final int fg_other_login_dialog = 2131361980;
        public static final int fg_simple_spinner_item = 2131361981;
        public static final int fg_thirdparty_login_dialog = 2131361982;
        public static final int fg_verify_code_dialog = 2131361983;
        public static final int title_dialog = 2131361988;

        private layout() {
        }
    }

    public static final class string {
        public static final int FG_MSG_DIALOG_CONTENT = 2131558402;
        public static final int SDKNAME = 2131558403;
        public static final int errcode_cancel = 2131559148;
        public static final int errcode_deny = 2131559149;
        public static final int errcode_success = 2131559150;
        public static final int errcode_unknown = 2131559151;
        public static final int errcode_unsupported = 2131559152;
        public static final int fg_anzhi_used_txt = 2131559157;
        public static final int fg_boot_reload_txt = 2131559158;
        public static final int fg_common_used_txt = 2131559159;
        public static final int fg_open_service_notice_content_txt = 2131559160;
        public static final int fg_pay_cancle_cancle = 2131559161;
        public static final int fg_pay_cancle_msg = 2131559162;
        public static final int fg_pay_cancle_sure = 2131559163;
        public static final int fg_phone_used_txt = 2131559164;
        public static final int fg_qq_used_txt = 2131559165;
        public static final int fg_samsung_used_txt = 2131559166;
        public static final int fg_wx_used_txt = 2131559167;

        private string() {
        }
    }

    public static final class style {
        public static final int fg_Dialog = 2131624001;
        public static final int fg_Transparent = 2131624002;
        public static final int fg_custom_dialog = 2131624003;
        public static final int fg_dialog_button_cancel = 2131624004;
        public static final int fg_dialog_button_confirm = 2131624005;
        public static final int fg_dialog_content = 2131624006;
        public static final int fg_dialog_title = 2131624007;
        public static final int fg_fg_verify_code_dialog_editText = 2131624008;
        public static final int fg_loading_dialog = 2131624009;
        public static final int fg_login_unbind_button_style = 2131624010;
        public static final int fg_logo_start_healthy_suggest_tv = 2131624011;
        public static final int fg_logo_start_suggest_tv = 2131624012;
        public static final int fg_logo_start_tv = 2131624013;
        public static final int fg_sdw_79351b = 2131624014;
        public static final int fg_sdw_white = 2131624015;
        public static final int fg_text_15_666666_sdw = 2131624016;
        public static final int fg_text_15_ffffff_sdw = 2131624017;
        public static final int fg_text_16_666666 = 2131624018;
        public static final int fg_title_bg_style = 2131624019;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CountdownView = {2130903052, 2130903054, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903084, 2130903085, 2130903086, 2130903087, 2130903088, 2130903089, 2130903090, 2130903091, 2130903092, 2130903093, 2130903094, 2130903095, 2130903096, 2130903097, 2130903098, 2130903099, 2130903100, 2130903101, 2130903102, 2130903103, 2130903104, 2130903105, 2130903106, 2130903107, 2130903108, 2130903109, 2130903110, 2130903111, 2130903112};
        public static final int CountdownView_isConvertDaysToHours = 0;
        public static final int CountdownView_isHideTimeBackground = 1;
        public static final int CountdownView_isShowDay = 2;
        public static final int CountdownView_isShowHour = 3;
        public static final int CountdownView_isShowMillisecond = 4;
        public static final int CountdownView_isShowMinute = 5;
        public static final int CountdownView_isShowSecond = 6;
        public static final int CountdownView_isShowTimeBgBorder = 7;
        public static final int CountdownView_isShowTimeBgDivisionLine = 8;
        public static final int CountdownView_isSuffixTextBold = 9;
        public static final int CountdownView_isTimeTextBold = 10;
        public static final int CountdownView_suffix = 11;
        public static final int CountdownView_suffixDay = 12;
        public static final int CountdownView_suffixDayLeftMargin = 13;
        public static final int CountdownView_suffixDayRightMargin = 14;
        public static final int CountdownView_suffixGravity = 15;
        public static final int CountdownView_suffixHour = 16;
        public static final int CountdownView_suffixHourLeftMargin = 17;
        public static final int CountdownView_suffixHourRightMargin = 18;
        public static final int CountdownView_suffixLRMargin = 19;
        public static final int CountdownView_suffixMillisecond = 20;
        public static final int CountdownView_suffixMillisecondLeftMargin = 21;
        public static final int CountdownView_suffixMinute = 22;
        public static final int CountdownView_suffixMinuteLeftMargin = 23;
        public static final int CountdownView_suffixMinuteRightMargin = 24;
        public static final int CountdownView_suffixSecond = 25;
        public static final int CountdownView_suffixSecondLeftMargin = 26;
        public static final int CountdownView_suffixSecondRightMargin = 27;
        public static final int CountdownView_suffixTextColor = 28;
        public static final int CountdownView_suffixTextSize = 29;
        public static final int CountdownView_timeBgBorderColor = 30;
        public static final int CountdownView_timeBgBorderRadius = 31;
        public static final int CountdownView_timeBgBorderSize = 32;
        public static final int CountdownView_timeBgColor = 33;
        public static final int CountdownView_timeBgDivisionLineColor = 34;
        public static final int CountdownView_timeBgDivisionLineSize = 35;
        public static final int CountdownView_timeBgRadius = 36;
        public static final int CountdownView_timeBgSize = 37;
        public static final int CountdownView_timeTextColor = 38;
        public static final int CountdownView_timeTextSize = 39;

        private styleable() {
        }
    }
}
