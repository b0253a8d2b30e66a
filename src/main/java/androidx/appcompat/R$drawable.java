/*
 * Maps each drawable resource name in the appcompat package to a fixed int ID. It has the same
 * shape as the dimension table: only public static final int constants with literal values, and no
 * methods or state. Because each value is a compile-time constant, code that reads it keeps its
 * own copy of the number, so editing a value here without recompiling those readers leaves them
 * with the old one. Values rise with field order but jump between name groups, for example from
 * 2131230934 to 2131230986.
 */
package androidx.appcompat;

/**
 * The class is final, so its set of constants cannot be extended by subclassing. Callers refer to
 * the static fields directly, without creating an instance.
 */
public final class R$drawable {
    /**
     * This begins one unbroken run of 86 abc_ fields, from 2131230754 to 2131230839, each one more
     * than the last.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230754;
    public static final int abc_action_bar_item_background_material = 2131230755;
    public static final int abc_btn_borderless_material = 2131230756;
    public static final int abc_btn_check_material = 2131230757;
    /**
     * The static and _anim variants have separate IDs one apart, 2131230757 and 2131230758. A
     * caller must pick the right name, since the two are not interchangeable.
     */
    public static final int abc_btn_check_material_anim = 2131230758;
    /**
     * Suffixes such as _000 and _015 are only part of the identifier. The IDs beside them,
     * 2131230759 and 2131230760, differ by one, not by the gap the suffixes suggest.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230759;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230760;
    public static final int abc_btn_colored_material = 2131230761;
    public static final int abc_btn_default_mtrl_shape = 2131230762;
    public static final int abc_btn_radio_material = 2131230763;
    public static final int abc_btn_radio_material_anim = 2131230764;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230765;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230766;
    /**
     * The same holds here: _00001 and _00012 map to 2131230767 and 2131230768, consecutive IDs
     * whatever the suffix numbers are.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230767;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230768;
    public static final int abc_cab_background_internal_bg = 2131230769;
    public static final int abc_cab_background_top_material = 2131230770;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230771;
    public static final int abc_control_background_material = 2131230772;
    public static final int abc_dialog_material_background = 2131230773;
    public static final int abc_edit_text_material = 2131230774;
    public static final int abc_ic_ab_back_material = 2131230775;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230776;
    public static final int abc_ic_clear_material = 2131230777;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230778;
    public static final int abc_ic_go_search_api_material = 2131230779;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230780;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230781;
    public static final int abc_ic_menu_overflow_material = 2131230782;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230783;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230784;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230785;
    public static final int abc_ic_search_api_material = 2131230786;
    public static final int abc_ic_star_black_16dp = 2131230787;
    public static final int abc_ic_star_black_36dp = 2131230788;
    public static final int abc_ic_star_black_48dp = 2131230789;
    public static final int abc_ic_star_half_black_16dp = 2131230790;
    public static final int abc_ic_star_half_black_36dp = 2131230791;
    public static final int abc_ic_star_half_black_48dp = 2131230792;
    public static final int abc_ic_voice_search_api_material = 2131230793;
    /**
     * Each holo name pair lists dark before light, and the two IDs in a pair differ by one, here
     * 2131230794 and 2131230795.
     */
    public static final int abc_item_background_holo_dark = 2131230794;
    public static final int abc_item_background_holo_light = 2131230795;
    public static final int abc_list_divider_material = 2131230796;
    public static final int abc_list_divider_mtrl_alpha = 2131230797;
    public static final int abc_list_focused_holo = 2131230798;
    public static final int abc_list_longpressed_holo = 2131230799;
    public static final int abc_list_pressed_holo_dark = 2131230800;
    public static final int abc_list_pressed_holo_light = 2131230801;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230802;
    public static final int abc_list_selector_background_transition_holo_light = 2131230803;
    public static final int abc_list_selector_disabled_holo_dark = 2131230804;
    public static final int abc_list_selector_disabled_holo_light = 2131230805;
    public static final int abc_list_selector_holo_dark = 2131230806;
    public static final int abc_list_selector_holo_light = 2131230807;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230808;
    public static final int abc_popup_background_mtrl_mult = 2131230809;
    public static final int abc_ratingbar_indicator_material = 2131230810;
    public static final int abc_ratingbar_material = 2131230811;
    public static final int abc_ratingbar_small_material = 2131230812;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230813;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230814;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230815;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230816;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230817;
    public static final int abc_seekbar_thumb_material = 2131230818;
    public static final int abc_seekbar_tick_mark_material = 2131230819;
    public static final int abc_seekbar_track_material = 2131230820;
    public static final int abc_spinner_mtrl_am_alpha = 2131230821;
    public static final int abc_spinner_textfield_background_material = 2131230822;
    public static final int abc_switch_thumb_material = 2131230823;
    public static final int abc_switch_track_mtrl_alpha = 2131230824;
    public static final int abc_tab_indicator_material = 2131230825;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230826;
    public static final int abc_text_cursor_material = 2131230827;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230828;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230829;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230830;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230831;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230832;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230833;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230834;
    public static final int abc_textfield_default_mtrl_alpha = 2131230835;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230836;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230837;
    public static final int abc_textfield_search_material = 2131230838;
    /**
     * This is the last field of the abc_ run. The next field jumps from 2131230839 to 2131230931.
     */
    public static final int abc_vector_test = 2131230839;
    /**
     * These four checkbox fields, 2131230931 to 2131230934, carry no abc_ prefix. Their IDs are
     * distinct from abc_btn_check_material even though the names look related.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230931;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230932;
    public static final int btn_checkbox_unchecked_mtrl = 2131230933;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230934;
    /**
     * The radio fields form a run of four, 2131230986 to 2131230989. The on and off states and the
     * two transition animations each have their own ID.
     */
    public static final int btn_radio_off_mtrl = 2131230986;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230987;
    public static final int btn_radio_on_mtrl = 2131230988;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230989;
    /**
     * The notification block has 12 consecutive IDs, 2131231153 to 2131231164. The background
     * fields for the normal and low states each get a separate entry rather than sharing one.
     */
    public static final int notification_action_background = 2131231153;
    public static final int notification_bg = 2131231154;
    public static final int notification_bg_low = 2131231155;
    public static final int notification_bg_low_normal = 2131231156;
    public static final int notification_bg_low_pressed = 2131231157;
    public static final int notification_bg_normal = 2131231158;
    public static final int notification_bg_normal_pressed = 2131231159;
    public static final int notification_icon_background = 2131231160;
    public static final int notification_template_icon_bg = 2131231161;
    public static final int notification_template_icon_low_bg = 2131231162;
    public static final int notification_tile_bg = 2131231163;
    public static final int notify_panel_notification_icon_bg = 2131231164;
    /**
     * The two tooltip frames, 2131231178 and 2131231179, are the last fields. Dark comes before
     * light, matching the order of the pairs above.
     */
    public static final int tooltip_frame_dark = 2131231178;
    public static final int tooltip_frame_light = 2131231179;
}
