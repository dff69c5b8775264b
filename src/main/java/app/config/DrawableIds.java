/*
 * Holds one integer id per drawable name as public static int fields of a final class with no
 * methods, so callers read a field such as DrawableIds.tick and pass the number on. The 197 values
 * run without gaps from 2131165190 to 2131165386. Each field is one more than the field declared
 * above it, which keeps every id in the class distinct. The fields are static and not final, so
 * there is one shared copy per loaded class and any assignment is seen by every later reader.
 * Their values are read at run time rather than inlined as compile-time constants, which also
 * rules them out as switch case labels.
 */
package app.config;

/**
 * IDs de recursos drawable.
 */
public final class DrawableIds {
	/**
	 * Base of the run: a field's value equals 2131165190 plus the number of fields declared before
	 * it, so abc_btn_check_material, with three fields ahead of it, holds 2131165190 + 3 =
	 * 2131165193. Adding a field with a value inside 2131165190 to 2131165386 without moving the
	 * later values would give two names the same id.
	 */
	public static int abc_ab_share_pack_mtrl_alpha = 2131165190;
	public static int abc_action_bar_item_background_material = 2131165191;
	public static int abc_btn_borderless_material = 2131165192;
	public static int abc_btn_check_material = 2131165193;
	public static int abc_btn_check_material_anim = 2131165194;
	public static int abc_btn_check_to_on_mtrl_000 = 2131165195;
	public static int abc_btn_check_to_on_mtrl_015 = 2131165196;
	public static int abc_btn_colored_material = 2131165197;
	public static int abc_btn_default_mtrl_shape = 2131165198;
	public static int abc_btn_radio_material = 2131165199;
	public static int abc_btn_radio_material_anim = 2131165200;
	public static int abc_btn_radio_to_on_mtrl_000 = 2131165201;
	public static int abc_btn_radio_to_on_mtrl_015 = 2131165202;
	/**
	 * The numeric suffixes 00001 and 00012 play no part in the value: these two fields take the
	 * consecutive ids 2131165203 and 2131165204, set only by where they are declared.
	 */
	public static int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
	public static int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
	public static int abc_cab_background_internal_bg = 2131165205;
	public static int abc_cab_background_top_material = 2131165206;
	public static int abc_cab_background_top_mtrl_alpha = 2131165207;
	public static int abc_control_background_material = 2131165208;
	public static int abc_dialog_material_background = 2131165209;
	public static int abc_edit_text_material = 2131165210;
	public static int abc_ic_ab_back_material = 2131165211;
	public static int abc_ic_arrow_drop_right_black_24dp = 2131165212;
	public static int abc_ic_clear_material = 2131165213;
	public static int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
	public static int abc_ic_go_search_api_material = 2131165215;
	public static int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
	public static int abc_ic_menu_cut_mtrl_alpha = 2131165217;
	public static int abc_ic_menu_overflow_material = 2131165218;
	public static int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
	public static int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
	public static int abc_ic_menu_share_mtrl_alpha = 2131165221;
	public static int abc_ic_search_api_material = 2131165222;
	public static int abc_ic_star_black_16dp = 2131165223;
	public static int abc_ic_star_black_36dp = 2131165224;
	public static int abc_ic_star_black_48dp = 2131165225;
	public static int abc_ic_star_half_black_16dp = 2131165226;
	public static int abc_ic_star_half_black_36dp = 2131165227;
	public static int abc_ic_star_half_black_48dp = 2131165228;
	public static int abc_ic_voice_search_api_material = 2131165229;
	/**
	 * Dark and light forms here hold adjacent ids, dark first, 2131165230 and 2131165231, but that
	 * is not true of every pair. The sign-in icon fields further down place theirs five apart,
	 * 2131165290 and 2131165295, so code that needs the other form must read its field by name
	 * rather than add or subtract an offset.
	 */
	public static int abc_item_background_holo_dark = 2131165230;
	public static int abc_item_background_holo_light = 2131165231;
	public static int abc_list_divider_material = 2131165232;
	public static int abc_list_divider_mtrl_alpha = 2131165233;
	public static int abc_list_focused_holo = 2131165234;
	public static int abc_list_longpressed_holo = 2131165235;
	public static int abc_list_pressed_holo_dark = 2131165236;
	public static int abc_list_pressed_holo_light = 2131165237;
	public static int abc_list_selector_background_transition_holo_dark = 2131165238;
	public static int abc_list_selector_background_transition_holo_light = 2131165239;
	public static int abc_list_selector_disabled_holo_dark = 2131165240;
	public static int abc_list_selector_disabled_holo_light = 2131165241;
	public static int abc_list_selector_holo_dark = 2131165242;
	public static int abc_list_selector_holo_light = 2131165243;
	public static int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
	public static int abc_popup_background_mtrl_mult = 2131165245;
	public static int abc_ratingbar_indicator_material = 2131165246;
	public static int abc_ratingbar_material = 2131165247;
	public static int abc_ratingbar_small_material = 2131165248;
	public static int abc_scrubber_control_off_mtrl_alpha = 2131165249;
	public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
	public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
	public static int abc_scrubber_primary_mtrl_alpha = 2131165252;
	public static int abc_scrubber_track_mtrl_alpha = 2131165253;
	public static int abc_seekbar_thumb_material = 2131165254;
	public static int abc_seekbar_tick_mark_material = 2131165255;
	public static int abc_seekbar_track_material = 2131165256;
	public static int abc_spinner_mtrl_am_alpha = 2131165257;
	public static int abc_spinner_textfield_background_material = 2131165258;
	public static int abc_switch_thumb_material = 2131165259;
	public static int abc_switch_track_mtrl_alpha = 2131165260;
	public static int abc_tab_indicator_material = 2131165261;
	public static int abc_tab_indicator_mtrl_alpha = 2131165262;
	public static int abc_text_cursor_material = 2131165263;
	public static int abc_text_select_handle_left_mtrl_dark = 2131165264;
	public static int abc_text_select_handle_left_mtrl_light = 2131165265;
	public static int abc_text_select_handle_middle_mtrl_dark = 2131165266;
	public static int abc_text_select_handle_middle_mtrl_light = 2131165267;
	public static int abc_text_select_handle_right_mtrl_dark = 2131165268;
	public static int abc_text_select_handle_right_mtrl_light = 2131165269;
	public static int abc_textfield_activated_mtrl_alpha = 2131165270;
	public static int abc_textfield_default_mtrl_alpha = 2131165271;
	public static int abc_textfield_search_activated_mtrl_alpha = 2131165272;
	public static int abc_textfield_search_default_mtrl_alpha = 2131165273;
	public static int abc_textfield_search_material = 2131165274;
	public static int abc_vector_test = 2131165275;
	/**
	 * Names stop sharing the abc_ prefix here, yet the values carry on without a break, 2131165275
	 * above and 2131165276 here. The prefix therefore marks no boundary in the numbering, and no
	 * range check can separate prefixed from unprefixed names.
	 */
	public static int add = 2131165276;
	public static int avd_hide_password = 2131165277;
	public static int avd_show_password = 2131165278;
	/**
	 * The digits 4 and 8 ending these two names do not feed the ids: the fields hold 2131165279
	 * and 2131165280 by position alone.
	 */
	public static int bg_white_light_corners_4 = 2131165279;
	public static int bg_white_light_corners_8 = 2131165280;
	public static int btn_checkbox_checked_mtrl = 2131165281;
	public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165282;
	public static int btn_checkbox_unchecked_mtrl = 2131165283;
	public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165284;
	public static int btn_radio_off_mtrl = 2131165285;
	public static int btn_radio_off_to_on_mtrl_animation = 2131165286;
	public static int btn_radio_on_mtrl = 2131165287;
	public static int btn_radio_on_to_off_mtrl_animation = 2131165288;
	public static int common_full_open_on_phone = 2131165289;
	/**
	 * The eighteen fields from here through the text_light_normal_background entry take 2131165290
	 * to 2131165307. Each button form and state has its own id, so choosing a look for a state
	 * means reading a separate field.
	 */
	public static int common_google_signin_btn_icon_dark = 2131165290;
	public static int common_google_signin_btn_icon_dark_focused = 2131165291;
	public static int common_google_signin_btn_icon_dark_normal = 2131165292;
	public static int common_google_signin_btn_icon_dark_normal_background = 2131165293;
	public static int common_google_signin_btn_icon_disabled = 2131165294;
	public static int common_google_signin_btn_icon_light = 2131165295;
	public static int common_google_signin_btn_icon_light_focused = 2131165296;
	public static int common_google_signin_btn_icon_light_normal = 2131165297;
	public static int common_google_signin_btn_icon_light_normal_background = 2131165298;
	public static int common_google_signin_btn_text_dark = 2131165299;
	public static int common_google_signin_btn_text_dark_focused = 2131165300;
	public static int common_google_signin_btn_text_dark_normal = 2131165301;
	public static int common_google_signin_btn_text_dark_normal_background = 2131165302;
	public static int common_google_signin_btn_text_disabled = 2131165303;
	public static int common_google_signin_btn_text_light = 2131165304;
	public static int common_google_signin_btn_text_light_focused = 2131165305;
	public static int common_google_signin_btn_text_light_normal = 2131165306;
	public static int common_google_signin_btn_text_light_normal_background = 2131165307;
	public static int crop_image_menu_flip = 2131165308;
	public static int crop_image_menu_rotate_left = 2131165309;
	public static int crop_image_menu_rotate_right = 2131165310;
	/**
	 * Names that differ only in prefix still hold unrelated values: this field is 2131165311 while
	 * dma_transparent_icon is 2131165335, 24 apart, so one cannot stand in for the other.
	 */
	public static int da_transparent_icon = 2131165311;
	public static int design_bottom_navigation_item_background = 2131165312;
	public static int design_fab_background = 2131165313;
	public static int design_ic_visibility = 2131165314;
	public static int design_ic_visibility_off = 2131165315;
	public static int design_password_eye = 2131165316;
	public static int design_snackbar_background = 2131165317;
	public static int dma = 2131165318;
	public static int dma_btn_shutter = 2131165319;
	public static int dma_btn_shutter_default = 2131165320;
	public static int dma_btn_shutter_pressed = 2131165321;
	public static int dma_btn_shutter_video = 2131165322;
	public static int dma_btn_shutter_video_default = 2131165323;
	public static int dma_btn_shutter_video_pressed = 2131165324;
	public static int dma_btn_shutter_video_recording = 2131165325;
	/**
	 * Declaration order, not name order, sets each value. This field sits between
	 * dma_btn_shutter_video_recording and dma_hotzone_panel_short and so takes the next id in
	 * line, 2131165326, even though its name would sort after the latter.
	 */
	public static int dma_norririx_ic_launcher = 2131165326;
	public static int dma_hotzone_panel_short = 2131165327;
	public static int dma_ic_launcher_lucy = 2131165328;
	public static int dma_ic_menu_edit = 2131165329;
	public static int dma_ic_stat_notify_lucy = 2131165330;
	public static int dma_map_my_loc = 2131165331;
	public static int dma_map_pin = 2131165332;
	public static int dma_notification = 2131165333;
	public static int dma_notification_new = 2131165334;
	public static int dma_transparent_icon = 2131165335;
	public static int document = 2131165336;
	public static int document_gray = 2131165337;
	public static int dot = 2131165338;
	public static int double_date_picker_button_background_selector = 2131165339;
	public static int double_date_picker_button_background_selector_ios = 2131165340;
	public static int folder = 2131165341;
	public static int googleg_disabled_color_18 = 2131165342;
	public static int googleg_standard_color_18 = 2131165343;
	/**
	 * The fourteen ic_ fields from here through ic_trash_blue span 2131165344 to 2131165357.
	 * ic_logo and ic_logo_digitalcall sit next to each other at 2131165350 and 2131165351 but
	 * remain separate ids.
	 */
	public static int ic_action_hangup = 2131165344;
	public static int ic_arrow_down_24dp = 2131165345;
	public static int ic_back = 2131165346;
	public static int ic_btn_back = 2131165347;
	public static int ic_circle_bg = 2131165348;
	public static int ic_digitalcall = 2131165349;
	public static int ic_logo = 2131165350;
	public static int ic_logo_digitalcall = 2131165351;
	public static int ic_mtrl_checked_circle = 2131165352;
	public static int ic_mtrl_chip_checked_black = 2131165353;
	public static int ic_mtrl_chip_checked_circle = 2131165354;
	public static int ic_mtrl_chip_close_circle = 2131165355;
	public static int ic_search_profile = 2131165356;
	public static int ic_trash_blue = 2131165357;
	public static int incoming_drop_notif_large_icon = 2131165358;
	public static int incoming_drop_notif_small_icon = 2131165359;
	public static int launch_drawable = 2131165360;
	public static int mtrl_clear_text_button = 2131165361;
	public static int mtrl_popupmenu_background = 2131165362;
	public static int mtrl_popupmenu_background_dark = 2131165363;
	public static int mtrl_tabs_default_indicator = 2131165364;
	public static int navigation_empty_icon = 2131165365;
	public static int no = 2131165366;
	/**
	 * The twelve fields from here through notify_panel_notification_icon_bg take 2131165367 to
	 * 2131165378, with the _low, _normal and _pressed forms each given their own value.
	 */
	public static int notification_action_background = 2131165367;
	public static int notification_bg = 2131165368;
	public static int notification_bg_low = 2131165369;
	public static int notification_bg_low_normal = 2131165370;
	public static int notification_bg_low_pressed = 2131165371;
	public static int notification_bg_normal = 2131165372;
	public static int notification_bg_normal_pressed = 2131165373;
	public static int notification_icon_background = 2131165374;
	public static int notification_template_icon_bg = 2131165375;
	public static int notification_template_icon_low_bg = 2131165376;
	public static int notification_tile_bg = 2131165377;
	public static int notify_panel_notification_icon_bg = 2131165378;
	public static int preference_list_divider_material = 2131165379;
	public static int share_dialog_bg_bottom_part = 2131165380;
	public static int share_dialog_bg_top_part = 2131165381;
	public static int tick = 2131165382;
	public static int tooltip_frame_dark = 2131165383;
	public static int tooltip_frame_light = 2131165384;
	public static int xiaomi_restriction_notification_large_icon = 2131165385;
	/**
	 * Highest value in the class, 2131165386 = 2131165190 + 196. The lowest id in LayoutIds,
	 * 2131427328, lies 261942 above it, so among the values shown a number between 2131165190 and
	 * 2131165386 is a drawable id and never a layout id.
	 */
	public static int xiaomi_restriction_notification_small_icon = 2131165386;
}
