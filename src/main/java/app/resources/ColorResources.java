/*
 * Holds a table of named int values as public static fields of a final class with no methods, so
 * callers read each value directly by field name and nothing is computed at run time. Down the
 * class, values rise strictly with each field, so no two fields share a value. Names are in
 * character order, and some paired groups keep a fixed numeric offset between partners. The fields
 * are not final, so they are not constant expressions: other classes read the current field value
 * rather than a copy fixed when they were compiled.
 */
package app.resources;

/**
 * Because every field is static and mutable, an assignment anywhere changes the value seen by all
 * readers in the same class loader. These fields also cannot serve as case labels in a switch,
 * which needs compile-time constants.
 */
public final class ColorResources {
  /**
   * Where a name ending in _dark is directly followed by the same name ending in _light, the light
   * value is exactly one more, as here with 2131034112 and 2131034113. Code that derives one from
   * the other by adding one depends on that adjacency holding.
   */
  public static int  abc_background_cache_hint_selector_material_dark = 2131034112;
  public static int  abc_background_cache_hint_selector_material_light = 2131034113;
  public static int  abc_btn_colored_borderless_text_material = 2131034114;
  public static int  abc_btn_colored_text_material = 2131034115;
  public static int  abc_color_highlight_material = 2131034116;
  /**
   * Values are not contiguous: after 2131034116 the next field holds 2131034119, so 2131034117 and
   * 2131034118 belong to no field here. A loop from the lowest to the highest value would
   * therefore reach numbers with no matching name.
   */
  public static int  abc_hint_foreground_material_dark = 2131034119;
  public static int  abc_hint_foreground_material_light = 2131034120;
  public static int  abc_primary_text_disable_only_material_dark = 2131034121;
  public static int  abc_primary_text_disable_only_material_light = 2131034122;
  public static int  abc_primary_text_material_dark = 2131034123;
  public static int  abc_primary_text_material_light = 2131034124;
  public static int  abc_search_url_text = 2131034125;
  public static int  abc_search_url_text_normal = 2131034126;
  public static int  abc_search_url_text_pressed = 2131034127;
  public static int  abc_search_url_text_selected = 2131034128;
  public static int  abc_secondary_text_material_dark = 2131034129;
  public static int  abc_secondary_text_material_light = 2131034130;
  public static int  abc_tint_btn_checkable = 2131034131;
  public static int  abc_tint_default = 2131034132;
  public static int  abc_tint_edittext = 2131034133;
  public static int  abc_tint_seek_thumb = 2131034134;
  public static int  abc_tint_spinner = 2131034135;
  public static int  abc_tint_switch_track = 2131034136;
  /**
   * The accent pair follows the same plus-one rule, 2131034137 for dark and 2131034138 for light,
   * after a gap that skips 2131034139 and 2131034140.
   */
  public static int  accent_material_dark = 2131034137;
  public static int  accent_material_light = 2131034138;
  public static int  background_floating_material_dark = 2131034141;
  public static int  background_floating_material_light = 2131034142;
  public static int  background_material_dark = 2131034143;
  public static int  background_material_light = 2131034144;
  public static int  bright_foreground_disabled_material_dark = 2131034146;
  public static int  bright_foreground_disabled_material_light = 2131034147;
  public static int  bright_foreground_inverse_material_dark = 2131034148;
  public static int  bright_foreground_inverse_material_light = 2131034149;
  public static int  bright_foreground_material_dark = 2131034150;
  public static int  bright_foreground_material_light = 2131034151;
  public static int  button_material_dark = 2131034154;
  public static int  button_material_light = 2131034155;
  /**
   * Here the pairing is by position rather than suffix: cardview_dark_background is 2131034157 and
   * cardview_light_background is 2131034158, still one apart.
   */
  public static int  cardview_dark_background = 2131034157;
  public static int  cardview_light_background = 2131034158;
  public static int  cardview_shadow_end_color = 2131034159;
  public static int  cardview_shadow_start_color = 2131034160;
  /**
   * A wider gap sits just before this field: 2131034160 is followed by 2131034180, so nineteen
   * values in between have no field in this class.
   */
  public static int  design_bottom_navigation_shadow_color = 2131034180;
  public static int  design_box_stroke_color = 2131034181;
  /**
   * The thirteen design_dark_default_color_ fields run from 2131034182 to 2131034194 in the same
   * suffix order as the thirteen design_default_color_ fields from 2131034195 to 2131034207. Each
   * dark entry is therefore its plain partner minus 13, for example background 2131034182 against
   * 2131034195, and adding or removing an entry in either run breaks that offset.
   */
  public static int  design_dark_default_color_background = 2131034182;
  public static int  design_dark_default_color_error = 2131034183;
  public static int  design_dark_default_color_on_background = 2131034184;
  public static int  design_dark_default_color_on_error = 2131034185;
  public static int  design_dark_default_color_on_primary = 2131034186;
  public static int  design_dark_default_color_on_secondary = 2131034187;
  public static int  design_dark_default_color_on_surface = 2131034188;
  public static int  design_dark_default_color_primary = 2131034189;
  public static int  design_dark_default_color_primary_dark = 2131034190;
  public static int  design_dark_default_color_primary_variant = 2131034191;
  public static int  design_dark_default_color_secondary = 2131034192;
  public static int  design_dark_default_color_secondary_variant = 2131034193;
  public static int  design_dark_default_color_surface = 2131034194;
  /**
   * First of the plain run that pairs with the dark run above; surface, the last in both runs,
   * sits at 2131034207 here and 2131034194 there.
   */
  public static int  design_default_color_background = 2131034195;
  public static int  design_default_color_error = 2131034196;
  public static int  design_default_color_on_background = 2131034197;
  public static int  design_default_color_on_error = 2131034198;
  public static int  design_default_color_on_primary = 2131034199;
  public static int  design_default_color_on_secondary = 2131034200;
  public static int  design_default_color_on_surface = 2131034201;
  public static int  design_default_color_primary = 2131034202;
  public static int  design_default_color_primary_dark = 2131034203;
  public static int  design_default_color_primary_variant = 2131034204;
  public static int  design_default_color_secondary = 2131034205;
  public static int  design_default_color_secondary_variant = 2131034206;
  public static int  design_default_color_surface = 2131034207;
  public static int  design_error = 2131034208;
  public static int  design_fab_shadow_end_color = 2131034209;
  public static int  design_fab_shadow_mid_color = 2131034210;
  public static int  design_fab_shadow_start_color = 2131034211;
  public static int  design_fab_stroke_end_inner_color = 2131034212;
  public static int  design_fab_stroke_end_outer_color = 2131034213;
  public static int  design_fab_stroke_top_inner_color = 2131034214;
  public static int  design_fab_stroke_top_outer_color = 2131034215;
  public static int  design_icon_tint = 2131034216;
  public static int  design_snackbar_background_color = 2131034217;
  /**
   * The dim pairs, 2131034220 and 2131034221 for disabled and 2131034222 and 2131034223 for
   * normal, again keep light one above dark.
   */
  public static int  dim_foreground_disabled_material_dark = 2131034220;
  public static int  dim_foreground_disabled_material_light = 2131034221;
  public static int  dim_foreground_material_dark = 2131034222;
  public static int  dim_foreground_material_light = 2131034223;
  public static int  error_color_material_dark = 2131034227;
  public static int  error_color_material_light = 2131034228;
  public static int  foreground_material_dark = 2131034229;
  public static int  foreground_material_light = 2131034230;
  public static int  highlighted_text_material_dark = 2131034232;
  public static int  highlighted_text_material_light = 2131034233;
  public static int  material_blue_grey_800 = 2131034236;
  public static int  material_blue_grey_900 = 2131034237;
  public static int  material_blue_grey_950 = 2131034238;
  public static int  material_deep_teal_200 = 2131034239;
  public static int  material_deep_teal_500 = 2131034240;
  public static int  material_grey_100 = 2131034241;
  public static int  material_grey_300 = 2131034242;
  /**
   * Ordering is by characters, not by number: grey_50 comes after grey_300 because the character 5
   * sorts after 3, and its value 2131034243 still rises in step with that order.
   */
  public static int  material_grey_50 = 2131034243;
  public static int  material_grey_600 = 2131034244;
  public static int  material_grey_800 = 2131034245;
  public static int  material_grey_850 = 2131034246;
  public static int  material_grey_900 = 2131034247;
  /**
   * The mtrl_ group fills one unbroken run of values, from 2131034248 here to 2131034302 at the
   * last textinput field, with no skipped numbers.
   */
  public static int  mtrl_bottom_nav_colored_item_tint = 2131034248;
  public static int  mtrl_bottom_nav_colored_ripple_color = 2131034249;
  public static int  mtrl_bottom_nav_item_tint = 2131034250;
  public static int  mtrl_bottom_nav_ripple_color = 2131034251;
  public static int  mtrl_btn_bg_color_selector = 2131034252;
  public static int  mtrl_btn_ripple_color = 2131034253;
  public static int  mtrl_btn_stroke_color_selector = 2131034254;
  public static int  mtrl_btn_text_btn_bg_color_selector = 2131034255;
  public static int  mtrl_btn_text_btn_ripple_color = 2131034256;
  public static int  mtrl_btn_text_color_disabled = 2131034257;
  public static int  mtrl_btn_text_color_selector = 2131034258;
  public static int  mtrl_btn_transparent_bg_color = 2131034259;
  public static int  mtrl_card_view_foreground = 2131034260;
  public static int  mtrl_card_view_ripple = 2131034261;
  public static int  mtrl_chip_background_color = 2131034262;
  public static int  mtrl_chip_close_icon_tint = 2131034263;
  public static int  mtrl_chip_ripple_color = 2131034264;
  public static int  mtrl_chip_surface_color = 2131034265;
  public static int  mtrl_chip_text_color = 2131034266;
  /**
   * The six mtrl_dark_on_ fields, 2131034267 to 2131034272, mirror the six mtrl_on_ fields,
   * 2131034282 to 2131034287, in the same order. Each dark entry is its plain partner minus 15,
   * for example on_primary_disabled at 2131034267 against 2131034282.
   */
  public static int  mtrl_dark_on_primary_disabled = 2131034267;
  public static int  mtrl_dark_on_primary_emphasis_high_type = 2131034268;
  public static int  mtrl_dark_on_primary_emphasis_medium = 2131034269;
  public static int  mtrl_dark_on_surface_disabled = 2131034270;
  public static int  mtrl_dark_on_surface_emphasis_high_type = 2131034271;
  public static int  mtrl_dark_on_surface_emphasis_medium = 2131034272;
  public static int  mtrl_error = 2131034273;
  public static int  mtrl_extended_fab_bg_color_selector = 2131034274;
  public static int  mtrl_extended_fab_ripple_color = 2131034275;
  public static int  mtrl_extended_fab_text_color_selector = 2131034276;
  public static int  mtrl_fab_ripple_color = 2131034277;
  public static int  mtrl_filled_background_color = 2131034278;
  public static int  mtrl_filled_icon_tint = 2131034279;
  public static int  mtrl_filled_stroke_color = 2131034280;
  public static int  mtrl_indicator_text_color = 2131034281;
  /**
   * Plain partner of the mtrl_dark_on_ run above; on_surface_emphasis_medium is 2131034287 here
   * against 2131034272 in the dark run.
   */
  public static int  mtrl_on_primary_disabled = 2131034282;
  public static int  mtrl_on_primary_emphasis_high_type = 2131034283;
  public static int  mtrl_on_primary_emphasis_medium = 2131034284;
  public static int  mtrl_on_surface_disabled = 2131034285;
  public static int  mtrl_on_surface_emphasis_high_type = 2131034286;
  public static int  mtrl_on_surface_emphasis_medium = 2131034287;
  public static int  mtrl_outlined_icon_tint = 2131034288;
  public static int  mtrl_outlined_stroke_color = 2131034289;
  public static int  mtrl_popupmenu_overlay_color = 2131034290;
  public static int  mtrl_scrim_color = 2131034291;
  public static int  mtrl_tabs_colored_ripple_color = 2131034292;
  public static int  mtrl_tabs_icon_color_selector = 2131034293;
  public static int  mtrl_tabs_icon_color_selector_colored = 2131034294;
  public static int  mtrl_tabs_legacy_text_color_selector = 2131034295;
  public static int  mtrl_tabs_ripple_color = 2131034296;
  public static int  mtrl_text_btn_text_color_selector = 2131034297;
  public static int  mtrl_textinput_default_box_stroke_color = 2131034298;
  public static int  mtrl_textinput_disabled_color = 2131034299;
  public static int  mtrl_textinput_filled_box_default_background_color = 2131034300;
  public static int  mtrl_textinput_focused_box_stroke_color = 2131034301;
  public static int  mtrl_textinput_hovered_box_stroke_color = 2131034302;
  /**
   * The two notification fields close a run at 2131034304, and the next field starts at
   * 2131034314, leaving nine values in between unassigned.
   */
  public static int  notification_action_color_filter = 2131034303;
  public static int  notification_icon_bg_color = 2131034304;
  /**
   * From here to the end, each _dark field is again followed by its _light partner at one more.
   * The pairs are primary_dark at 2131034314 and 2131034315, primary at 2131034316 and 2131034317,
   * and ripple at 2131034322 and 2131034323.
   */
  public static int  primary_dark_material_dark = 2131034314;
  public static int  primary_dark_material_light = 2131034315;
  public static int  primary_material_dark = 2131034316;
  public static int  primary_material_light = 2131034317;
  public static int  primary_text_default_material_dark = 2131034318;
  public static int  primary_text_default_material_light = 2131034319;
  public static int  primary_text_disabled_material_dark = 2131034320;
  public static int  primary_text_disabled_material_light = 2131034321;
  public static int  ripple_material_dark = 2131034322;
  public static int  ripple_material_light = 2131034323;
  public static int  secondary_text_default_material_dark = 2131034326;
  public static int  secondary_text_default_material_light = 2131034327;
  public static int  secondary_text_disabled_material_dark = 2131034328;
  public static int  secondary_text_disabled_material_light = 2131034329;
  /**
   * Three switch thumb pairs occupy 2131034334 to 2131034339 in dark and light order, with the
   * plain pair placed last because normal sorts after disabled and material.
   */
  public static int  switch_thumb_disabled_material_dark = 2131034334;
  public static int  switch_thumb_disabled_material_light = 2131034335;
  public static int  switch_thumb_material_dark = 2131034336;
  public static int  switch_thumb_material_light = 2131034337;
  public static int  switch_thumb_normal_material_dark = 2131034338;
  public static int  switch_thumb_normal_material_light = 2131034339;
  /**
   * The tooltip pair holds the two highest values in the class, 2131034341 and 2131034342, so any
   * range check over these fields ends at 2131034342.
   */
  public static int  tooltip_background_dark = 2131034341;
  public static int  tooltip_background_light = 2131034342;
}
