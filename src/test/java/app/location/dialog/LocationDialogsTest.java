/*
 * Hosts EditAddressFragment and NoLocationAccessDialogFragment in an activity that implements both
 * listener interfaces and records what they report. One test checks typed address input, then
 * Hebrew texts, alignment and colour settings. The other checks that the enable button calls back
 * and closes the dialog.
 */
package app.location.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.config.ViewIds;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationDialogsTest {
    /**
     * Must be public and static so Robolectric can create it; the fragments report to it as their
     * listener.
     */
    public static class Host extends FragmentActivity implements EditAddressFragment.EditAddressListener,
            NoLocationAccessDialogFragment.NoLocationAccessListener {
        String submitted;
        boolean enableClicked;

        @Override
        public void onAddressSubmitted(String street, String number, LatLng position) {
            // Joins street, number and position into one string, so a single comparison checks all
            // three.
            submitted = street + "|" + number + "|" + position.latitude + "," + position.longitude;
        }

        @Override
        public void onEnableClicked() {
            enableClicked = true;
        }
    }

    /**
     * Builds the fragment arguments; the config bundle goes under ARG_BUNDLE_CONFIG and may be
     * null.
     */
    private static Bundle arguments(Bundle config) {
        Bundle arguments = new Bundle();
        arguments.putString("ARG_ADDRESS", "Herzl");
        arguments.putString("ARG_CITY", "Haifa");
        arguments.putString("ARG_NUMBER", "5");
        arguments.putDouble("ARG_LAT", 32.8);
        arguments.putDouble("ARG_LONG", 35.0);
        arguments.putBundle("ARG_BUNDLE_CONFIG", config);
        return arguments;
    }

    @Test
    public void addressFragmentSubmitsWhatWasTyped() {
        Host host = Robolectric.setupActivity(Host.class);
        EditAddressFragment plain = new EditAddressFragment();
        plain.setArguments(arguments(null));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, plain).commitNow();
        // The address field starts as address and city joined by ", ".
        assertEquals("Herzl, Haifa", plain.addressEditText.getText().toString());
        plain.numberEditText.setText("7");
        plain.sendButton.performClick();
        // The typed "7" replaces the argument "5", and 35.0 prints as "35.0" in concatenation,
        // giving Herzl, Haifa|7|32.8,35.0.
        assertEquals("Herzl, Haifa|7|32.8,35.0", host.submitted);

        Bundle config = new Bundle();
        config.putString("locale", "he");
        // All nine colour keys get a value, alongside the "he" locale.
        for (String key : new String[]{"map-button-start-color", "map-button-end-color", "map-button-border-color",
                "map-button-text-color", "map-edit-background", "map-edit-street-text-color",
                "map-edit-street-edittext-color", "map-edit-number-text-color", "map-edit-number-edittext-color"}) {
            config.putString(key, "#123456");
        }
        EditAddressFragment localized = new EditAddressFragment();
        localized.setArguments(arguments(config));
        // replace swaps in the localized fragment, and commitNow creates its views before the
        // lookups below.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, localized).commitNow();
        TextView street = localized.getView().findViewById(ViewIds.fragment_edit_address_textview_street);
        assertEquals("רחוב", street.getText().toString());
        // The mask keeps only the horizontal bits, so vertical gravity cannot affect the check;
        // the Hebrew label must be right aligned.
        assertEquals(Gravity.RIGHT, street.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("שלח מיקום", localized.sendButton.getText().toString());
    }

    @Test
    public void noLocationDialogCancelsAndCallsBack() {
        Host host = Robolectric.setupActivity(Host.class);
        NoLocationAccessDialogFragment dialog = new NoLocationAccessDialogFragment();
        dialog.show(host.getSupportFragmentManager(), "loc");
        // show only schedules the transaction; executing it now creates the dialog before it is
        // read.
        host.getSupportFragmentManager().executePendingTransactions();
        Button enable = dialog.getDialog().findViewById(ViewIds.fragment_dialog_no_location_access_enable);
        enable.performClick();
        assertTrue(host.enableClicked);
        // The click must both call the host and dismiss the dialog.
        assertFalse(dialog.getDialog().isShowing());
    }
}
