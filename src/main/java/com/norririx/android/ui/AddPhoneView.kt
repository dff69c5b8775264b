/*
 * A ConstraintLayout that inflates a phone-entry row with a country code field, a number field,
 * labels and a trash button, and joins the code and number into one international number that
 * libphonenumber checks. Every constructor runs initViews, which binds each lateinit view and
 * applies the XML attributes, so the other methods depend on it having run. setCode, setNumberHint
 * and initCodeField fill the code field with a leading plus and record the ISO region,
 * getFullNumber joins code and number, and isPhoneValid parses the result. setOnPhoneValidListener
 * installs the two watcher classes that push validity to a caller on each edit, while showError
 * shows an error label that the next edit hides.
 */
package com.norririx.android.ui

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.norririx.android.R
import com.google.i18n.phonenumbers.PhoneNumberUtil
import extensions.hideView
import extensions.makeInvisible
import extensions.showToast
import extensions.showView
import java.util.Locale
import org.mbte.norririx.app.BaseApplication
import org.mbte.norririx.app.InjectingRef
import org.mbte.norririx.phone.PhoneUtils

class AddPhoneView : ConstraintLayout {

    /**
     * The constructors only build the children; Kotlin runs the field initializers below before
     * the constructor body, so their defaults are already in place when initViews reads or changes
     * them.
     */
    constructor(context: Context) : super(context) {
        initViews(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(attrs)
    }

    private lateinit var codeInputView: EditText
    private lateinit var btnDelete: View
    private lateinit var countryLabelView: TextView
    private lateinit var clickCodeView: View
    private lateinit var phoneNumberLabel: TextView
    private lateinit var phoneInputView: EditText
    /**
     * Readable from outside but assigned only by initViews.
     */
    lateinit var errLabel: TextView
        private set

    /**
     * When true, the trash button clears the number instead of removing the whole row, and its
     * visibility follows whether the number is empty.
     */
    private var clearOnTrashClickMode = false

    /**
     * Decides whether getFullNumber returns the bare code for an empty number and whether the
     * required star shows; set it through setRequiredField so the star stays in step.
     */
    private var requiredField = false
    /**
     * Assigning this refreshes the read-only views at once; the initial true does not go through
     * the setter, so initViews applies it explicitly.
     */
    var editable: Boolean = true
        set(value) {
            field = value
            updateEditableViews()
        }

    /**
     * Kept so that a later setOnPhoneValidListener call can detach the watchers it installed
     * before.
     */
    var codeValidListener: TextWatcher? = null
    var numberValidListener: TextWatcher? = null

    /**
     * ISO region recorded by setCode; getFullNumber compares it exactly with IL, so the
     * leading-zero rule stays off until a code has been set.
     */
    private var countryIso = ""

    /**
     * Added to the number field only in clear-on-trash mode: an empty number hides the trash
     * button and any text shows it.
     */
    private val deleteButtonWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s == null || s.isEmpty()) {
                hideView(btnDelete)
            } else {
                showView(btnDelete)
            }
        }
        override fun afterTextChanged(s: Editable?) {}
    }

    fun setOnChangeCodeListener(callback: () -> Unit) {
        clickCodeView.setOnClickListener { callback() }
        countryLabelView.setOnClickListener { callback() }
    }

    fun getLabel(): String {
        return phoneNumberLabel.text.toString()
    }

    fun setLabel(title: String) {
        phoneNumberLabel.text = title
    }

    /**
     * When editable, wrap_view goes through hideView and uneditable_label through makeInvisible;
     * when not, both are shown. The lookups are null-safe, so a call before inflation does
     * nothing.
     */
    fun updateEditableViews() {
        findViewById<View>(R.id.wrap_view)?.apply {
            if (editable) hideView(this) else showView(this)
        }
        findViewById<View>(R.id.uneditable_label)?.apply {
            if (editable) makeInvisible(this) else showView(this)
        }
    }

    fun updateRequiredStar() {
        findViewById<View>(R.id.required_star_icon)?.apply {
            if (requiredField) showView(this) else makeInvisible(this)
        }
    }

    /**
     * Inflates the layout straight into this view and binds each lateinit view; no other method
     * may touch those fields before this returns.
     */
    fun initViews(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_add_phone_field, this, true)
        codeInputView = findViewById(R.id.code_input)
        countryLabelView = findViewById(R.id.country_label)
        btnDelete = findViewById(R.id.btnDelete)
        clickCodeView = findViewById(R.id.click_code_view)
        phoneNumberLabel = findViewById(R.id.phone_number_label)
        phoneInputView = findViewById(R.id.phone_input)
        errLabel = findViewById(R.id.err_hint_label)

        // In clear-on-trash mode the click empties the number; otherwise the whole row removes
        // itself from its parent.
        btnDelete.setOnClickListener {
            if (clearOnTrashClickMode) {
                clearPhoneInput()
            } else {
                removeItself()
            }
        }

        if (attrs != null) {
            // An unset resource attribute comes back as -1 and is skipped, which keeps the
            // layout's own text.
            context.obtainStyledAttributes(attrs, R.styleable.AddPhoneView).let { typedArray ->
                typedArray.getResourceId(R.styleable.AddPhoneView_label, -1).takeIf { it != -1 }?.let {
                    phoneNumberLabel.setText(it)
                }
                typedArray.getResourceId(R.styleable.AddPhoneView_err_hint_label, -1).takeIf { it != -1 }?.let {
                    errLabel.setText(it)
                }
                typedArray.getBoolean(R.styleable.AddPhoneView_hide_trash_btn, false).let {
                    if (it) hideView(btnDelete)
                }
                typedArray.getBoolean(R.styleable.AddPhoneView_hide_label, false).let {
                    if (it) hideView(phoneNumberLabel)
                }
                // Turning the mode on also adds deleteButtonWatcher, so the first edit can show a
                // trash button that hide_trash_btn hid above.
                typedArray.getBoolean(R.styleable.AddPhoneView_clear_on_trash_click_mode, false).let {
                    clearOnTrashClickMode = it
                    if (it) addClearOnTrashWatcher()
                }
                typedArray.getBoolean(R.styleable.AddPhoneView_is_required_field, false).let {
                    setRequiredField(it)
                }
                // This goes through the setter, which already refreshes the editable views once.
                typedArray.getBoolean(R.styleable.AddPhoneView_editable, true).let {
                    editable = it
                }
                typedArray.recycle()
            }
        }

        // These run without attributes as well, so the star and the editable views always match
        // the current fields.
        updateRequiredStar()
        updateEditableViews()
    }

    fun isPhoneEmpty() = phoneInputView.text.isEmpty()

    /**
     * If the full number is not a valid phone number and shouldAppear is true,
     * shows a toast and the error label.
     */
    fun isPhoneValid(phoneNumberUtil: PhoneNumberUtil, shouldAppear: Boolean): Boolean {
        // Example: code +972, number 0501234567 and region IL give +972501234567, so the check
        // below reads 972501234567.
        var phoneToValidate = getFullNumber()
        // An empty full number, as returned for an optional empty field, also fails here because
        // substring(1) throws on it, so such a field counts as invalid.
        try {
            phoneToValidate.substring(1).toDouble() // fails when the number is not numeric after its first character
        } catch (ex: Exception) {
            if (shouldAppear) {
                showToast(this, R.string.filled_phone_isnt_valid)
                showError()
            }
            // Focus moves to the number field even when shouldAppear is false, so the on-edit
            // watchers move focus too whenever the entry fails this check.
            focusPhoneInputAtEnd()
            return false
        }
        return try {
            val parseResult =
                phoneNumberUtil.parse(phoneToValidate, null)
            if (phoneNumberUtil.isValidNumber(parseResult)) {
                true
            } else {
                if (shouldAppear) {
                    showToast(this, R.string.filled_phone_isnt_valid)
                    showError()
                }
                focusPhoneInputAtEnd()
                false
            }
        } catch (ex: Exception) {
            if (shouldAppear) {
                showToast(this, R.string.filled_phone_isnt_valid)
                showError()
            }
            BaseApplication.i("$tag: isPhoneValid -> ${ex.localizedMessage}")
            false
        }
    }

    fun getFullNumber(): String {
        val phone = phoneInputView.text.toString()
        // A required field with an empty number still yields the code alone, such as +972.
        if (!requiredField && phone.isEmpty()) return ""

        var fullNumberToValidate = codeInputView.text.toString()
        // for IL the leading 0 of the local number is dropped
        if (countryIso == "IL" && phone.startsWith("0")) {
            fullNumberToValidate += phone.substring(1)
        } else {
            fullNumberToValidate += phone
        }
        return fullNumberToValidate
    }

    /**
     * When the view has no ViewGroup parent, the cast throws and the failure is only logged.
     */
    fun removeItself() {
        try {
            (parent as ViewGroup).removeView(this)
        } catch (ex: Exception) {
            Log.i("AddPhoneView", "removeItself: ${ex.localizedMessage}")
        }
    }

    /**
     * Shows the error label until the code or the number is edited.
     */
    fun showError() {
        BaseApplication.i("$tag: showError() phone input view")
        try {
            // Each call adds a fresh watcher pair, and each pair stays attached until the first
            // edit after its call.
            showView(errLabel)
            // Both watchers are declared before either is built so each one can detach the other.
            // The first edit in either field hides the label and removes the pair after the field
            // has told its watchers, as removing one while they are told skips or overruns them.
            var codeWatcher: TextWatcher? = null
            var phoneWatcher: TextWatcher? = null
            codeWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    hideView(errLabel)
                    post {
                        codeInputView.removeTextChangedListener(codeWatcher)
                        phoneInputView.removeTextChangedListener(phoneWatcher)
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            }
            phoneWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    hideView(errLabel)
                    post {
                        codeInputView.removeTextChangedListener(codeWatcher)
                        phoneInputView.removeTextChangedListener(phoneWatcher)
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            }
            codeInputView.addTextChangedListener(codeWatcher)
            phoneInputView.addTextChangedListener(phoneWatcher)

        } catch (ex: Exception) {
            BaseApplication.i("$tag: exception during showError(): ${ex.localizedMessage}")
        }
    }

    /**
     * setText fires every watcher on the code field, so this also reports validity and hides a
     * shown error label.
     */
    fun setCode(iso: String, code: String) {
        try {
            // Stored before the text changes so that watchers fired by setText already see the new
            // region in getFullNumber.
            countryIso = iso
            codeInputView.setText("+" + code)
        } catch (ex: Exception) {
            BaseApplication.i("setCode: ${ex.localizedMessage}")
        }
    }

    fun setCountry(country: String) {
        // Shows the label again in case initCodeField hid it.
        showView(countryLabelView)
        countryLabelView.text = country
    }

    /**
     * Passing null only detaches the previous watchers; otherwise a new pair reports the validity
     * of the whole number after each edit of either field.
     */
    fun setOnPhoneValidListener(phoneNumberUtil: PhoneNumberUtil, callback: ((Boolean) -> Unit)?) {
        BaseApplication.i("$tag: setOnPhoneValidListener ${if (callback == null) "stop" else "start"}")
        try {
            // The watchers added by an earlier call go first, whether or not new ones follow.
            codeValidListener?.apply { codeInputView.removeTextChangedListener(this) }
            numberValidListener?.apply { phoneInputView.removeTextChangedListener(this) }
            if (callback == null) {
                codeValidListener = null
                numberValidListener = null
            } else {
                codeValidListener = CodeValidWatcher(callback, this, phoneNumberUtil)
                numberValidListener = NumberValidWatcher(callback, this, phoneNumberUtil)
                codeInputView.addTextChangedListener(codeValidListener)
                phoneInputView.addTextChangedListener(numberValidListener)
                // Assigning the same text runs setText, which fires the new watchers once so the
                // callback gets the current validity at once; other watchers on the field fire as
                // well.
                phoneInputView.text = phoneInputView.text
            }
        } catch (ex: Exception) {
            BaseApplication.i("$tag: exception during showError(): ${ex.localizedMessage}")
        }
    }

    fun setRequiredField(value: Boolean) {
        requiredField = value
        updateRequiredStar()
    }

    /**
     * Expects a number in international form, since parse gets no region: the national part goes
     * to the number field, and the country code selects the region, the country name and the code
     * text.
     */
    fun setNumberHint(phone: String?, phoneNumberUtil: PhoneNumberUtil) {
        try {
            val parseResult =
                phoneNumberUtil.parse(phone, null)
            // nationalNumber is a Long, so any leading zeros of the national part are dropped.
            phoneInputView.setText(parseResult.nationalNumber.toString())
            val code = parseResult.countryCode
            val countryIso =
                phoneNumberUtil.getRegionCodeForCountryCode(code)
            // displayCountry names the country in the device's display language; the en part of
            // the Locale does not change it.
            val country = Locale("en", countryIso).displayCountry
            setCountry(country)
            setCode(countryIso, code.toString())
        } catch (ex: Exception) {
            // If parse throws, nothing has been changed yet and the failure is only logged.
            BaseApplication.i("setNumberHint -> ${ex.localizedMessage}")
        }
    }

    /**
     * Fills code and country from the ISO code given by getSimCountryIsoCode; with none, a toast
     * asks the user to choose a country, the label is hidden and the code field is left as it was.
     */
    fun initCodeField(phoneNumberUtil: PhoneNumberUtil) {
        BaseApplication.i("initCodeField start")
        try {

            val countryCode = InjectingRef.getManager(context).get(PhoneUtils::class.java).getSimCountryIsoCode()
            if (TextUtils.isEmpty(countryCode)) {
                Toast.makeText(context, R.string.select_country_manually, Toast.LENGTH_SHORT)
                    .show()
                hideView(countryLabelView)
            } else {
                val code =
                    phoneNumberUtil.getCountryCodeForRegion(countryCode)
                val countryName = Locale("en", countryCode).displayCountry
                setCode(countryCode, code.toString())
                setCountry(countryName)
            }

        } catch (ex: Exception) {
            BaseApplication.i("initCodeField -> ${ex.localizedMessage}")
        }
    }

    fun clearPhoneInput() {
        phoneInputView.setText("")
    }

    /**
     * Switches the trash button to clearing the number and makes its visibility follow the
     * number's text.
     */
    fun addClearOnTrashWatcher() {
        clearOnTrashClickMode = true
        phoneInputView.addTextChangedListener(deleteButtonWatcher)
    }

    /**
     * Puts the caret after the last character so the user can go on typing after a failed check.
     */
    fun focusPhoneInputAtEnd() {
        phoneInputView.requestFocus()
        phoneInputView.setSelection(phoneInputView.text.length)
    }
}
