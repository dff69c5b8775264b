/*
 * Shows an editable street and house-number form for a fixed coordinate and hands the edited
 * values back to the hosting activity. onAttach casts the activity to EditAddressListener and
 * keeps it. onViewCreated then fills the fields from the fragment arguments, stores the latitude
 * and longitude, and styles labels, fields and the send button from an optional nested config
 * bundle, falling back to locale-specific strings for labels left unset. onClick reads the current
 * field text and passes it, with the stored coordinate, to that listener.
 */
package app.location.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import drawables.ButtonDrawables;

import app.config.LayoutIds;
import app.config.AppStrings;
import app.config.ViewIds;

import org.mbte.norririx.util.KnownLocales;
import org.mbte.norririx.util.StringsUtil;

public class EditAddressFragment extends Fragment implements View.OnClickListener {

    /**
     * Callback the host activity implements; onAttach casts the activity to this type, so an
     * activity that does not implement it fails with a ClassCastException when the fragment
     * attaches.
     */
    public interface EditAddressListener {

        /**
         * Is called when the send button is clicked.
         */
        void onAddressSubmitted(String street, String number, LatLng position);
    }

    /**
     * Views are looked up in onViewCreated, and onClick reads their current text, so a click is
     * only valid once the view exists.
     */
    public EditText addressEditText;
    public EditText numberEditText;
    public Button sendButton;
    /**
     * Coordinate copied from ARG_LAT and ARG_LONG in onViewCreated, or 0.0 when there are no
     * arguments; onClick wraps it unchanged in a LatLng, so editing the text never moves the
     * position.
     */
    public double latitude;
    public double longitude;
    public EditAddressListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.dma_fragment_edit_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // address and number fields
        addressEditText = view.findViewById(ViewIds.fragment_edit_address_edittext_address);
        // SRC_ATOP paints white only where the background drawable is already opaque, so the field
        // keeps its shape but turns white.
        addressEditText.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        numberEditText = view.findViewById(ViewIds.fragment_edit_address_edittext_number);
        numberEditText.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // default values
        String buttonText = null;
        // Defaults used when there are no arguments or no config bundle; a null text leaves its
        // label or the button empty.
        StateListDrawable drawable = null;
        String buttonTextColor = "#FFFFFF";
        String editAddressBackground = "#aaaaaa";
        String editAddressStreetTextText = null;
        String editAddressStreetTextTextColor = "#ffffffff";
        String editAddressStreetEditTextTextColor = "#ff000000";
        String editAddressNumberTextText = null;
        String editAddressNumberTextTextColor = "#ffffffff";
        String editAddressNumberEditTextTextColor = "#ff000000";

        String locale = null;

        if (getArguments() != null) {
            String address = getArguments().getString("ARG_ADDRESS");
            String city = getArguments().getString("ARG_CITY");
            String number = getArguments().getString("ARG_NUMBER");

            // Street and city share one field, e.g. address "Main St" and city "Springfield" give
            // "Main St, Springfield"; the number goes to its own field.
            addressEditText.setText(address + ", " + city);
            numberEditText.setText(number);

            latitude = getArguments().getDouble("ARG_LAT");
            longitude = getArguments().getDouble("ARG_LONG");

            Bundle mapConfig = getArguments().getBundle("ARG_BUNDLE_CONFIG");

            if (mapConfig != null) {
                locale = mapConfig.getString("locale");

                String startColor = mapConfig.getString("map-button-start-color");
                String endColor = mapConfig.getString("map-button-end-color");
                float borderWidth = mapConfig.getFloat("map-button-border-width");
                String borderColor = mapConfig.getString("map-button-border-color");
                buttonTextColor = mapConfig.getString("map-button-text-color");
                // The button background is built from the border width, the border colour and the
                // two gradient colours, and is applied later only when it is non-null.
                drawable = ButtonDrawables.create(borderWidth, borderColor, startColor, endColor);

                buttonText = mapConfig.getString("map-button-text-send");

                // if there is no value set for button and a locale is given, get the
                // localized string for the send button
                if (buttonText == null && locale != null) {
                    buttonText = StringsUtil.getStringByLocale(getActivity(), AppStrings.activity_maps_send_position, locale);
                }

                editAddressBackground = mapConfig.getString("map-edit-background");
                editAddressStreetTextText = mapConfig.getString("map-edit-street-text");

                // if there is no value set for street text and a locale is given, get the
                // localized string for the street label
                if (editAddressStreetTextText == null && locale != null) {
                    editAddressStreetTextText = StringsUtil.getStringByLocale(getActivity(), AppStrings.fragment_edit_address_street, locale);
                }

                editAddressStreetTextTextColor = mapConfig.getString("map-edit-street-text-color");
                editAddressStreetEditTextTextColor = mapConfig.getString("map-edit-street-edittext-color");
                editAddressNumberTextText = mapConfig.getString("map-edit-number-text");

                // if there is no value set for number text and a locale is given, get the
                // localized string for the number label
                if (editAddressNumberTextText == null && locale != null) {
                    editAddressNumberTextText = StringsUtil.getStringByLocale(getActivity(), AppStrings.fragment_edit_address_number, locale);
                }

                editAddressNumberTextTextColor = mapConfig.getString("map-edit-number-text-color");
                editAddressNumberEditTextTextColor = mapConfig.getString("map-edit-number-edittext-color");
            }
        }

        // root color
        RelativeLayout layoutEditAddress = view.findViewById(ViewIds.fragment_edit_address_root);
        // Each colour string is parsed by Color.parseColor, which accepts forms such as "#aaaaaa"
        // or "#ffffffff" with alpha.
        layoutEditAddress.setBackgroundColor(Color.parseColor(editAddressBackground));

        // address
        TextView textViewStreet = view.findViewById(ViewIds.fragment_edit_address_textview_street);
        textViewStreet.setText(editAddressStreetTextText);
        textViewStreet.setTextColor(Color.parseColor(editAddressStreetTextTextColor));

        // Only the street label is right-aligned for locales in the right-to-left list; the number
        // label keeps the gravity from the layout.
        if (KnownLocales.listRtlLocales.contains(locale)) {
            textViewStreet.setGravity(Gravity.RIGHT);
        }

        addressEditText.setTextColor(Color.parseColor(editAddressStreetEditTextTextColor));

        // number
        TextView textViewNumber = view.findViewById(ViewIds.fragment_edit_address_textview_number);
        textViewNumber.setText(editAddressNumberTextText);
        textViewNumber.setTextColor(Color.parseColor(editAddressNumberTextTextColor));

        numberEditText.setTextColor(Color.parseColor(editAddressNumberEditTextTextColor));

        // button
        sendButton = view.findViewById(ViewIds.fragment_edit_address_send_location);
        sendButton.setOnClickListener(this);

        // With no config bundle the drawable stays null, so the button keeps the background from
        // its layout.
        if (drawable != null) {
            sendButton.setBackgroundDrawable(drawable);
        }

        sendButton.setTextColor(Color.parseColor(buttonTextColor));
        sendButton.setText(buttonText);
    }

    @Override
    public void onClick(View v) {
        // getText() is checked before toString, so a field with no Editable yields null instead of
        // throwing.
        String addressNew = addressEditText.getText() != null ? addressEditText.getText().toString() : null;
        String numberNew = numberEditText.getText() != null ? numberEditText.getText().toString() : null;
        LatLng latLng = new LatLng(latitude, longitude);
        listener.onAddressSubmitted(addressNew, numberNew, latLng);
    }

    /**
     * The Activity overload of onAttach runs before onViewCreated, so the listener is set before
     * the send button can be clicked.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // register the listener for the callback of this activity (we need this for the send button)
        listener = (EditAddressListener) activity;
    }
}
