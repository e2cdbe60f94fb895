package com.dalnomex.custom.sweetalertlibrary;

public final class R {

    public static final class anim {
        public static final int progressdialog_error_frame_in = 2130968579;
        public static final int progressdialog_error_x_in = 2130968580;
        public static final int progressdialog_modal_in = 2130968581;
        public static final int progressdialog_modal_out = 2130968582;
        public static final int progressdialog_success_bow_roate = 2130968583;
        public static final int progressdialog_success_mask_layout = 2130968584;
    }

    public static final class array {
        public static final int progress_color_options = 2131230721;
        public static final int progress_value_options = 2131230720;
        public static final int wheel_color_options = 2131230722;
    }

    public static final class attr {
        public static final int barColor = 2130771969;
        public static final int barSpinCycleTime = 2130771973;
        public static final int barWidth = 2130771976;
        public static final int circleRadius = 2130771974;
        public static final int fillRadius = 2130771975;
        public static final int fromDeg = 2130771979;
        public static final int linearProgress = 2130771977;
        public static final int pivotX = 2130771981;
        public static final int pivotY = 2130771982;
        public static final int progressIndeterminate = 2130771968;
        public static final int rimColor = 2130771970;
        public static final int rimWidth = 2130771971;
        public static final int rollType = 2130771978;
        public static final int spinSpeed = 2130771972;
        public static final int toDeg = 2130771980;
    }

    public static final class color {
        public static final int blue_btn_bg_color = 2131034117;
        public static final int blue_btn_bg_pressed_color = 2131034118;
        public static final int button_text_color = 2131034114;
        public static final int error_stroke_color = 2131034121;
        public static final int float_transparent = 2131034112;
        public static final int gray_btn_bg_color = 2131034115;
        public static final int gray_btn_bg_pressed_color = 2131034116;
        public static final int material_blue_grey_80 = 2131034126;
        public static final int material_blue_grey_90 = 2131034127;
        public static final int material_blue_grey_95 = 2131034128;
        public static final int material_deep_teal_20 = 2131034129;
        public static final int material_deep_teal_50 = 2131034130;
        public static final int red_btn_bg_color = 2131034119;
        public static final int red_btn_bg_pressed_color = 2131034120;
        public static final int success_stroke_color = 2131034122;
        public static final int sweet_dialog_bg_color = 2131034113;
        public static final int text_color = 2131034125;
        public static final int trans_success_stroke_color = 2131034123;
        public static final int warning_stroke_color = 2131034124;
    }

    public static final class dimen {
        public static final int alert_width = 2131099648;
        public static final int common_circle_width = 2131099649;
        public static final int progress_circle_radius = 2131099650;
    }

    public static final class drawable {
        public static final int color_a = 2130837606;
        public static final int color_b = 2130837605;
        public static final int dialog_bg = 2130837534;
        public static final int ic_launcher = 2130837540;
        public static final int progressdialog_blue_button_background = 2130837573;
        public static final int progressdialog_dialog_background = 2130837574;
        public static final int progressdialog_error_center_x = 2130837575;
        public static final int progressdialog_error_circle = 2130837576;
        public static final int progressdialog_gray_button_background = 2130837577;
        public static final int progressdialog_red_button_background = 2130837578;
        public static final int progressdialog_success_bow = 2130837579;
        public static final int progressdialog_success_circle = 2130837580;
        public static final int progressdialog_warning_circle = 2130837581;
        public static final int progressdialog_warning_sigh = 2130837582;
        public static final int textbg_select = 2130837600;
    }

    public static final class id {
        public static final int cancel_button = 2131362080;
        public static final int confirm_button = 2131362081;
        public static final int content_text = 2131362079;
        public static final int custom_image = 2131362068;
        public static final int dialog_message = 2131361882;
        public static final int dialog_title = 2131361877;
        public static final int error_frame = 2131362069;
        public static final int error_x = 2131362070;
        public static final int layout_DialogMsg = 2131361879;
        public static final int layout_titleLine = 2131361878;
        public static final int layout_updateLine = 2131361880;
        public static final int loading = 2131362067;
        public static final int mask_left = 2131362073;
        public static final int mask_right = 2131362072;
        public static final int no = 2131361829;
        public static final int progressWheel = 2131362077;
        public static final int progress_dialog = 2131362076;
        public static final int success_frame = 2131362071;
        public static final int success_tick = 2131362074;
        public static final int title_text = 2131362078;
        public static final int update_cancel = 2131361881;
        public static final int warning_frame = 2131362075;
        public static final int x = 2131361793;
        public static final int y = 2131361794;
        public static final int yes = 2131361830;
        public static final int z = 2131361795;
    }

    public static final class layout {
        public static final int dialog_layout = 2130903049;
        public static final int dialog_layout_msg = 2130903050;
        public static final int dialog_lineview = 2130903051;
        public static final int progressdialog_alert_dialog = 2130903093;
    }

    public static final class string {
        public static final int LOADING = 2131165189;
        public static final int app_name = 2131165184;
        public static final int default_progressbar = 2131165185;
        public static final int dialog_cancel = 2131165188;
        public static final int dialog_default_title = 2131165186;
        public static final int dialog_ok = 2131165187;
        public static final int main_text = 2131165190;
        public static final int option_bar_color = 2131165192;
        public static final int option_progress = 2131165191;
        public static final int option_wheel_color = 2131165193;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int alert_dialog = 2131296258;
        public static final int dialog = 2131296261;
        public static final int dialog_blue_button = 2131296259;
        public static final int hnit_dialog = 2131296260;
    }

    public static final class styleable {
        public static final int[] ProgressWheel = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977};
        public static final int[] Rotate3dAnimation = {2130771978, 2130771979, 2130771980, 2130771981, 2130771982};
        public static final int ProgressWheel_barColor = 1;
        public static final int ProgressWheel_barSpinCycleTime = 5;
        public static final int ProgressWheel_barWidth = 8;
        public static final int ProgressWheel_circleRadius = 6;
        public static final int ProgressWheel_fillRadius = 7;
        public static final int ProgressWheel_linearProgress = 9;
        public static final int ProgressWheel_progressIndeterminate = 0;
        public static final int ProgressWheel_rimColor = 2;
        public static final int ProgressWheel_rimWidth = 3;
        public static final int ProgressWheel_spinSpeed = 4;
        public static final int Rotate3dAnimation_fromDeg = 1;
        public static final int Rotate3dAnimation_pivotX = 3;
        public static final int Rotate3dAnimation_pivotY = 4;
        public static final int Rotate3dAnimation_rollType = 0;
        public static final int Rotate3dAnimation_toDeg = 2;
    }
}
