package com.renrovo.adv.interstitial.library;

/**
 * Resource identifiers of the module.
 */
public final class R {
    public static final class attr {
        public static final int adSize = 2130772009;
        public static final int adSizes = 2130772010;
        public static final int adUnitId = 2130772011;
        public static final int alignmentMode = 2130772037;
        public static final int circleCrop = 2130772056;
        public static final int columnCount = 2130772035;
        public static final int columnOrderPreserved = 2130772039;
        public static final int imageAspectRatio = 2130772055;
        public static final int imageAspectRatioAdjust = 2130772054;
        public static final int layout_column = 2130772042;
        public static final int layout_columnSpan = 2130772043;
        public static final int layout_gravity = 2130772044;
        public static final int layout_row = 2130772040;
        public static final int layout_rowSpan = 2130772041;
        public static final int orientation = 2130772033;
        public static final int rowCount = 2130772034;
        public static final int rowOrderPreserved = 2130772038;
        public static final int useDefaultMargins = 2130772036;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 2131558622;
        public static final int common_signin_btn_dark_text_default = 2131558623;
        public static final int common_signin_btn_dark_text_disabled = 2131558624;
        public static final int common_signin_btn_dark_text_focused = 2131558625;
        public static final int common_signin_btn_dark_text_pressed = 2131558626;
        public static final int common_signin_btn_default_background = 2131558627;
        public static final int common_signin_btn_light_text_default = 2131558628;
        public static final int common_signin_btn_light_text_disabled = 2131558629;
        public static final int common_signin_btn_light_text_focused = 2131558630;
        public static final int common_signin_btn_light_text_pressed = 2131558631;
        public static final int common_signin_btn_text_dark = 2131558886;
        public static final int common_signin_btn_text_light = 2131558887;
    }
    public static final class dimen {
        public static final int default_gap = 2131230967;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837594;
        public static final int common_ic_googleplayservices = 2130837595;
        public static final int common_signin_btn_icon_dark = 2130837596;
        public static final int common_signin_btn_icon_disabled_dark = 2130837597;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837598;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837599;
        public static final int common_signin_btn_icon_disabled_light = 2130837600;
        public static final int common_signin_btn_icon_focus_dark = 2130837601;
        public static final int common_signin_btn_icon_focus_light = 2130837602;
        public static final int common_signin_btn_icon_light = 2130837603;
        public static final int common_signin_btn_icon_normal_dark = 2130837604;
        public static final int common_signin_btn_icon_normal_light = 2130837605;
        public static final int common_signin_btn_icon_pressed_dark = 2130837606;
        public static final int common_signin_btn_icon_pressed_light = 2130837607;
        public static final int common_signin_btn_text_dark = 2130837608;
        public static final int common_signin_btn_text_disabled_dark = 2130837609;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837610;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837611;
        public static final int common_signin_btn_text_disabled_light = 2130837612;
        public static final int common_signin_btn_text_focus_dark = 2130837613;
        public static final int common_signin_btn_text_focus_light = 2130837614;
        public static final int common_signin_btn_text_light = 2130837615;
        public static final int common_signin_btn_text_normal_dark = 2130837616;
        public static final int common_signin_btn_text_normal_light = 2130837617;
        public static final int common_signin_btn_text_pressed_dark = 2130837618;
        public static final int common_signin_btn_text_pressed_light = 2130837619;
        public static final int ic_plusone_medium_off_client = 2130837647;
        public static final int ic_plusone_small_off_client = 2130837648;
        public static final int ic_plusone_standard_off_client = 2130837649;
        public static final int ic_plusone_tall_off_client = 2130837650;
    }
    public static final class id {
        public static final int adjust_height = 2131623978;
        public static final int adjust_width = 2131623979;
        public static final int alignBounds = 2131623974;
        public static final int alignMargins = 2131623975;
        public static final int bottom = 2131623958;
        public static final int center = 2131623959;
        public static final int center_horizontal = 2131623960;
        public static final int center_vertical = 2131623961;
        public static final int clip_horizontal = 2131623962;
        public static final int clip_vertical = 2131623963;
        public static final int dummy_interstitial_view = 2131624065;
        public static final int end = 2131623964;
        public static final int fill = 2131623965;
        public static final int fill_horizontal = 2131623966;
        public static final int fill_vertical = 2131623967;
        public static final int horizontal = 2131623972;
        public static final int left = 2131623968;
        public static final int none = 2131623953;
        public static final int right = 2131623969;
        public static final int start = 2131623970;
        public static final int top = 2131623971;
        public static final int vertical = 2131623973;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131427346;
    }
    public static final class layout {
        public static final int dummy_container = 2130903100;
    }
    public static final class raw {
        public static final int empty = 2131099649;
        public static final int gtm_analytics = 2131099650;
    }
    public static final class string {
        public static final int accept = 2131165302;
        public static final int app_name = 2131165234;
        public static final int common_android_wear_notification_needs_update_text = 2131165201;
        public static final int common_android_wear_update_text = 2131165202;
        public static final int common_android_wear_update_title = 2131165203;
        public static final int common_google_play_services_enable_button = 2131165204;
        public static final int common_google_play_services_enable_text = 2131165205;
        public static final int common_google_play_services_enable_title = 2131165206;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131165207;
        public static final int common_google_play_services_install_button = 2131165208;
        public static final int common_google_play_services_install_text_phone = 2131165209;
        public static final int common_google_play_services_install_text_tablet = 2131165210;
        public static final int common_google_play_services_install_title = 2131165211;
        public static final int common_google_play_services_invalid_account_text = 2131165212;
        public static final int common_google_play_services_invalid_account_title = 2131165213;
        public static final int common_google_play_services_needs_enabling_title = 2131165214;
        public static final int common_google_play_services_network_error_text = 2131165215;
        public static final int common_google_play_services_network_error_title = 2131165216;
        public static final int common_google_play_services_notification_needs_installation_title = 2131165217;
        public static final int common_google_play_services_notification_needs_update_title = 2131165218;
        public static final int common_google_play_services_notification_ticker = 2131165219;
        public static final int common_google_play_services_sign_in_failed_text = 2131165220;
        public static final int common_google_play_services_sign_in_failed_title = 2131165221;
        public static final int common_google_play_services_unknown_issue = 2131165222;
        public static final int common_google_play_services_unsupported_text = 2131165223;
        public static final int common_google_play_services_unsupported_title = 2131165224;
        public static final int common_google_play_services_update_button = 2131165225;
        public static final int common_google_play_services_update_text = 2131165226;
        public static final int common_google_play_services_update_title = 2131165227;
        public static final int common_open_on_phone = 2131165228;
        public static final int common_signin_button_text = 2131165229;
        public static final int common_signin_button_text_long = 2131165230;
        public static final int commono_google_play_services_api_unavailable_text = 2131165231;
        public static final int create_calendar_message = 2131165329;
        public static final int create_calendar_title = 2131165330;
        public static final int decline = 2131165332;
        public static final int store_picture_message = 2131165359;
        public static final int store_picture_title = 2131165360;
    }
    public static final class style {
        public static final int AppTheme = 2131296380;
        public static final int Theme_IAPTheme = 2131296488;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {2130772009, 2130772010, 2130772011};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] GridLayout = {2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039};
        public static final int GridLayout_alignmentMode = 4;
        public static final int GridLayout_columnCount = 2;
        public static final int GridLayout_columnOrderPreserved = 6;
        public static final int GridLayout_orientation = 0;
        public static final int GridLayout_rowCount = 1;
        public static final int GridLayout_rowOrderPreserved = 5;
        public static final int GridLayout_useDefaultMargins = 3;
        public static final int[] GridLayout_Layout = {16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044};
        public static final int GridLayout_Layout_android_layout_height = 1;
        public static final int GridLayout_Layout_android_layout_margin = 2;
        public static final int GridLayout_Layout_android_layout_marginBottom = 6;
        public static final int GridLayout_Layout_android_layout_marginLeft = 3;
        public static final int GridLayout_Layout_android_layout_marginRight = 5;
        public static final int GridLayout_Layout_android_layout_marginTop = 4;
        public static final int GridLayout_Layout_android_layout_width = 0;
        public static final int GridLayout_Layout_layout_column = 9;
        public static final int GridLayout_Layout_layout_columnSpan = 10;
        public static final int GridLayout_Layout_layout_gravity = 11;
        public static final int GridLayout_Layout_layout_row = 7;
        public static final int GridLayout_Layout_layout_rowSpan = 8;
        public static final int[] LoadingImageView = {2130772054, 2130772055, 2130772056};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }
}
