package app.resources;

/**
 * Ids rise in the same order as the names sorted by character code, but not contiguously:
 * 2130837507 through 2130837512 are skipped after design_fab_show_motion_spec, so an id cannot be
 * worked out from a field's position.
 */
public final class AnimatorResources {
  /**
   * Static but not final, so these are not constant expressions: they cannot be switch case
   * labels, and callers read them at run time.
   */
  public static int  design_appbar_state_list_animator = 2130837504;
  	/**<p>item name: design_fab_hide_motion_spec
	    */
		public static int  design_fab_hide_motion_spec =  2130837505;
	
  	/**<p>item name: design_fab_show_motion_spec
	    */
		public static int  design_fab_show_motion_spec =  2130837506;
	
  	/**<p>item name: mtrl_btn_state_list_anim
	    */
		public static int  mtrl_btn_state_list_anim =  2130837513;
	
  	/**<p>item name: mtrl_btn_unelevated_state_list_anim
	    */
		public static int  mtrl_btn_unelevated_state_list_anim =  2130837514;
	
  	/**<p>item name: mtrl_card_state_list_anim
	    */
		public static int  mtrl_card_state_list_anim =  2130837515;
	
  	/**<p>item name: mtrl_chip_state_list_anim
	    */
		public static int  mtrl_chip_state_list_anim =  2130837516;
	
  	/**<p>item name: mtrl_extended_fab_extend_motion_spec
	    */
		public static int  mtrl_extended_fab_extend_motion_spec =  2130837517;
	
  	/**<p>item name: mtrl_extended_fab_hide_motion_spec
	    */
		public static int  mtrl_extended_fab_hide_motion_spec =  2130837518;
	
  	/**<p>item name: mtrl_extended_fab_show_motion_spec
	    */
		public static int  mtrl_extended_fab_show_motion_spec =  2130837519;
	
  	/**<p>item name: mtrl_extended_fab_shrink_motion_spec
	    */
		public static int  mtrl_extended_fab_shrink_motion_spec =  2130837520;
	
  	/**<p>item name: mtrl_extended_fab_state_list_animator
	    */
		public static int  mtrl_extended_fab_state_list_animator =  2130837521;
	
  	/**<p>item name: mtrl_fab_hide_motion_spec
	    */
		public static int  mtrl_fab_hide_motion_spec =  2130837522;
	
  	/**<p>item name: mtrl_fab_show_motion_spec
	    */
		public static int  mtrl_fab_show_motion_spec =  2130837523;
	
  	/**<p>item name: mtrl_fab_transformation_sheet_collapse_spec
	    */
		public static int  mtrl_fab_transformation_sheet_collapse_spec =  2130837524;
	
  	/**<p>item name: mtrl_fab_transformation_sheet_expand_spec
	    */
		public static int  mtrl_fab_transformation_sheet_expand_spec =  2130837525;

}
