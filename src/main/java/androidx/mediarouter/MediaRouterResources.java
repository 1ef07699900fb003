/*
 * Holds two groups of named int constants, one in Drawables and one in Strings, each in its own
 * nested static class so callers reach them as MediaRouterResources.Drawables.x or
 * MediaRouterResources.Strings.x. There are no methods and no mutable state; the only code that
 * runs is each nested class's static block, which assigns two blank final fields when that class
 * is first initialized. Within each block of related names the values rise in name order, mostly
 * by one, with jumps between some blocks, and no two fields in the whole class share a value. Most
 * fields are compile-time constants that the compiler copies into the code that reads them, while
 * the four assigned in static blocks are read from their class at runtime.
 */
package androidx.mediarouter;

/**
 * Declares no fields or methods of its own and only groups the two nested classes under one name;
 * being final, it cannot be subclassed to add or shadow constants.
 */
public final class MediaRouterResources {

    /**
     * The drawable constants are declared in name order with rising values. Two of them are blank
     * finals, so unlike a pure constant holder this class runs a static initializer, the first
     * time one of those two is read.
     */
    public static final class Drawables {
        /**
         * The abc_ block spans 84 fields from 2131230726 to 2131230809 with no gaps, so each value
         * is the previous one plus one. Inserting a name inside this block without renumbering
         * everything after it would either repeat a neighbour's value or break the step of one.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
        public static final int abc_action_bar_item_background_material = 2131230727;
        public static final int abc_btn_borderless_material = 2131230728;
        public static final int abc_btn_check_material = 2131230729;
        /**
         * The numbers in these names are only parts of the name; _000 and _015 sit one apart in
         * value, at 2131230730 and 2131230731, so a number in a name says nothing about the value.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
        public static final int abc_btn_colored_material = 2131230732;
        public static final int abc_btn_default_mtrl_shape = 2131230733;
        public static final int abc_btn_radio_material = 2131230734;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
        public static final int abc_cab_background_internal_bg = 2131230739;
        public static final int abc_cab_background_top_material = 2131230740;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
        public static final int abc_control_background_material = 2131230742;
        public static final int abc_dialog_material_background = 2131230743;
        public static final int abc_edit_text_material = 2131230744;
        public static final int abc_ic_ab_back_material = 2131230745;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
        public static final int abc_ic_clear_material = 2131230747;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
        public static final int abc_ic_go_search_api_material = 2131230749;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
        public static final int abc_ic_menu_overflow_material = 2131230752;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
        public static final int abc_ic_search_api_material = 2131230756;
        public static final int abc_ic_star_black_16dp = 2131230757;
        public static final int abc_ic_star_black_36dp = 2131230758;
        public static final int abc_ic_star_black_48dp = 2131230759;
        public static final int abc_ic_star_half_black_16dp = 2131230760;
        public static final int abc_ic_star_half_black_36dp = 2131230761;
        public static final int abc_ic_star_half_black_48dp = 2131230762;
        public static final int abc_ic_voice_search_api_material = 2131230763;
        public static final int abc_item_background_holo_dark = 2131230764;
        public static final int abc_item_background_holo_light = 2131230765;
        public static final int abc_list_divider_material = 2131230766;
        public static final int abc_list_divider_mtrl_alpha = 2131230767;
        public static final int abc_list_focused_holo = 2131230768;
        public static final int abc_list_longpressed_holo = 2131230769;
        public static final int abc_list_pressed_holo_dark = 2131230770;
        public static final int abc_list_pressed_holo_light = 2131230771;
        public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
        public static final int abc_list_selector_background_transition_holo_light = 2131230773;
        public static final int abc_list_selector_disabled_holo_dark = 2131230774;
        public static final int abc_list_selector_disabled_holo_light = 2131230775;
        public static final int abc_list_selector_holo_dark = 2131230776;
        public static final int abc_list_selector_holo_light = 2131230777;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
        public static final int abc_popup_background_mtrl_mult = 2131230779;
        public static final int abc_ratingbar_indicator_material = 2131230780;
        public static final int abc_ratingbar_material = 2131230781;
        public static final int abc_ratingbar_small_material = 2131230782;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
        public static final int abc_seekbar_thumb_material = 2131230788;
        public static final int abc_seekbar_tick_mark_material = 2131230789;
        public static final int abc_seekbar_track_material = 2131230790;
        public static final int abc_spinner_mtrl_am_alpha = 2131230791;
        public static final int abc_spinner_textfield_background_material = 2131230792;
        public static final int abc_switch_thumb_material = 2131230793;
        public static final int abc_switch_track_mtrl_alpha = 2131230794;
        public static final int abc_tab_indicator_material = 2131230795;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
        public static final int abc_text_cursor_material = 2131230797;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
        public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
        public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
        public static final int abc_textfield_default_mtrl_alpha = 2131230805;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
        public static final int abc_textfield_search_material = 2131230808;
        /**
         * Last of the abc_ block. The next field jumps by 116 to 2131230925, so no value in
         * Drawables can be worked out from a neighbour across that jump.
         */
        public static final int abc_vector_test = 2131230809;
        /**
         * Most ic_ entries come in dark and light pairs whose light value is the dark value plus
         * one, as 2131230925 and 2131230926 here; the next pair, ic_dialog_close, starts after a
         * jump to 2131230942.
         */
        public static final int ic_audiotrack_dark = 2131230925;
        public static final int ic_audiotrack_light = 2131230926;
        public static final int ic_dialog_close_dark = 2131230942;
        public static final int ic_dialog_close_light = 2131230943;
        /**
         * Sixteen collapse frames, _00 to _15, take consecutive values from 2131230952, so frame n
         * is 2131230952 + n. For n = 15 that gives 2131230967, and the expand frames begin at the
         * very next value.
         */
        public static final int ic_group_collapse_00 = 2131230952;
        public static final int ic_group_collapse_01 = 2131230953;
        public static final int ic_group_collapse_02 = 2131230954;
        public static final int ic_group_collapse_03 = 2131230955;
        public static final int ic_group_collapse_04 = 2131230956;
        public static final int ic_group_collapse_05 = 2131230957;
        public static final int ic_group_collapse_06 = 2131230958;
        public static final int ic_group_collapse_07 = 2131230959;
        public static final int ic_group_collapse_08 = 2131230960;
        public static final int ic_group_collapse_09 = 2131230961;
        public static final int ic_group_collapse_10 = 2131230962;
        public static final int ic_group_collapse_11 = 2131230963;
        public static final int ic_group_collapse_12 = 2131230964;
        public static final int ic_group_collapse_13 = 2131230965;
        public static final int ic_group_collapse_14 = 2131230966;
        public static final int ic_group_collapse_15 = 2131230967;
        /**
         * The expand frames follow directly, with frame n at 2131230968 + n, which puts _15 at
         * 2131230983. Together the collapse and expand frames fill 32 consecutive values.
         */
        public static final int ic_group_expand_00 = 2131230968;
        public static final int ic_group_expand_01 = 2131230969;
        public static final int ic_group_expand_02 = 2131230970;
        public static final int ic_group_expand_03 = 2131230971;
        public static final int ic_group_expand_04 = 2131230972;
        public static final int ic_group_expand_05 = 2131230973;
        public static final int ic_group_expand_06 = 2131230974;
        public static final int ic_group_expand_07 = 2131230975;
        public static final int ic_group_expand_08 = 2131230976;
        public static final int ic_group_expand_09 = 2131230977;
        public static final int ic_group_expand_10 = 2131230978;
        public static final int ic_group_expand_11 = 2131230979;
        public static final int ic_group_expand_12 = 2131230980;
        public static final int ic_group_expand_13 = 2131230981;
        public static final int ic_group_expand_14 = 2131230982;
        public static final int ic_group_expand_15 = 2131230983;
        /**
         * The pause, play and stop names each have a dark and a light entry, giving six
         * consecutive values from 2131230991, which is 8 above the last expand frame.
         */
        public static final int ic_media_pause_dark = 2131230991;
        public static final int ic_media_pause_light = 2131230992;
        public static final int ic_media_play_dark = 2131230993;
        public static final int ic_media_play_light = 2131230994;
        public static final int ic_media_stop_dark = 2131230995;
        public static final int ic_media_stop_light = 2131230996;
        /**
         * The connected frames alternate dark and light, so frame n dark is 2131230999 + 2n and
         * its light partner is one higher. For n = 30 that gives 2131231059 and 2131231060, and
         * the 31 frames take 62 consecutive values.
         */
        public static final int ic_mr_button_connected_00_dark = 2131230999;
        public static final int ic_mr_button_connected_00_light = 2131231000;
        public static final int ic_mr_button_connected_01_dark = 2131231001;
        public static final int ic_mr_button_connected_01_light = 2131231002;
        public static final int ic_mr_button_connected_02_dark = 2131231003;
        public static final int ic_mr_button_connected_02_light = 2131231004;
        public static final int ic_mr_button_connected_03_dark = 2131231005;
        public static final int ic_mr_button_connected_03_light = 2131231006;
        public static final int ic_mr_button_connected_04_dark = 2131231007;
        public static final int ic_mr_button_connected_04_light = 2131231008;
        public static final int ic_mr_button_connected_05_dark = 2131231009;
        public static final int ic_mr_button_connected_05_light = 2131231010;
        public static final int ic_mr_button_connected_06_dark = 2131231011;
        public static final int ic_mr_button_connected_06_light = 2131231012;
        public static final int ic_mr_button_connected_07_dark = 2131231013;
        public static final int ic_mr_button_connected_07_light = 2131231014;
        public static final int ic_mr_button_connected_08_dark = 2131231015;
        public static final int ic_mr_button_connected_08_light = 2131231016;
        public static final int ic_mr_button_connected_09_dark = 2131231017;
        public static final int ic_mr_button_connected_09_light = 2131231018;
        public static final int ic_mr_button_connected_10_dark = 2131231019;
        public static final int ic_mr_button_connected_10_light = 2131231020;
        public static final int ic_mr_button_connected_11_dark = 2131231021;
        public static final int ic_mr_button_connected_11_light = 2131231022;
        public static final int ic_mr_button_connected_12_dark = 2131231023;
        public static final int ic_mr_button_connected_12_light = 2131231024;
        public static final int ic_mr_button_connected_13_dark = 2131231025;
        public static final int ic_mr_button_connected_13_light = 2131231026;
        public static final int ic_mr_button_connected_14_dark = 2131231027;
        public static final int ic_mr_button_connected_14_light = 2131231028;
        public static final int ic_mr_button_connected_15_dark = 2131231029;
        public static final int ic_mr_button_connected_15_light = 2131231030;
        public static final int ic_mr_button_connected_16_dark = 2131231031;
        public static final int ic_mr_button_connected_16_light = 2131231032;
        public static final int ic_mr_button_connected_17_dark = 2131231033;
        public static final int ic_mr_button_connected_17_light = 2131231034;
        public static final int ic_mr_button_connected_18_dark = 2131231035;
        public static final int ic_mr_button_connected_18_light = 2131231036;
        public static final int ic_mr_button_connected_19_dark = 2131231037;
        public static final int ic_mr_button_connected_19_light = 2131231038;
        public static final int ic_mr_button_connected_20_dark = 2131231039;
        public static final int ic_mr_button_connected_20_light = 2131231040;
        public static final int ic_mr_button_connected_21_dark = 2131231041;
        public static final int ic_mr_button_connected_21_light = 2131231042;
        public static final int ic_mr_button_connected_22_dark = 2131231043;
        public static final int ic_mr_button_connected_22_light = 2131231044;
        public static final int ic_mr_button_connected_23_dark = 2131231045;
        public static final int ic_mr_button_connected_23_light = 2131231046;
        public static final int ic_mr_button_connected_24_dark = 2131231047;
        public static final int ic_mr_button_connected_24_light = 2131231048;
        public static final int ic_mr_button_connected_25_dark = 2131231049;
        public static final int ic_mr_button_connected_25_light = 2131231050;
        public static final int ic_mr_button_connected_26_dark = 2131231051;
        public static final int ic_mr_button_connected_26_light = 2131231052;
        public static final int ic_mr_button_connected_27_dark = 2131231053;
        public static final int ic_mr_button_connected_27_light = 2131231054;
        public static final int ic_mr_button_connected_28_dark = 2131231055;
        public static final int ic_mr_button_connected_28_light = 2131231056;
        public static final int ic_mr_button_connected_29_dark = 2131231057;
        public static final int ic_mr_button_connected_29_light = 2131231058;
        public static final int ic_mr_button_connected_30_dark = 2131231059;
        public static final int ic_mr_button_connected_30_light = 2131231060;
        /**
         * The connecting frames continue straight after the connected ones. Frame n dark is
         * 2131231061 + 2n, so _30 dark is 2131231121 and _30 light is 2131231122, again 62 values
         * for 31 frames.
         */
        public static final int ic_mr_button_connecting_00_dark = 2131231061;
        public static final int ic_mr_button_connecting_00_light = 2131231062;
        public static final int ic_mr_button_connecting_01_dark = 2131231063;
        public static final int ic_mr_button_connecting_01_light = 2131231064;
        public static final int ic_mr_button_connecting_02_dark = 2131231065;
        public static final int ic_mr_button_connecting_02_light = 2131231066;
        public static final int ic_mr_button_connecting_03_dark = 2131231067;
        public static final int ic_mr_button_connecting_03_light = 2131231068;
        public static final int ic_mr_button_connecting_04_dark = 2131231069;
        public static final int ic_mr_button_connecting_04_light = 2131231070;
        public static final int ic_mr_button_connecting_05_dark = 2131231071;
        public static final int ic_mr_button_connecting_05_light = 2131231072;
        public static final int ic_mr_button_connecting_06_dark = 2131231073;
        public static final int ic_mr_button_connecting_06_light = 2131231074;
        public static final int ic_mr_button_connecting_07_dark = 2131231075;
        public static final int ic_mr_button_connecting_07_light = 2131231076;
        public static final int ic_mr_button_connecting_08_dark = 2131231077;
        public static final int ic_mr_button_connecting_08_light = 2131231078;
        public static final int ic_mr_button_connecting_09_dark = 2131231079;
        public static final int ic_mr_button_connecting_09_light = 2131231080;
        public static final int ic_mr_button_connecting_10_dark = 2131231081;
        public static final int ic_mr_button_connecting_10_light = 2131231082;
        public static final int ic_mr_button_connecting_11_dark = 2131231083;
        public static final int ic_mr_button_connecting_11_light = 2131231084;
        public static final int ic_mr_button_connecting_12_dark = 2131231085;
        public static final int ic_mr_button_connecting_12_light = 2131231086;
        public static final int ic_mr_button_connecting_13_dark = 2131231087;
        public static final int ic_mr_button_connecting_13_light = 2131231088;
        public static final int ic_mr_button_connecting_14_dark = 2131231089;
        public static final int ic_mr_button_connecting_14_light = 2131231090;
        public static final int ic_mr_button_connecting_15_dark = 2131231091;
        public static final int ic_mr_button_connecting_15_light = 2131231092;
        public static final int ic_mr_button_connecting_16_dark = 2131231093;
        public static final int ic_mr_button_connecting_16_light = 2131231094;
        public static final int ic_mr_button_connecting_17_dark = 2131231095;
        public static final int ic_mr_button_connecting_17_light = 2131231096;
        public static final int ic_mr_button_connecting_18_dark = 2131231097;
        public static final int ic_mr_button_connecting_18_light = 2131231098;
        public static final int ic_mr_button_connecting_19_dark = 2131231099;
        public static final int ic_mr_button_connecting_19_light = 2131231100;
        public static final int ic_mr_button_connecting_20_dark = 2131231101;
        public static final int ic_mr_button_connecting_20_light = 2131231102;
        public static final int ic_mr_button_connecting_21_dark = 2131231103;
        public static final int ic_mr_button_connecting_21_light = 2131231104;
        public static final int ic_mr_button_connecting_22_dark = 2131231105;
        public static final int ic_mr_button_connecting_22_light = 2131231106;
        public static final int ic_mr_button_connecting_23_dark = 2131231107;
        public static final int ic_mr_button_connecting_23_light = 2131231108;
        public static final int ic_mr_button_connecting_24_dark = 2131231109;
        public static final int ic_mr_button_connecting_24_light = 2131231110;
        public static final int ic_mr_button_connecting_25_dark = 2131231111;
        public static final int ic_mr_button_connecting_25_light = 2131231112;
        public static final int ic_mr_button_connecting_26_dark = 2131231113;
        public static final int ic_mr_button_connecting_26_light = 2131231114;
        public static final int ic_mr_button_connecting_27_dark = 2131231115;
        public static final int ic_mr_button_connecting_27_light = 2131231116;
        public static final int ic_mr_button_connecting_28_dark = 2131231117;
        public static final int ic_mr_button_connecting_28_light = 2131231118;
        public static final int ic_mr_button_connecting_29_dark = 2131231119;
        public static final int ic_mr_button_connecting_29_light = 2131231120;
        public static final int ic_mr_button_connecting_30_dark = 2131231121;
        public static final int ic_mr_button_connecting_30_light = 2131231122;
        /**
         * The disabled and disconnected pairs follow the last connecting frame without a gap and
         * keep the dark-then-light order used above.
         */
        public static final int ic_mr_button_disabled_dark = 2131231123;
        public static final int ic_mr_button_disabled_light = 2131231124;
        public static final int ic_mr_button_disconnected_dark = 2131231125;
        public static final int ic_mr_button_disconnected_light = 2131231126;
        /**
         * This entry has no dark or light partner and takes the single value 2131231127. The
         * ic_vol_type entries come after a jump of 30.
         */
        public static final int ic_mr_button_grey = 2131231127;
        /**
         * These names do not alternate dark and light; the values follow plain name order. So
         * speaker_dark, speaker_group_dark, speaker_group_light and speaker_light take 2131231157
         * to 2131231160 in that order, and here a light value is not always its dark partner plus
         * one.
         */
        public static final int ic_vol_type_speaker_dark = 2131231157;
        public static final int ic_vol_type_speaker_group_dark = 2131231158;
        public static final int ic_vol_type_speaker_group_light = 2131231159;
        public static final int ic_vol_type_speaker_light = 2131231160;
        public static final int ic_vol_type_tv_dark = 2131231161;
        public static final int ic_vol_type_tv_light = 2131231162;
        /**
         * The mr_ drawables run from 2131231187 to 2131231206 without gaps: twenty values in name
         * order, two of which are set in the static block below rather than on their own lines.
         */
        public static final int mr_button_connected_dark = 2131231187;
        public static final int mr_button_connected_light = 2131231188;
        public static final int mr_button_connecting_dark = 2131231189;
        public static final int mr_button_connecting_light = 2131231190;
        /**
         * mr_button_dark sorts after the connected and connecting names, so it takes 2131231191
         * even though its name is shorter.
         */
        public static final int mr_button_dark = 2131231191;
        public static final int mr_button_light = 2131231192;
        public static final int mr_dialog_close_dark = 2131231193;
        public static final int mr_dialog_close_light = 2131231194;
        public static final int mr_dialog_material_background_dark = 2131231195;
        public static final int mr_dialog_material_background_light = 2131231196;
        /**
         * This is a blank final: it has no initializer here and gets 2131231197 in the static
         * block. That is the value name order predicts, between
         * mr_dialog_material_background_light (2131231196) and mr_media_pause_dark (2131231199).
         * Because it is not a constant expression, it cannot be a switch case label or an
         * annotation value, and other code reads it from Drawables at runtime instead of having it
         * copied in at compile time.
         */
        public static final int mr_group_collapse;
        /**
         * Treated the same as the field above and set to 2131231198 in the static block. The block
         * must assign it exactly once, so deleting that assignment or adding a second one stops
         * the class from compiling.
         */
        public static final int mr_group_expand;
        /**
         * Name order resumes here at 2131231199, just past the two values given out in the static
         * block.
         */
        public static final int mr_media_pause_dark = 2131231199;
        public static final int mr_media_pause_light = 2131231200;
        public static final int mr_media_play_dark = 2131231201;
        public static final int mr_media_play_light = 2131231202;
        public static final int mr_media_stop_dark = 2131231203;
        public static final int mr_media_stop_light = 2131231204;
        public static final int mr_vol_type_audiotrack_dark = 2131231205;
        public static final int mr_vol_type_audiotrack_light = 2131231206;
        /**
         * The notification entries start 5 above the last mr_ value and take eleven consecutive
         * values in name order, ending at 2131231221.
         */
        public static final int notification_action_background = 2131231211;
        public static final int notification_bg = 2131231212;
        public static final int notification_bg_low = 2131231213;
        public static final int notification_bg_low_normal = 2131231214;
        public static final int notification_bg_low_pressed = 2131231215;
        public static final int notification_bg_normal = 2131231216;
        public static final int notification_bg_normal_pressed = 2131231217;
        public static final int notification_icon_background = 2131231218;
        public static final int notification_template_icon_bg = 2131231219;
        public static final int notification_template_icon_low_bg = 2131231220;
        public static final int notification_tile_bg = 2131231221;
        /**
         * notify_ sorts after notification_, so it takes the next value, 2131231222, directly
         * after notification_tile_bg.
         */
        public static final int notify_panel_notification_icon_bg = 2131231222;
        /**
         * The last pair jumps by 37 to 2131231259 and 2131231260, the largest values in Drawables.
         */
        public static final int tooltip_frame_dark = 2131231259;
        public static final int tooltip_frame_light = 2131231260;

        static {
            // This block runs once, when Drawables is first initialized, and it is the only place
            // the two blank finals get values. Reading a compile-time constant from Drawables does
            // not start that initialization, but reading either of these two fields does.
            mr_group_collapse = 2131231197;
            // The collapse and expand values stay adjacent, collapse first, which matches the
            // order of their names.
            mr_group_expand = 2131231198;
        }
    }

    /**
     * The string constants are declared in two blocks. The mr_ block comes first even though its
     * values are higher than those of the abc_ block below, so in this class declaration order
     * does not follow value order across blocks.
     */
    public static final class Strings {
        /**
         * The mr_ block takes 24 consecutive values from 2131689712 to 2131689735. Two of them,
         * collapse_group and expand_group, are assigned in the static block at the end of this
         * class.
         */
        public static final int mr_button_content_description = 2131689712;
        public static final int mr_cast_button_connected = 2131689713;
        public static final int mr_cast_button_connecting = 2131689714;
        public static final int mr_cast_button_disconnected = 2131689715;
        public static final int mr_cast_dialog_title_view_placeholder = 2131689716;
        public static final int mr_chooser_searching = 2131689717;
        public static final int mr_chooser_title = 2131689718;
        public static final int mr_controller_album_art = 2131689719;
        public static final int mr_controller_casting_screen = 2131689720;
        public static final int mr_controller_close_description = 2131689721;
        /**
         * This blank final is set to 2131689722 in the static block, between
         * mr_controller_close_description (2131689721) and mr_controller_disconnect (2131689723).
         * Like the drawable blank finals, it is read at runtime and cannot be a case label.
         */
        public static final int mr_controller_collapse_group;
        public static final int mr_controller_disconnect = 2131689723;
        /**
         * This blank final is set to 2131689724, between 2131689723 and 2131689725, so the mr_
         * block has no gaps only while both static assignments keep these values.
         */
        public static final int mr_controller_expand_group;
        public static final int mr_controller_no_info_available = 2131689725;
        public static final int mr_controller_no_media_selected = 2131689726;
        public static final int mr_controller_pause = 2131689727;
        public static final int mr_controller_play = 2131689728;
        public static final int mr_controller_stop = 2131689729;
        public static final int mr_controller_stop_casting = 2131689730;
        public static final int mr_controller_volume_slider = 2131689731;
        public static final int mr_dialog_device_header = 2131689732;
        public static final int mr_dialog_route_header = 2131689733;
        public static final int mr_system_route_name = 2131689734;
        public static final int mr_user_route_category_name = 2131689735;

        /**
         * The abc_ strings take 39 consecutive values from 2131689472 to 2131689510, all below the
         * mr_ block above. Every one is a constant expression, so no static code runs for them.
         */
        public static final int abc_action_bar_home_description = 2131689472;
        public static final int abc_action_bar_up_description = 2131689473;
        public static final int abc_action_menu_overflow_description = 2131689474;
        public static final int abc_action_mode_done = 2131689475;
        public static final int abc_activity_chooser_view_see_all = 2131689476;
        public static final int abc_activitychooserview_choose_application = 2131689477;
        public static final int abc_capital_off = 2131689478;
        public static final int abc_capital_on = 2131689479;
        /**
         * The font family entries run in name order, body_1 through title, at 2131689480 to
         * 2131689491, and display_1 to display_4 take four adjacent values.
         */
        public static final int abc_font_family_body_1_material = 2131689480;
        public static final int abc_font_family_body_2_material = 2131689481;
        public static final int abc_font_family_button_material = 2131689482;
        public static final int abc_font_family_caption_material = 2131689483;
        public static final int abc_font_family_display_1_material = 2131689484;
        public static final int abc_font_family_display_2_material = 2131689485;
        public static final int abc_font_family_display_3_material = 2131689486;
        public static final int abc_font_family_display_4_material = 2131689487;
        public static final int abc_font_family_headline_material = 2131689488;
        public static final int abc_font_family_menu_material = 2131689489;
        public static final int abc_font_family_subhead_material = 2131689490;
        public static final int abc_font_family_title_material = 2131689491;
        /**
         * The shortcut label entries keep strict name order, so abc_prepend_shortcut_label, which
         * sorts after the abc_menu_ names, follows abc_menu_sym_shortcut_label at 2131689501.
         */
        public static final int abc_menu_alt_shortcut_label = 2131689492;
        public static final int abc_menu_ctrl_shortcut_label = 2131689493;
        public static final int abc_menu_delete_shortcut_label = 2131689494;
        public static final int abc_menu_enter_shortcut_label = 2131689495;
        public static final int abc_menu_function_shortcut_label = 2131689496;
        public static final int abc_menu_meta_shortcut_label = 2131689497;
        public static final int abc_menu_shift_shortcut_label = 2131689498;
        public static final int abc_menu_space_shortcut_label = 2131689499;
        public static final int abc_menu_sym_shortcut_label = 2131689500;
        public static final int abc_prepend_shortcut_label = 2131689501;
        public static final int abc_search_hint = 2131689502;
        public static final int abc_searchview_description_clear = 2131689503;
        public static final int abc_searchview_description_query = 2131689504;
        public static final int abc_searchview_description_search = 2131689505;
        public static final int abc_searchview_description_submit = 2131689506;
        public static final int abc_searchview_description_voice = 2131689507;
        public static final int abc_shareactionprovider_share_with = 2131689508;
        public static final int abc_shareactionprovider_share_with_application = 2131689509;
        public static final int abc_toolbar_collapse_description = 2131689510;
        /**
         * After a jump of 322 from the abc_ block, the last two strings are not adjacent:
         * search_menu_title is 2131689832 and status_bar_notification_info_overflow is 2131689847,
         * 15 apart.
         */
        public static final int search_menu_title = 2131689832;
        public static final int status_bar_notification_info_overflow = 2131689847;

        static {
            // This block runs when Strings is first initialized. A read of either blank final from
            // other code triggers it, whereas a read of any other Strings field uses a value
            // already copied into the reading code at compile time.
            mr_controller_collapse_group = 2131689722;
            // The two assigned values are 2 apart because mr_controller_disconnect sits between
            // them in name order.
            mr_controller_expand_group = 2131689724;
        }
    }
}
