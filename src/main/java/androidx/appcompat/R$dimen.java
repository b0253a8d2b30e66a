/*
 * Maps each dimension resource name in the appcompat package to a fixed int ID. The class holds no
 * state and no methods, only constants that other code reads by name. Every field is a public
 * static final int set from a literal, so javac treats each one as a compile-time constant and
 * copies the number into any class that reads it. A changed value here reaches those classes only
 * after they are recompiled. The values rise in field order but not always by one, so an ID cannot
 * be worked out from its neighbour by arithmetic.
 */
package androidx.appcompat;

/**
 * The class is final, so no subclass can add or hide constants. It declares no constructor, so
 * Java gives it the default one, though nothing here needs an instance.
 */
public final class R$dimen {
    /**
     * This is the first of one unbroken run that ends at abc_text_size_title_material_toolbar.
     * Each value is one more than the last, from 2131165190 to 2131165267, which makes 77 steps
     * and 78 fields. Inserting a field inside the run shifts nothing here, because every value is
     * written out literally.
     */
    public static final int abc_action_bar_content_inset_material = 2131165190;
    public static final int abc_action_bar_content_inset_with_nav = 2131165191;
    public static final int abc_action_bar_default_height_material = 2131165192;
    public static final int abc_action_bar_default_padding_end_material = 2131165193;
    public static final int abc_action_bar_default_padding_start_material = 2131165194;
    public static final int abc_action_bar_elevation_material = 2131165195;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165196;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165197;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165198;
    /**
     * The names speak of a maximum height and width, but the fields hold only IDs, not sizes. A
     * caller must resolve the ID through the resource lookup to get an actual measurement.
     */
    public static final int abc_action_bar_stacked_max_height = 2131165199;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165200;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165201;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165202;
    public static final int abc_action_button_min_height_material = 2131165203;
    public static final int abc_action_button_min_width_material = 2131165204;
    public static final int abc_action_button_min_width_overflow_material = 2131165205;
    public static final int abc_alert_dialog_button_bar_height = 2131165206;
    public static final int abc_alert_dialog_button_dimen = 2131165207;
    public static final int abc_button_inset_horizontal_material = 2131165208;
    public static final int abc_button_inset_vertical_material = 2131165209;
    public static final int abc_button_padding_horizontal_material = 2131165210;
    public static final int abc_button_padding_vertical_material = 2131165211;
    public static final int abc_cascading_menus_min_smallest_width = 2131165212;
    /**
     * The mixed-case name is used exactly as written. Renaming the field breaks every caller that
     * refers to it at compile time, while its ID stays 2131165213.
     */
    public static final int abc_config_prefDialogWidth = 2131165213;
    public static final int abc_control_corner_material = 2131165214;
    public static final int abc_control_inset_material = 2131165215;
    public static final int abc_control_padding_material = 2131165216;
    public static final int abc_dialog_corner_radius_material = 2131165217;
    public static final int abc_dialog_fixed_height_major = 2131165218;
    public static final int abc_dialog_fixed_height_minor = 2131165219;
    public static final int abc_dialog_fixed_width_major = 2131165220;
    public static final int abc_dialog_fixed_width_minor = 2131165221;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165222;
    public static final int abc_dialog_list_padding_top_no_title = 2131165223;
    public static final int abc_dialog_min_width_major = 2131165224;
    public static final int abc_dialog_min_width_minor = 2131165225;
    public static final int abc_dialog_padding_material = 2131165226;
    public static final int abc_dialog_padding_top_material = 2131165227;
    public static final int abc_dialog_title_divider_material = 2131165228;
    /**
     * Like every other entry, this is an int ID, not a fraction. Whatever alpha the name suggests
     * lives in the resource that the ID points to.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165229;
    public static final int abc_disabled_alpha_material_light = 2131165230;
    public static final int abc_dropdownitem_icon_width = 2131165231;
    public static final int abc_dropdownitem_text_padding_left = 2131165232;
    public static final int abc_dropdownitem_text_padding_right = 2131165233;
    public static final int abc_edit_text_inset_bottom_material = 2131165234;
    public static final int abc_edit_text_inset_horizontal_material = 2131165235;
    public static final int abc_edit_text_inset_top_material = 2131165236;
    /**
     * The name mentions a z value, but the field is still just an ID, 2131165237. Any elevation it
     * stands for must be read through the lookup.
     */
    public static final int abc_floating_window_z = 2131165237;
    public static final int abc_list_item_height_large_material = 2131165238;
    public static final int abc_list_item_height_material = 2131165239;
    public static final int abc_list_item_height_small_material = 2131165240;
    public static final int abc_list_item_padding_horizontal_material = 2131165241;
    public static final int abc_panel_menu_list_width = 2131165242;
    public static final int abc_progress_bar_height_material = 2131165243;
    public static final int abc_search_view_preferred_height = 2131165244;
    public static final int abc_search_view_preferred_width = 2131165245;
    public static final int abc_seekbar_track_background_height_material = 2131165246;
    public static final int abc_seekbar_track_progress_height_material = 2131165247;
    public static final int abc_select_dialog_padding_start_material = 2131165248;
    public static final int abc_switch_padding = 2131165249;
    /**
     * The text-size fields form a block of 18 consecutive IDs, 2131165250 to 2131165267. They
     * close the first run.
     */
    public static final int abc_text_size_body_1_material = 2131165250;
    public static final int abc_text_size_body_2_material = 2131165251;
    public static final int abc_text_size_button_material = 2131165252;
    public static final int abc_text_size_caption_material = 2131165253;
    public static final int abc_text_size_display_1_material = 2131165254;
    public static final int abc_text_size_display_2_material = 2131165255;
    public static final int abc_text_size_display_3_material = 2131165256;
    public static final int abc_text_size_display_4_material = 2131165257;
    public static final int abc_text_size_headline_material = 2131165258;
    public static final int abc_text_size_large_material = 2131165259;
    public static final int abc_text_size_medium_material = 2131165260;
    public static final int abc_text_size_menu_header_material = 2131165261;
    public static final int abc_text_size_menu_material = 2131165262;
    public static final int abc_text_size_small_material = 2131165263;
    public static final int abc_text_size_subhead_material = 2131165264;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165265;
    public static final int abc_text_size_title_material = 2131165266;
    public static final int abc_text_size_title_material_toolbar = 2131165267;
    /**
     * The run breaks here: the previous field is 2131165267 and this one is 2131165278, a step of
     * 11. The seven compat_ fields, 2131165278 to 2131165284, sit apart from the abc_ block but
     * stay in ascending order.
     */
    public static final int compat_button_inset_horizontal_material = 2131165278;
    public static final int compat_button_inset_vertical_material = 2131165279;
    public static final int compat_button_padding_horizontal_material = 2131165280;
    public static final int compat_button_padding_vertical_material = 2131165281;
    public static final int compat_control_corner_material = 2131165282;
    /**
     * The large-icon height and width limits are neighbours one apart, 2131165283 and 2131165284.
     * Swapping the two names would swap which resource each caller reads.
     */
    public static final int compat_notification_large_icon_max_height = 2131165283;
    public static final int compat_notification_large_icon_max_width = 2131165284;
    /**
     * The name matches abc_disabled_alpha_material_dark without the prefix, but the ID is
     * different: 2131165332 here against 2131165229 there. These are separate resources, and using
     * one in place of the other reads a different entry.
     */
    public static final int disabled_alpha_material_dark = 2131165332;
    public static final int disabled_alpha_material_light = 2131165333;
    /**
     * The highlight and hint fields form one run of seven IDs, 2131165354 to 2131165360. Within
     * each name group, the dark entry comes before the light one.
     */
    public static final int highlight_alpha_material_colored = 2131165354;
    public static final int highlight_alpha_material_dark = 2131165355;
    public static final int highlight_alpha_material_light = 2131165356;
    public static final int hint_alpha_material_dark = 2131165357;
    public static final int hint_alpha_material_light = 2131165358;
    public static final int hint_pressed_alpha_material_dark = 2131165359;
    public static final int hint_pressed_alpha_material_light = 2131165360;
    /**
     * The notification block has 15 consecutive IDs, 2131165550 to 2131165564. It stands apart
     * from the compat_notification_ limits above, which have their own IDs.
     */
    public static final int notification_action_icon_size = 2131165550;
    public static final int notification_action_text_size = 2131165551;
    public static final int notification_big_circle_margin = 2131165552;
    public static final int notification_content_margin_start = 2131165553;
    public static final int notification_large_icon_height = 2131165554;
    public static final int notification_large_icon_width = 2131165555;
    public static final int notification_main_column_padding_top = 2131165556;
    public static final int notification_media_narrow_margin = 2131165557;
    public static final int notification_right_icon_size = 2131165558;
    public static final int notification_right_side_padding_top = 2131165559;
    public static final int notification_small_icon_background_padding = 2131165560;
    public static final int notification_small_icon_size_as_large = 2131165561;
    public static final int notification_subtext_size = 2131165562;
    public static final int notification_top_pad = 2131165563;
    public static final int notification_top_pad_large_text = 2131165564;
    /**
     * The tooltip block is the last run: eight IDs, 2131165573 to 2131165580. It ends the class
     * with the largest value in this table.
     */
    public static final int tooltip_corner_radius = 2131165573;
    public static final int tooltip_horizontal_padding = 2131165574;
    public static final int tooltip_margin = 2131165575;
    public static final int tooltip_precise_anchor_extra_offset = 2131165576;
    /**
     * The threshold and the extra offset above it are separate IDs, one apart. The field holds no
     * threshold number itself.
     */
    public static final int tooltip_precise_anchor_threshold = 2131165577;
    public static final int tooltip_vertical_padding = 2131165578;
    public static final int tooltip_y_offset_non_touch = 2131165579;
    public static final int tooltip_y_offset_touch = 2131165580;
}
