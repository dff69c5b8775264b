/*
 * Holds one integer id per layout name as public static int fields of a final class with no
 * methods; callers read a field such as LayoutIds.custom_dialog to get the number. The 141 values
 * run without gaps from 2131427328 to 2131427468, one step per declared field, so no two layout
 * names share an id. None of them falls in the DrawableIds range of 2131165190 to 2131165386, so a
 * layout id and a drawable id shown here are never equal. As in DrawableIds, the fields are static
 * and not final, so there is one shared copy and reads happen at run time.
 */
package app.config;

/**
 * IDs de recursos layout.
 */
public final class LayoutIds {
	/**
	 * Base of the run: each field is 2131427328 plus the count of fields declared before it, so
	 * abc_action_mode_bar, fourth after this one, holds 2131427328 + 4 = 2131427332.
	 */
	public static int abc_action_bar_title_item = 2131427328;
	public static int abc_action_bar_up_container = 2131427329;
	public static int abc_action_menu_item_layout = 2131427330;
	public static int abc_action_menu_layout = 2131427331;
	public static int abc_action_mode_bar = 2131427332;
	public static int abc_action_mode_close_item_material = 2131427333;
	public static int abc_activity_chooser_view = 2131427334;
	public static int abc_activity_chooser_view_list_item = 2131427335;
	public static int abc_alert_dialog_button_bar_material = 2131427336;
	public static int abc_alert_dialog_material = 2131427337;
	public static int abc_alert_dialog_title_material = 2131427338;
	public static int abc_cascading_menu_item_layout = 2131427339;
	public static int abc_dialog_title_material = 2131427340;
	public static int abc_expanded_menu_layout = 2131427341;
	public static int abc_list_menu_item_checkbox = 2131427342;
	public static int abc_list_menu_item_icon = 2131427343;
	public static int abc_list_menu_item_layout = 2131427344;
	public static int abc_list_menu_item_radio = 2131427345;
	public static int abc_popup_menu_header_item_layout = 2131427346;
	public static int abc_popup_menu_item_layout = 2131427347;
	public static int abc_screen_content_include = 2131427348;
	public static int abc_screen_simple = 2131427349;
	public static int abc_screen_simple_overlay_action_mode = 2131427350;
	public static int abc_screen_toolbar = 2131427351;
	public static int abc_search_dropdown_item_icons_2line = 2131427352;
	public static int abc_search_view = 2131427353;
	public static int abc_select_dialog_material = 2131427354;
	public static int abc_tooltip = 2131427355;
	/**
	 * The four activity_ fields take 2131427356 to 2131427359, right after abc_tooltip at
	 * 2131427355, so the switch to unprefixed names leaves no gap in the numbering.
	 */
	public static int activity_camera = 2131427356;
	public static int activity_profiles = 2131427357;
	public static int activity_simple_web_view = 2131427358;
	public static int activity_welcome_digital_call = 2131427359;
	/**
	 * Each picker layout is followed by its _bottom_sheet companion at the next id: 2131427360
	 * then 2131427361, and 2131427362 then 2131427363. The two fields in each pair are distinct
	 * ids, so one cannot be read in place of the other.
	 */
	public static int bottom_sheet_double_picker = 2131427360;
	public static int bottom_sheet_double_picker_bottom_sheet = 2131427361;
	public static int bottom_sheet_picker = 2131427362;
	public static int bottom_sheet_picker_bottom_sheet = 2131427363;
	public static int card_fill_phone = 2131427364;
	public static int card_verification = 2131427365;
	public static int crop_image_activity = 2131427366;
	public static int crop_image_view = 2131427367;
	public static int custom_dialog = 2131427368;
	public static int daidalos_file_chooser = 2131427369;
	public static int daidalos_file_item = 2131427370;
	public static int design_bottom_navigation_item = 2131427371;
	public static int design_bottom_sheet_dialog = 2131427372;
	public static int design_layout_snackbar = 2131427373;
	public static int design_layout_snackbar_include = 2131427374;
	public static int design_layout_tab_icon = 2131427375;
	public static int design_layout_tab_text = 2131427376;
	public static int design_menu_item_action_area = 2131427377;
	public static int design_navigation_item = 2131427378;
	public static int design_navigation_item_header = 2131427379;
	public static int design_navigation_item_separator = 2131427380;
	public static int design_navigation_item_subheader = 2131427381;
	public static int design_navigation_menu = 2131427382;
	public static int design_navigation_menu_item = 2131427383;
	public static int design_text_input_end_icon = 2131427384;
	public static int design_text_input_start_icon = 2131427385;
	/**
	 * The ten dma_ fields from here through dma_webview hold 2131427386 to 2131427395, that is
	 * 2131427328 + 58 through 2131427328 + 67.
	 */
	public static int dma_about = 2131427386;
	public static int dma_activity_import_profiles = 2131427387;
	public static int dma_activity_maps = 2131427388;
	public static int dma_activity_maps_bottom_panel = 2131427389;
	public static int dma_button_panel = 2131427390;
	public static int dma_capture_base_activity = 2131427391;
	public static int dma_fragment_dialog_no_location_access = 2131427392;
	public static int dma_fragment_edit_address = 2131427393;
	public static int dma_maps_popup_layout = 2131427394;
	public static int dma_webview = 2131427395;
	public static int expand_button = 2131427396;
	public static int fragment_camera2_basic = 2131427397;
	public static int fragment_confirm_verification_code = 2131427398;
	public static int fragment_profiles = 2131427399;
	public static int image_frame = 2131427400;
	public static int item_country = 2131427401;
	/**
	 * The fourteen layout_ fields from here through the restrictions rationale entry take
	 * 2131427402 to 2131427415. The dialog variants ok_cancel and yes_no sit at 2131427407 and
	 * 2131427408 as separate ids.
	 */
	public static int layout_add_phone_field = 2131427402;
	public static int layout_agree_button = 2131427403;
	public static int layout_custom_search_bar = 2131427404;
	public static int layout_dialog_countries_list = 2131427405;
	public static int layout_dialog_huawei_autostart = 2131427406;
	public static int layout_dialog_ok_cancel = 2131427407;
	public static int layout_dialog_yes_no = 2131427408;
	public static int layout_fill_custom_data = 2131427409;
	public static int layout_fill_phonenumber_popup = 2131427410;
	public static int layout_fill_profile_name_popup = 2131427411;
	public static int layout_profile_item = 2131427412;
	public static int layout_toolbar_application_name = 2131427413;
	public static int layout_welcome = 2131427414;
	public static int layout_xiaomi_restrictions_rationale = 2131427415;
	/**
	 * The thirteen mtrl_ fields from here through mtrl_layout_snackbar_include span 2131427416 to
	 * 2131427428. mtrl_layout_snackbar and design_layout_snackbar share a name ending but not a
	 * value, 2131427427 against 2131427373.
	 */
	public static int mtrl_alert_dialog = 2131427416;
	public static int mtrl_alert_dialog_actions = 2131427417;
	public static int mtrl_alert_dialog_title = 2131427418;
	public static int mtrl_alert_select_dialog_item = 2131427419;
	public static int mtrl_alert_select_dialog_multichoice = 2131427420;
	public static int mtrl_alert_select_dialog_singlechoice = 2131427421;
	public static int mtrl_date_picker_actions = 2131427422;
	public static int mtrl_date_picker_calendar_days = 2131427423;
	public static int mtrl_date_picker_calendar_days_header = 2131427424;
	public static int mtrl_date_picker_dialog = 2131427425;
	public static int mtrl_date_picker_header = 2131427426;
	public static int mtrl_layout_snackbar = 2131427427;
	public static int mtrl_layout_snackbar_include = 2131427428;
	/**
	 * The fifteen notification_ fields from here through notification_template_part_time hold
	 * 2131427429 to 2131427443, with each media, custom and narrow form given its own id.
	 */
	public static int notification_action = 2131427429;
	public static int notification_action_tombstone = 2131427430;
	public static int notification_media_action = 2131427431;
	public static int notification_media_cancel_action = 2131427432;
	public static int notification_template_big_media = 2131427433;
	public static int notification_template_big_media_custom = 2131427434;
	public static int notification_template_big_media_narrow = 2131427435;
	public static int notification_template_big_media_narrow_custom = 2131427436;
	public static int notification_template_custom_big = 2131427437;
	public static int notification_template_icon_group = 2131427438;
	public static int notification_template_lines_media = 2131427439;
	public static int notification_template_media = 2131427440;
	public static int notification_template_media_custom = 2131427441;
	public static int notification_template_part_chronometer = 2131427442;
	public static int notification_template_part_time = 2131427443;
	/**
	 * The sixteen preference fields from here through preference_widget_switch_compat take
	 * 2131427444 to 2131427459. The plain and _material forms, such as preference at 2131427444
	 * and preference_material at 2131427453, are not adjacent, so neither can be found from the
	 * other by a fixed offset.
	 */
	public static int preference = 2131427444;
	public static int preference_category = 2131427445;
	public static int preference_category_material = 2131427446;
	public static int preference_dialog_edittext = 2131427447;
	public static int preference_dropdown = 2131427448;
	public static int preference_dropdown_material = 2131427449;
	public static int preference_information = 2131427450;
	public static int preference_information_material = 2131427451;
	public static int preference_list_fragment = 2131427452;
	public static int preference_material = 2131427453;
	public static int preference_recyclerview = 2131427454;
	public static int preference_widget_checkbox = 2131427455;
	public static int preference_widget_seekbar = 2131427456;
	public static int preference_widget_seekbar_material = 2131427457;
	public static int preference_widget_switch = 2131427458;
	public static int preference_widget_switch_compat = 2131427459;
	public static int sd_fab_with_label_view = 2131427460;
	public static int select_dialog_item_material = 2131427461;
	public static int select_dialog_multichoice_material = 2131427462;
	public static int select_dialog_singlechoice_material = 2131427463;
	public static int settings_activity = 2131427464;
	public static int single_day_picker = 2131427465;
	public static int support_simple_spinner_dropdown_item = 2131427466;
	public static int test_action_chip = 2131427467;
	/**
	 * Highest value in the class, 2131427468 = 2131427328 + 140; a value above this matches no
	 * shown layout field.
	 */
	public static int test_reflow_chipgroup = 2131427468;
}
