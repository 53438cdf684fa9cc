package com.google.accompanist.pager.indicators;

public final class R {
    private R() {
    }

    public static final class id {
        public static int accessibility_custom_action_0 = 2131427353;
        public static int accessibility_custom_action_1 = 2131427354;
        public static int accessibility_custom_action_10 = 2131427355;
        public static int accessibility_custom_action_11 = 2131427356;
        public static int accessibility_custom_action_12 = 2131427357;
        public static int accessibility_custom_action_13 = 2131427358;
        public static int accessibility_custom_action_14 = 2131427359;
        public static int accessibility_custom_action_15 = 2131427360;
        public static int accessibility_custom_action_16 = 2131427361;
        public static int accessibility_custom_action_17 = 2131427362;
        public static int accessibility_custom_action_18 = 2131427363;
        public static int accessibility_custom_action_19 = 2131427364;
        public static int accessibility_custom_action_2 = 2131427365;
        public static int accessibility_custom_action_20 = 2131427366;
        public static int accessibility_custom_action_21 = 2131427367;
        public static int accessibility_custom_action_22 = 2131427368;
        public static int accessibility_custom_action_23 = 2131427369;
        public static int accessibility_custom_action_24 = 2131427370;
        public static int accessibility_custom_action_25 = 2131427371;
        public static int accessibility_custom_action_26 = 2131427372;
        public static int accessibility_custom_action_27 = 2131427373;
        public static int accessibility_custom_action_28 = 2131427374;
        public static int accessibility_custom_action_29 = 2131427375;
        public static int accessibility_custom_action_3 = 2131427376;
        public static int accessibility_custom_action_30 = 2131427377;
        public static int accessibility_custom_action_31 = 2131427378;
        public static int accessibility_custom_action_4 = 2131427379;
        public static int accessibility_custom_action_5 = 2131427380;
        public static int accessibility_custom_action_6 = 2131427381;
        public static int accessibility_custom_action_7 = 2131427382;
        public static int accessibility_custom_action_8 = 2131427383;
        public static int accessibility_custom_action_9 = 2131427384;
        public static int androidx_compose_ui_view_composition_context = 2131427418;
        public static int compose_view_saveable_id_tag = 2131427484;
        public static int consume_window_insets_tag = 2131427488;
        public static int hide_in_inspector_tag = 2131427638;
        public static int inspection_slot_table_set = 2131427663;
        public static int wrapped_composition_tag = 2131428102;

        private id() {
        }
    }

    public static final class string {
        public static int close_drawer = 2131951729;
        public static int close_sheet = 2131951730;
        public static int default_error_message = 2131951781;
        public static int default_popup_window_title = 2131951783;
        public static int dropdown_menu = 2131951805;
        public static int in_progress = 2131951901;
        public static int indeterminate = 2131951902;
        public static int navigation_menu = 2131952169;
        public static int not_selected = 2131952181;
        public static int off = 2131952188;
        public static int on = 2131952191;
        public static int range_end = 2131952225;
        public static int range_start = 2131952226;
        public static int selected = 2131952278;
        public static int switch_role = 2131952378;
        public static int tab = 2131952380;
        public static int template_percent = 2131952381;

        private string() {
        }
    }

    public static final class style {
        public static int DialogWindowTheme = 2132017442;
        public static int FloatingDialogTheme = 2132017443;
        public static int FloatingDialogWindowTheme = 2132017444;

        private style() {
        }
    }

    public static final class color {
        public static int vector_tint_color = 2131100756;
        public static int vector_tint_theme_color = 2131100757;

        private color() {
        }
    }
}
