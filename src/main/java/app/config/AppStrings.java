package app.config;

public final class AppStrings {
    public static int app_name = 0x7f100000;
    public static int activity_maps_send_position = 0x7f100001;
    public static int fragment_edit_address_street = 0x7f100002;
    public static int fragment_edit_address_number = 0x7f100003;
    public static int fragment_dialog_no_location_access_cancel = 0x7f100004;
    public static int fragment_dialog_no_location_access_enable = 0x7f100005;
    public static int fragment_dialog_no_location_access_text = 0x7f100006;
    public static int fragment_dialog_no_location_access_title = 0x7f100007;
}
