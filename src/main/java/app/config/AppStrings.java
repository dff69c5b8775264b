/*
 * Holds fixed integer string resource ids that DialogUtils passes to getString and setText. Each
 * value must equal the id the build assigned to the named string. Otherwise a lookup returns a
 * different string or throws Resources.NotFoundException.
 */
package app.config;

/**
 * IDs de recursos string.
 */
public final class AppStrings {
    public static int all_apps = 0x7f0f0100;
    public static int favorites_apps = 0x7f0f0101;
    public static int confirm_phone_is_correct_text = 0x7f0f0102;
    public static int verification_info_below_input = 0x7f0f0103;
    public static int error_during_phone_verification = 0x7f0f0104;
    public static int no_sms_service_was_found = 0x7f0f0105;
    public static int error_too_many_sms_requests = 0x7f0f0106;
    public static int incorrect_otp = 0x7f0f0107;
    public static int otp_expired = 0x7f0f0108;
    public static int link_copied_please_open_in_external_browser = 0x7f0f0109;
    public static int copied = 0x7f0f010a;
    /**
     * Both Huawei autostart texts are read through getHtmlText, so they may contain HTML markup
     * that renders as formatting.
     */
    public static int huawei_autostart_rationale_off = 0x7f0f010b;
    public static int huawei_autostart_rationale_on = 0x7f0f010c;
    public static int tv_pr_disclosure2 = 0x7f0f010d;
    public static int privacy_policy_in_tv_disclosure2 = 0x7f0f010e;
    public static int terms_of_service_in_tv_disclosure2 = 0x7f0f010f;
    public static int tv_pr_disclosure6 = 0x7f0f0110;
    public static int privacy_policy_in_tv_disclosure6 = 0x7f0f0111;
    public static int tvAboveAgree = 0x7f0f0112;
    public static int privacy_policy_in_tvAboveAgree = 0x7f0f0113;
    public static int terms_of_service_in_tvAboveAgree = 0x7f0f0114;
    public static int app_name = 0x7f0f0115;
    public static int activity_maps_send_position = 0x7f0f0116;
    public static int fragment_edit_address_street = 0x7f0f0117;
    public static int fragment_edit_address_number = 0x7f0f0118;
    public static int fragment_dialog_no_location_access_cancel = 0x7f0f0119;
    public static int fragment_dialog_no_location_access_enable = 0x7f0f011a;
    public static int fragment_dialog_no_location_access_text = 0x7f0f011b;
    public static int fragment_dialog_no_location_access_title = 0x7f0f011c;
}
