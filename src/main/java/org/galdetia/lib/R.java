package org.galdetia.lib;

public final class R {
    private R() {}

    public static final class attr {
        public static final int buttonSize = 2130772216;
        public static final int circleCrop = 2130772177;
        public static final int colorScheme = 2130772217;
        public static final int font = 2130772170;
        public static final int fontProviderAuthority = 2130772163;
        public static final int fontProviderCerts = 2130772166;
        public static final int fontProviderFetchStrategy = 2130772167;
        public static final int fontProviderFetchTimeout = 2130772168;
        public static final int fontProviderPackage = 2130772164;
        public static final int fontProviderQuery = 2130772165;
        public static final int fontStyle = 2130772169;
        public static final int fontWeight = 2130772171;
        public static final int imageAspectRatio = 2130772176;
        public static final int imageAspectRatioAdjust = 2130772175;
        public static final int scopeUris = 2130772218;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131296256;

        private bool() {
        }
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131361907;
        public static final int common_google_signin_btn_text_dark_default = 2131361834;
        public static final int common_google_signin_btn_text_dark_disabled = 2131361835;
        public static final int common_google_signin_btn_text_dark_focused = 2131361836;
        public static final int common_google_signin_btn_text_dark_pressed = 2131361837;
        public static final int common_google_signin_btn_text_light = 2131361908;
        public static final int common_google_signin_btn_text_light_default = 2131361838;
        public static final int common_google_signin_btn_text_light_disabled = 2131361839;
        public static final int common_google_signin_btn_text_light_focused = 2131361840;
        public static final int common_google_signin_btn_text_light_pressed = 2131361841;
        public static final int common_google_signin_btn_tint = 2131361909;
        public static final int notification_action_color_filter = 2131361792;
        public static final int notification_icon_bg_color = 2131361863;
        public static final int notification_material_background_media_default_color = 2131361864;
        public static final int primary_text_default_material_dark = 2131361869;
        public static final int ripple_material_light = 2131361874;
        public static final int secondary_text_default_material_dark = 2131361875;
        public static final int secondary_text_default_material_light = 2131361876;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165294;
        public static final int compat_button_inset_vertical_material = 2131165295;
        public static final int compat_button_padding_horizontal_material = 2131165296;
        public static final int compat_button_padding_vertical_material = 2131165297;
        public static final int compat_control_corner_material = 2131165298;
        public static final int notification_action_icon_size = 2131165314;
        public static final int notification_action_text_size = 2131165315;
        public static final int notification_big_circle_margin = 2131165316;
        public static final int notification_content_margin_start = 2131165215;
        public static final int notification_large_icon_height = 2131165317;
        public static final int notification_large_icon_width = 2131165318;
        public static final int notification_main_column_padding_top = 2131165216;
        public static final int notification_media_narrow_margin = 2131165217;
        public static final int notification_right_icon_size = 2131165319;
        public static final int notification_right_side_padding_top = 2131165213;
        public static final int notification_small_icon_background_padding = 2131165320;
        public static final int notification_small_icon_size_as_large = 2131165321;
        public static final int notification_subtext_size = 2131165322;
        public static final int notification_top_pad = 2131165323;
        public static final int notification_top_pad_large_text = 2131165324;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837616;
        public static final int common_google_signin_btn_icon_dark = 2130837617;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837618;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837619;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837620;
        public static final int common_google_signin_btn_icon_disabled = 2130837621;
        public static final int common_google_signin_btn_icon_light = 2130837622;
        public static final int common_google_signin_btn_icon_light_focused = 2130837623;
        public static final int common_google_signin_btn_icon_light_normal = 2130837624;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837625;
        public static final int common_google_signin_btn_text_dark = 2130837626;
        public static final int common_google_signin_btn_text_dark_focused = 2130837627;
        public static final int common_google_signin_btn_text_dark_normal = 2130837628;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837629;
        public static final int common_google_signin_btn_text_disabled = 2130837630;
        public static final int common_google_signin_btn_text_light = 2130837631;
        public static final int common_google_signin_btn_text_light_focused = 2130837632;
        public static final int common_google_signin_btn_text_light_normal = 2130837633;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837634;
        public static final int googleg_disabled_color_18 = 2130837635;
        public static final int googleg_standard_color_18 = 2130837636;
        public static final int notification_action_background = 2130837647;
        public static final int notification_bg = 2130837648;
        public static final int notification_bg_low = 2130837649;
        public static final int notification_bg_low_normal = 2130837650;
        public static final int notification_bg_low_pressed = 2130837651;
        public static final int notification_bg_normal = 2130837652;
        public static final int notification_bg_normal_pressed = 2130837653;
        public static final int notification_icon_background = 2130837654;
        public static final int notification_template_icon_bg = 2130837660;
        public static final int notification_template_icon_low_bg = 2130837661;
        public static final int notification_tile_bg = 2130837655;
        public static final int notify_panel_notification_icon_bg = 2130837656;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131427474;
        public static final int action_container = 2131427471;
        public static final int action_divider = 2131427478;
        public static final int action_image = 2131427472;
        public static final int action_text = 2131427473;
        public static final int actions = 2131427487;
        public static final int adjust_height = 2131427369;
        public static final int adjust_width = 2131427370;
        public static final int async = 2131427362;
        public static final int auto = 2131427385;
        public static final int blocking = 2131427363;
        public static final int cancel_action = 2131427475;
        public static final int chronometer = 2131427483;
        public static final int dark = 2131427386;
        public static final int end_padder = 2131427489;
        public static final int forever = 2131427364;
        public static final int icon = 2131427412;
        public static final int icon_group = 2131427488;
        public static final int icon_only = 2131427382;
        public static final int info = 2131427484;
        public static final int italic = 2131427365;
        public static final int light = 2131427387;
        public static final int line1 = 2131427334;
        public static final int line3 = 2131427335;
        public static final int media_actions = 2131427477;
        public static final int none = 2131427349;
        public static final int normal = 2131427345;
        public static final int notification_background = 2131427485;
        public static final int notification_main_column = 2131427480;
        public static final int notification_main_column_container = 2131427479;
        public static final int right_icon = 2131427486;
        public static final int right_side = 2131427481;
        public static final int standard = 2131427383;
        public static final int status_bar_latest_event_content = 2131427476;
        public static final int text = 2131427340;
        public static final int text2 = 2131427341;
        public static final int time = 2131427482;
        public static final int title = 2131427342;
        public static final int wide = 2131427384;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131492866;
        public static final int google_play_services_version = 2131492868;
        public static final int status_bar_notification_info_maxnum = 2131492869;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2130968616;
        public static final int notification_action_tombstone = 2130968617;
        public static final int notification_media_action = 2130968618;
        public static final int notification_media_cancel_action = 2130968619;
        public static final int notification_template_big_media = 2130968620;
        public static final int notification_template_big_media_custom = 2130968621;
        public static final int notification_template_big_media_narrow = 2130968622;
        public static final int notification_template_big_media_narrow_custom = 2130968623;
        public static final int notification_template_custom_big = 2130968624;
        public static final int notification_template_icon_group = 2130968625;
        public static final int notification_template_lines_media = 2130968626;
        public static final int notification_template_media = 2130968627;
        public static final int notification_template_media_custom = 2130968628;
        public static final int notification_template_part_chronometer = 2130968629;
        public static final int notification_template_part_time = 2130968630;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131099688;
        public static final int common_google_play_services_enable_text = 2131099689;
        public static final int common_google_play_services_enable_title = 2131099690;
        public static final int common_google_play_services_install_button = 2131099691;
        public static final int common_google_play_services_install_text = 2131099692;
        public static final int common_google_play_services_install_title = 2131099693;
        public static final int common_google_play_services_notification_channel_name = 2131099694;
        public static final int common_google_play_services_notification_ticker = 2131099695;
        public static final int common_google_play_services_unknown_issue = 2131099696;
        public static final int common_google_play_services_unsupported_text = 2131099697;
        public static final int common_google_play_services_update_button = 2131099698;
        public static final int common_google_play_services_update_text = 2131099699;
        public static final int common_google_play_services_update_title = 2131099700;
        public static final int common_google_play_services_updating_text = 2131099701;
        public static final int common_google_play_services_wear_update_text = 2131099702;
        public static final int common_open_on_phone = 2131099703;
        public static final int common_signin_button_text = 2131099704;
        public static final int common_signin_button_text_long = 2131099705;
        public static final int fcm_fallback_notification_channel_label = 2131099706;
        public static final int status_bar_notification_info_overflow = 2131099715;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131230852;
        public static final int TextAppearance_Compat_Notification_Info = 2131230853;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131230854;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131230994;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131230995;
        public static final int TextAppearance_Compat_Notification_Media = 2131230855;
        public static final int TextAppearance_Compat_Notification_Time = 2131230856;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131230857;
        public static final int TextAppearance_Compat_Notification_Title = 2131230858;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131230859;
        public static final int Widget_Compat_NotificationActionContainer = 2131230860;
        public static final int Widget_Compat_NotificationActionText = 2131230861;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130772163, 2130772164, 2130772165, 2130772166, 2130772167, 2130772168};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 4;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130772169, 2130772170, 2130772171};
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] LoadingImageView = {2130772175, 2130772176, 2130772177};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {2130772216, 2130772217, 2130772218};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        private styleable() {
        }
    }
}
