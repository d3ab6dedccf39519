package com.renrovo.cbc.subscriptions.popup;

public final class R {
    public static final class style {
        public static final int CbcsubPopupDialog = 2131296412;
    }

    public static final class string {
        public static final int cbcsub_action_close = 2131165312;
        public static final int cbcsub_action_nothanks = 2131165313;
        public static final int cbcsub_action_sign_in = 2131165314;
        public static final int cbcsub_action_sign_in_short = 2131165315;
        public static final int cbcsub_error_field_required = 2131165316;
        public static final int cbcsub_error_invalid_password = 2131165317;
        public static final int cbcsub_error_invalid_user = 2131165318;
        public static final int cbcsub_prompt_email = 2131165319;
        public static final int cbcsub_prompt_zipcode = 2131165320;
        public static final int cbcsub_success = 2131165321;
        public static final int cbcsub_the_very_best = 2131165322;
        public static final int cbcsub_theres_more = 2131165323;
        public static final int cbcsub_watch_inbox = 2131165324;
        public static final int cbcsub_whats_your_email = 2131165325;
        public static final int cbcsub_you_are_registered = 2131165326;
    }
    public static final class id {
        public static final int login = 2131624032;
        public static final int popup_button_nothanks = 2131624047;
        public static final int popup_email = 2131624044;
        public static final int popup_progress = 2131624042;
        public static final int popup_signmeup_button = 2131624046;
        public static final int popup_success = 2131624048;
        public static final int popup_success_close_button = 2131624049;
        public static final int popup_user_form = 2131624043;
        public static final int popup_zipcode = 2131624045;
    }

    public static final class layout {
        public static final int activity_popup = 2130903067;
    }
    public static final class dimen {
        public static final int cbcsub_list_preferred_item_height = 2131230962;
        public static final int cbcsub_list_preferred_item_height_small = 2131230963;
        public static final int popup_bottom_padding = 2131231027;
        public static final int popup_button_2x_spacing = 2131231028;
        public static final int popup_button_spacing = 2131231029;
        public static final int popup_colored_button_horizontal_margin = 2131231030;
        public static final int popup_fields_area_horizontal_margin = 2131231031;
        public static final int popup_fields_preferred_height = 2131231032;
        public static final int popup_fields_text_horiz_padding = 2131231033;
        public static final int popup_horiz_margin = 2131231034;
        public static final int popup_min_height = 2131231035;
        public static final int popup_min_width = 2131231036;
        public static final int popup_text_to_fields_vertical_margin = 2131231037;
        public static final int popup_top_padding = 2131231038;
        public static final int underline_nothanks_width = 2131231120;
    }
    public static final class drawable {
        public static final int ic_btn_close = 2130837640;
        public static final int selector_close_button = 2130837714;
        public static final int selector_nothanks_button = 2130837715;
        public static final int selector_signmeup_button = 2130837717;
        public static final int selector_text_field_button = 2130837718;
        public static final int shape_black_border_white_box = 2130837721;
        public static final int shape_dark_gray_border_white_box = 2130837722;
        public static final int shape_filled_rounded_blue_box = 2130837723;
        public static final int shape_filled_rounded_bordered_blue_box = 2130837724;
        public static final int shape_filled_rounded_bordered_red_box = 2130837725;
        public static final int shape_filled_rounded_dark_blue_box = 2130837726;
        public static final int shape_filled_rounded_dark_red_box = 2130837727;
        public static final int shape_filled_rounded_red_box = 2130837728;
        public static final int shape_light_gray_white_box = 2130837729;
        public static final int shape_popup_separator = 2130837731;
        public static final int shape_progressbar = 2130837732;
        public static final int shape_rounded_dark_gray_bordered = 2130837733;
        public static final int shape_rounded_light_gray_bordered = 2130837734;
    }
    public static final class color {
        public static final int cbcsub_black = 2131558608;
        public static final int cbcsub_blue = 2131558609;
        public static final int cbcsub_color = 2131558610;
        public static final int cbcsub_dark_blue = 2131558611;
        public static final int cbcsub_dark_gray = 2131558612;
        public static final int cbcsub_dark_red = 2131558613;
        public static final int cbcsub_ligth_red = 2131558614;
        public static final int cbcsub_red = 2131558615;
        public static final int cbcsub_white = 2131558616;
        public static final int cbcsub_white_alpha_forty = 2131558617;
        public static final int cbcsub_white_alpha_sixty = 2131558618;
        public static final int cbcsub_white_alpha_thirty = 2131558619;
        public static final int cbcsub_white_alpha_twenty = 2131558620;
        public static final int cbsub_green = 2131558621;
        public static final int popup_background = 2131558737;
        public static final int popup_progressbar_primary = 2131558738;
        public static final int popup_progressbar_secondary = 2131558739;
        public static final int popup_separator = 2131558740;
        public static final int popup_text_foreground = 2131558741;
        public static final int popup_text_view_border = 2131558742;
        public static final int popup_text_view_dark_border = 2131558743;
        public static final int popup_text_view_foreground = 2131558744;
        public static final int popup_text_view_hint = 2131558745;
    }
}
