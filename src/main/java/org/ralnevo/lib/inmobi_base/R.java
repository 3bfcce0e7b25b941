package org.ralnevo.lib.inmobi_base;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int stackFromEnd = 2130772197;
        public static final int spanCount = 2130772195;
        public static final int layoutManager = 2130772194;
        public static final int fontProviderFetchStrategy = 2130772167;
        public static final int fastScrollVerticalThumbDrawable = 2130772199;
        public static final int fontProviderFetchTimeout = 2130772168;
        public static final int reverseLayout = 2130772196;
        public static final int fastScrollVerticalTrackDrawable = 2130772200;
        public static final int fontProviderQuery = 2130772165;
        public static final int fastScrollHorizontalThumbDrawable = 2130772201;
        public static final int fontProviderAuthority = 2130772163;
        public static final int fontStyle = 2130772169;
        public static final int fontProviderCerts = 2130772166;
        public static final int fontWeight = 2130772171;
        public static final int font = 2130772170;
        public static final int fastScrollEnabled = 2130772198;
        public static final int fontProviderPackage = 2130772164;
        public static final int fastScrollHorizontalTrackDrawable = 2130772202;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165311;
        public static final int fastscroll_default_thickness = 2131165301;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165312;
        public static final int fastscroll_minimum_range = 2131165303;
        public static final int compat_button_inset_horizontal_material = 2131165294;
        public static final int compat_button_inset_vertical_material = 2131165295;
        public static final int compat_button_padding_horizontal_material = 2131165296;
        public static final int compat_button_padding_vertical_material = 2131165297;
        public static final int compat_control_corner_material = 2131165298;
        public static final int fastscroll_margin = 2131165302;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165313;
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

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131296256;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131361792;
        public static final int notification_icon_bg_color = 2131361863;
        public static final int ripple_material_light = 2131361874;
        public static final int secondary_text_default_material_light = 2131361876;

        private color() {
        }
    }

    public static final class drawable {
        public static final int notify_panel_notification_icon_bg = 2130837656;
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

        private drawable() {
        }
    }

    public static final class id {
        public static final int async = 2131427362;
        public static final int blocking = 2131427363;
        public static final int action_container = 2131427471;
        public static final int action_divider = 2131427478;
        public static final int action_image = 2131427472;
        public static final int action_text = 2131427473;
        public static final int actions = 2131427487;
        public static final int chronometer = 2131427483;
        public static final int forever = 2131427364;
        public static final int icon = 2131427412;
        public static final int icon_group = 2131427488;
        public static final int info = 2131427484;
        public static final int italic = 2131427365;
        public static final int item_touch_helper_previous_elevation = 2131427333;
        public static final int line1 = 2131427334;
        public static final int line3 = 2131427335;
        public static final int normal = 2131427345;
        public static final int notification_background = 2131427485;
        public static final int notification_main_column = 2131427480;
        public static final int notification_main_column_container = 2131427479;
        public static final int right_icon = 2131427486;
        public static final int right_side = 2131427481;
        public static final int text = 2131427340;
        public static final int text2 = 2131427341;
        public static final int time = 2131427482;
        public static final int title = 2131427342;

        private id() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131099715;

        private string() {
        }
    }

    public static final class styleable {
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] FontFamily = {2130772163, 2130772164, 2130772165, 2130772166, 2130772167, 2130772168};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130772169, 2130772170, 2130772171};
        public static final int[] RecyclerView = {16842948, 16842993, 2130772194, 2130772195, 2130772196, 2130772197,
                2130772198, 2130772199, 2130772200, 2130772201, 2130772202};

        private styleable() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131492869;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2130968616;
        public static final int notification_action_tombstone = 2130968617;
        public static final int notification_template_custom_big = 2130968624;
        public static final int notification_template_icon_group = 2130968625;
        public static final int notification_template_part_chronometer = 2130968629;
        public static final int notification_template_part_time = 2130968630;

        private layout() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131230852;
        public static final int TextAppearance_Compat_Notification_Info = 2131230853;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131230994;
        public static final int TextAppearance_Compat_Notification_Time = 2131230856;
        public static final int TextAppearance_Compat_Notification_Title = 2131230858;
        public static final int Widget_Compat_NotificationActionContainer = 2131230860;
        public static final int Widget_Compat_NotificationActionText = 2131230861;

        private style() {
        }
    }
}
