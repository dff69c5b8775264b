/*
 * After each edit of the number field, reports to the callback whether the view's whole number
 * currently validates.
 */
package com.norririx.android.ui

import android.text.Editable
import android.text.TextWatcher
import com.google.i18n.phonenumbers.PhoneNumberUtil

class NumberValidWatcher(
    private val callback: (Boolean) -> Unit,
    private val view: AddPhoneView,
    private val phoneNumberUtil: PhoneNumberUtil
) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The text has already changed at this point, so the check sees the new number.
        callback.invoke(view.isPhoneValid(phoneNumberUtil, false))
    }

    override fun afterTextChanged(s: Editable?) {}
}
