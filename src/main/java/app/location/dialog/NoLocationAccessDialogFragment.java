/*
 * Shows a title-less dialog telling the user that location access is off, with a cancel button and
 * an enable button. onAttach stores the host activity as a NoLocationAccessListener, and
 * onCreateDialog removes the window title. onViewCreated reads colours, text sizes and texts from
 * an optional nested config bundle, fills unset texts from locale-specific resources, and styles
 * the title, message, divider lines and both buttons. Each button gets a grey pressed-state
 * background. Cancel only cancels the dialog, while enable cancels it and then calls
 * onEnableClicked on the listener.
 */
package app.location.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.config.LayoutIds;
import app.config.AppStrings;
import app.config.ViewIds;

import org.mbte.norririx.util.StringsUtil;

/**
 * The dialog to be shown when location access is disabled.
 * The dialog has two buttons: (1) enable position (2) cancel.
 */
public class NoLocationAccessDialogFragment extends DialogFragment {

    /**
     * The host activity implements this; onAttach casts the activity to it, so an activity that
     * does not implement it fails with a ClassCastException on attach.
     */
    public interface NoLocationAccessListener {

        void onEnableClicked();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is set on the window, so the title is
        // removed here, on the freshly built dialog, before the fragment's view is placed in it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Set in onAttach and read only by the enable button's click handler.
     */
    public NoLocationAccessListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.dma_fragment_dialog_no_location_access, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These defaults apply only when there are no arguments or no ARG_BUNDLE_CONFIG bundle;
        // once that bundle exists, every read below replaces its default with the bundle's value.
        String mapProfile = null;
        String mapPopupTitleBackground = "#EBEBEB";
        String mapPopupTitleTextColor = "#2D80C2";
        int mapPopupTitleTextSize = 22;
        String mapPopupTextBackground = "#FFFFFF";
        String mapPopupTextTextColor = "#E7E7E7";
        int mapPopupTextTextSize = 22;
        String mapPopupTextHorLineColor = "#F1B520";
        String mapPopupTextVerLineColor = "#F1B520";
        String mapPopupButtonCancelText = null;
        String mapPopupButtonEnableText = null;
        String mapPopupButtonCancelBackground = "#FFFFFF";
        String mapPopupButtonCancelTextColor = "#7F7F7F";
        int mapPopupButtonCancelTextSize = 22;
        String mapPopupButtonEnableBackground = "#FFFFFF";
        String mapPopupButtonEnableTextColor = "#1F1F1F";
        int mapPopupButtonEnableTextSize = 22;
        String mapPopupText = null;
        String mapPopupTitle = null;

        String locale = null;

        // Both checks are needed: a dialog created without arguments has getArguments() null, and
        // arguments may lack the nested config bundle.
        if (getArguments() != null && getArguments().getBundle("ARG_BUNDLE_CONFIG") != null) {
            Bundle bundleConfig = getArguments().getBundle("ARG_BUNDLE_CONFIG");

            locale = bundleConfig.getString("locale");

            mapProfile = bundleConfig.getString("map-profile");
            mapPopupTitleBackground = bundleConfig.getString("map-popup-title-background");
            mapPopupTitleTextColor = bundleConfig.getString("map-popup-title-color");
            mapPopupTitleTextSize = bundleConfig.getInt("map-popup-title-size");
            mapPopupTextBackground = bundleConfig.getString("map-popup-text-background");
            mapPopupTextTextColor = bundleConfig.getString("map-popup-text-color");
            mapPopupTextTextSize = bundleConfig.getInt("map-popup-text-size");
            mapPopupTextHorLineColor = bundleConfig.getString("map-popup-hor-line-color");
            mapPopupTextVerLineColor = bundleConfig.getString("map-popup-ver-line-color");
            // Each text follows the same order: an explicit config value wins; the localized
            // resource is used only when that key is missing and a locale is set; otherwise the
            // text stays null and the view shows nothing.
            mapPopupButtonCancelText = bundleConfig.getString("map-popup-button-cancel-text");

            // if there is no value set for cancel text and a locale is given,
            // get the localized string for the cancel button
            if (mapPopupButtonCancelText == null && locale != null) {
                mapPopupButtonCancelText = StringsUtil.getStringByLocale(getActivity(), AppStrings.fragment_dialog_no_location_access_cancel, locale);
            }

            mapPopupButtonCancelBackground = bundleConfig.getString("map-popup-button-cancel-background");
            mapPopupButtonCancelTextColor = bundleConfig.getString("map-popup-button-cancel-color");
            mapPopupButtonCancelTextSize = bundleConfig.getInt("map-popup-button-cancel-size");
            mapPopupButtonEnableText = bundleConfig.getString("map-popup-button-enable-text");

            // if there is no value set for enable text and a locale is given,
            // get the localized string for the enable button
            if (mapPopupButtonEnableText == null && locale != null) {
                mapPopupButtonEnableText = StringsUtil.getStringByLocale(getActivity(), AppStrings.fragment_dialog_no_location_access_enable, locale);
            }

            mapPopupButtonEnableBackground = bundleConfig.getString("map-popup-button-enable-background");
            mapPopupButtonEnableTextColor = bundleConfig.getString("map-popup-button-enable-color");
            mapPopupButtonEnableTextSize = bundleConfig.getInt("map-popup-button-enable-size");
            mapPopupText = bundleConfig.getString("map-popup-need-access-to-loc-text");

            // if there is no value set for popup text and a locale is given,
            // get the localized string for the popup
            if (mapPopupText == null && locale != null) {
                mapPopupText = StringsUtil.getStringByLocale(getActivity(), AppStrings.fragment_dialog_no_location_access_text, locale);
            }

            mapPopupTitle = bundleConfig.getString("map-popup-loc-access-disabled-text");

            // if there is no value set for popup title and a locale is given,
            // get the localized string for the popup title
            if (mapPopupTitle == null && locale != null) {
                mapPopupTitle = StringsUtil.getStringByLocale(getActivity(), AppStrings.fragment_dialog_no_location_access_title, locale);
            }
        }

        if (mapProfile == null) {
            getString(AppStrings.app_name);
        }

        // title wrapper
        LinearLayout linearLayoutTitleWrapper = view.findViewById(ViewIds.fragment_dialog_no_location_access_title_wrapper);
        linearLayoutTitleWrapper.setBackgroundColor(Color.parseColor(mapPopupTitleBackground));
        TextView textTitle = view.findViewById(ViewIds.fragment_dialog_no_location_access_title);
        // Sizes are taken as density-independent pixels, so 22 means 22 dp scaled by screen
        // density but not by the user's font-size setting.
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mapPopupTitleTextSize);
        textTitle.setTextColor(Color.parseColor(mapPopupTitleTextColor));
        textTitle.setText(mapPopupTitle);

        // text wrapper
        LinearLayout linearLayoutTextWrapper = view.findViewById(ViewIds.fragment_dialog_no_location_access_text_wrapper);
        linearLayoutTextWrapper.setBackgroundColor(Color.parseColor(mapPopupTextBackground));
        TextView textText = view.findViewById(ViewIds.fragment_dialog_no_location_access_text);
        textText.setText(mapPopupText);
        textText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mapPopupTextTextSize);
        textText.setTextColor(Color.parseColor(mapPopupTextTextColor));

        // lines
        LinearLayout horizontalLine = view.findViewById(ViewIds.fragment_dialog_no_location_horizontal_line);
        // Both divider views are LinearLayouts used only for their background colour, each with
        // its own configurable value.
        horizontalLine.setBackgroundColor(Color.parseColor(mapPopupTextHorLineColor));
        LinearLayout verticalLine = view.findViewById(ViewIds.fragment_dialog_no_location_vertical_line);
        verticalLine.setBackgroundColor(Color.parseColor(mapPopupTextVerLineColor));

        // cancel button
        final Button cancelButton = view.findViewById(ViewIds.fragment_dialog_no_location_access_cancel);

        // StateListDrawable returns the first entry whose states match, in insertion order, so the
        // pressed entry must come before WILD_CARD; reversed, the wildcard would match every state
        // and the grey pressed colour would never show.
        StateListDrawable drawableCancel = new StateListDrawable();
        drawableCancel.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(Color.parseColor("#AAAAAA")));
        drawableCancel.addState(StateSet.WILD_CARD,
                new ColorDrawable(Color.parseColor(mapPopupButtonCancelBackground)));

        cancelButton.setBackgroundDrawable(drawableCancel);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mapPopupButtonCancelTextSize);
        cancelButton.setTextColor(Color.parseColor(mapPopupButtonCancelTextColor));
        cancelButton.setText(mapPopupButtonCancelText);

        // assign click listener to cancel button
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling dismisses the dialog through its cancel path and makes no listener
                // call, so the activity is not told about this choice.
                NoLocationAccessDialogFragment.this.getDialog().cancel();
            }
        });

        // enable button
        final Button enableButton = view.findViewById(ViewIds.fragment_dialog_no_location_access_enable);

        // Same pressed-then-wildcard order as the cancel button, with the enable background as the
        // fallback colour.
        StateListDrawable drawableEnable = new StateListDrawable();
        drawableEnable.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(Color.parseColor("#AAAAAA")));
        drawableEnable.addState(StateSet.WILD_CARD,
                new ColorDrawable(Color.parseColor(mapPopupButtonEnableBackground)));

        enableButton.setBackgroundDrawable(drawableEnable);
        enableButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mapPopupButtonEnableTextSize);
        enableButton.setTextColor(Color.parseColor(mapPopupButtonEnableTextColor));
        enableButton.setText(mapPopupButtonEnableText);

        // assign click listener to enable button
        enableButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog is cancelled first and the activity's handler runs afterwards, so the
                // handler can start other UI, such as location settings, without this dialog in
                // the way.
                NoLocationAccessDialogFragment.this.getDialog().cancel();
                listener.onEnableClicked();
            }
        });
    }

    /**
     * onAttach runs before onViewCreated, so the listener is already set whenever the enable
     * button can be clicked.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // register the listener for the callback of this dialog (we need this for the onEnableClicked())
        listener = (NoLocationAccessListener) activity;
    }

}
