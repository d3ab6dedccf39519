package cl.tvn.copaamerica.auth;

public final class R {

    public static final class array {
        public static final int error_login_mapping = 2131492873;
    }

    public static final class bool {
        public static final int can_portrait = 2131361795;
    }

    public static final class color {
        public static final int login_gradient_end = 2131558696;
        public static final int login_gradient_start = 2131558697;
        public static final int tvn_color = 2131558870;
        public static final int white = 2131558872;
        public static final int white_alpha_forty = 2131558873;
        public static final int white_alpha_sixty = 2131558874;
        public static final int white_alpha_thirty = 2131558875;
        public static final int white_alpha_twenty = 2131558876;
    }

    public static final class dimen {
        public static final int activity_login_actionbar_placeholder_height = 2131230893;
        public static final int activity_login_area_horizontal_margin = 2131230733;
        public static final int activity_login_bottom_padding = 2131230894;
        public static final int activity_login_button_horizontal_margin = 2131230734;
        public static final int activity_login_button_horizontal_padding = 2131230895;
        public static final int activity_login_button_preferred_height = 2131230896;
        public static final int activity_login_button_spacing = 2131230897;
        public static final int activity_login_clouds_top_adjustment = 2131230898;
        public static final int activity_login_horizontal_margin = 2131230899;
        public static final int activity_login_movistar_left_adjustment = 2131230900;
        public static final int activity_login_top_padding = 2131230735;
        public static final int list_preferred_item_height = 2131230988;
        public static final int list_preferred_item_height_small = 2131230989;
    }

    public static final class drawable {
        public static final int bkg_cloud = 2130837568;
        public static final int bkg_cloud_full = 2130837569;
        public static final int logo_copa_america_auth = 2130837668;
        public static final int logo_movistar_auth = 2130837669;
        public static final int selector_signin_button = 2130837716;
        public static final int selector_userpsw_button = 2130837719;
        public static final int shape_login_background = 2130837730;
    }

    public static final class id {
        public static final int img_clouds = 2131624027;
        public static final int imglogo = 2131624034;
        public static final int layout_login = 2131624028;
        public static final int lblinstructions = 2131624029;
        public static final int login = 2131624032;
        public static final int login_password = 2131624031;
        public static final int login_progress = 2131624024;
        public static final int login_signin_button = 2131624033;
        public static final int login_user_form = 2131624025;
        public static final int login_username = 2131624030;
        public static final int logo = 2131624026;
    }

    public static final class layout {
        public static final int activity_login = 2130903065;
    }

    public static final class string {
        public static final int APLICACION = 2131165298;
        public static final int COD_VALIDA_CREDENCIALES = 2131165299;
        public static final int PASS_BLOWFISH = 2131165300;
        public static final int URL_AU = 2131165301;
        public static final int action_sign_in = 2131165303;
        public static final int action_sign_in_short = 2131165304;
        public static final int app_name = 2131165234;
        public static final int error_field_required = 2131165333;
        public static final int error_incorrect_password = 2131165334;
        public static final int error_invalid_password = 2131165335;
        public static final int error_invalid_user = 2131165336;
        public static final int error_login_five = 2131165337;
        public static final int error_login_four = 2131165338;
        public static final int error_login_seven = 2131165339;
        public static final int error_login_six = 2131165340;
        public static final int error_login_three = 2131165341;
        public static final int lblinstructions = 2131165345;
        public static final int prompt_password = 2131165349;
        public static final int prompt_user = 2131165350;
    }
}
