/*
 * Runs a welcome and consent screen where the user enters a phone number, confirms it in a dialog,
 * and has it verified by SMS before onboarding ends. Tapping agree checks the field, asks for
 * confirmation, stores the number in phoneNumber and passes it with verificationCallback to the
 * SMS verification provider. That callback drives one overlay container and spinner: it shows them
 * before the code is requested, puts the code-entry fragment in the overlay while waiting, and
 * forwards codes and errors to the attached OtpListener fragment. On success it enables reporting,
 * saves a preference, opens the profiles screen and finishes. Disclosure texts get clickable words
 * that open policy pages, or copy the link when no browser can handle them.
 */
package com.norririx.android.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.call.PhoneNumberHintUtil
import app.config.AppStrings
import app.config.ColorRes
import app.config.LayoutIds
import app.config.ViewIds
import app.ui.copyToClipboard
import app.ui.fillCountryList
import app.ui.hideKeyboard
import extensions.hideView
import app.ui.logMessage
import app.ui.showCountryPicker
import app.ui.showToast
import extensions.showView
import app.ui.showYesNoDialog
import app.ui3.ConfirmSmsCodeFragment
import com.norririx.android.net.entity.CountryItem
import com.norririx.android.ui.AddPhoneView
import com.google.i18n.phonenumbers.PhoneNumberUtil
import org.mbte.norririx.app.BaseApplication
import org.mbte.norririx.app.InjectingRef
import org.mbte.norririx.app.ValueReportingSubsystem
import org.mbte.norririx.sms.DmaVerificationBySmsProvider
import org.mbte.norririx.userdata.UserDataManager
import org.mbte.norririx.util.preferences.PreferencesHolder
import welcome.ActivityWelcomeDigitalCallBinding
import java.util.Locale

class WelcomeDigitalCallActivity : BaseActivity() {

    companion object

    /**
     * Set by onAttachFragment when the attached fragment implements OtpListener, and replaced by
     * each later one; while null, received codes and service errors are dropped by the safe calls.
     */
    private var otpListener: OtpListener? = null
    /**
     * Limits the phone-number hint request to once per activity instance, however often agree is
     * tapped with an empty field.
     */
    private var hintShown = false
    /**
     * Every view access below goes through binding, so createContentView must have assigned it
     * before any of these members run.
     */
    private lateinit var binding: ActivityWelcomeDigitalCallBinding

    override val screenName: String = "ProminentDisclosureActivity"
    val layoutResId: Int = LayoutIds.activity_welcome_digital_call

    /**
     * Holds the number only after the user accepts the confirmation dialog; verifyPhoneNumber
     * sends whatever is stored here.
     */
    var phoneNumber: String = ""
    val phoneNumberUtil: PhoneNumberUtil by lazy { PhoneNumberUtil.getInstance() }
    /**
     * Filled on the first country picker opening and reused for later ones.
     */
    private val countries = arrayListOf<CountryItem>()

    override fun createContentView(): View {
        binding = ActivityWelcomeDigitalCallBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From API 35 apps are drawn edge to edge, so the root is made to fit system windows to
        // keep content clear of the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            binding.root.fitsSystemWindows = true
        }

        // The keyboard is hidden before the confirmation dialog opens; verification starts only
        // after the user confirms.
        binding.llAgree.btnAgree.setOnClickListener {
            currentFocus?.let { hideKeyboard(it) }

            confirmPhoneNumber(::verifyPhoneNumber)
        }

        // Each pair maps the resource holding the link word to the action run on tap; the word
        // must appear verbatim in the main text or it stays plain. The terms link passes localize
        // so a language suffix is added.
        applyClickableLinks(
            textRes = AppStrings.tv_pr_disclosure2,
            textView = binding.llWelcomeText.tvPrDisclosure2,
            links = arrayOf(
                AppStrings.privacy_policy_in_tv_disclosure2 to {
                    openLocalizedUrl("https://privacy.vendor.example/")
                },
                AppStrings.terms_of_service_in_tv_disclosure2 to {
                    openLocalizedUrl(
                        url = "https://apps.vendor.example/business-card#/policy/",
                        localize = true
                    )
                }
            )
        )

        applyClickableLinks(
            textRes = AppStrings.tv_pr_disclosure6,
            textView = binding.llWelcomeText.tvPrDisclosure6,
            links = arrayOf(
                AppStrings.privacy_policy_in_tv_disclosure6 to {
                    openLocalizedUrl("https://privacy.vendor.example/")
                },
            )
        )

        applyClickableLinks(
            textRes = AppStrings.tvAboveAgree,
            textView = binding.llAgree.tvAboveAgree,
            links = arrayOf(
                AppStrings.privacy_policy_in_tvAboveAgree to {
                    openLocalizedUrl("https://privacy.vendor.example/")
                },
                AppStrings.terms_of_service_in_tvAboveAgree to {
                    openLocalizedUrl(
                        url = "https://apps.vendor.example/business-card#/policy/",
                        localize = true
                    )
                }
            )
        )

        setupCountryChangeListener()

    }


    /**
     * Created with the activity; its methods read binding only when the provider calls them.
     */
    val verificationCallback = object : DmaVerificationBySmsProvider.OnVerificationCallbackClass() {
        override fun beforeRequestOtp() {
            showView(binding.flWindow)
            showView(binding.progressBar)
        }

        // The code-entry fragment goes on the back stack, so pressing back removes it and
        // onBackPressed then hides the overlay.
        override fun onStartWaitingSms() {
            hideView(binding.progressBar)
            replaceFragment(ConfirmSmsCodeFragment(), ViewIds.flWindow)
        }

        override fun onCodeReceived(smsCode: String) {
            otpListener?.onCodeReceived(smsCode)
        }

        // The spinner is shown again so the overlay covers the screen while onboarding finishes.
        override fun onVerificationCompleted(verificationToken: String) {
            showView(binding.flWindow)
            showView(binding.progressBar)

            finishOnboarding()
        }

        override fun onVerificationFailed(
            errorCode: Int,
            errorMessage: String,
        ) {
            // For 35 and 36 only a toast appears and the overlay keeps the code fragment, so the
            // user can enter the code again; 2 and 1 hide the overlay; any other code shows its
            // number in the toast and leaves the overlay as it is.
            when (errorCode) {
                35 -> showToast(getString(AppStrings.incorrect_otp))
                36 -> showToast(getString(AppStrings.otp_expired))
                2 -> {
                    otpListener?.onSmsServiceUnavailable()
                    hideProgressOverlay()
                    showToast(getString(AppStrings.no_sms_service_was_found, errorCode.toString()))
                }

                1 -> {
                    hideProgressOverlay()
                    showToast(getString(AppStrings.error_too_many_sms_requests))
                }

                else -> showToast(
                    getString(
                        AppStrings.error_during_phone_verification,
                        errorCode.toString()
                    )
                )
            }
        }

    }

    /**
     * Consent and the preference are saved before the profiles screen starts, and this screen then
     * finishes so back does not return to it.
     */
    private fun finishOnboarding() {
        updateUserDataConsent()
        savePrivateInfoPreference(true)
        openProfiles()
        finish()
    }

    /**
     * If the manager returns no UserDataManager, reporting stays unchanged.
     */
    fun updateUserDataConsent() {
        val subsystem: ValueReportingSubsystem? = InjectingRef.getManager(application)
            .get(UserDataManager::class.java)
        subsystem?.setReportingEnabled(true)
    }


    fun openProfiles() {
        val intent = Intent(this, ProfilesActivity::class.java)
        // CLEAR_TOP reuses an existing ProfilesActivity in the task and removes the activities
        // above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    fun setupCountryChangeListener() {
        binding.llWelcomeText.fillPhone.addPhoneView.initCodeField(phoneNumberUtil)
        binding.llWelcomeText.fillPhone.addPhoneView.setOnChangeCodeListener {
            // This one-argument call resolves to the private showCountryPicker below, not the
            // imported three-argument one.
            showCountryPicker(binding.llWelcomeText.fillPhone.addPhoneView)
        }
    }

    /**
     * Only the first occurrence of each keyword gets a span. For the text "Read our Privacy
     * Policy" and the keyword "Privacy Policy", indexOf returns 9 and the end is 9 + 14 = 23, so
     * characters 9 to 22 become clickable. A keyword that is missing gives -1 and is skipped.
     */
    fun applyClickableLinks(
        @StringRes textRes: Int, textView: TextView,
        links: Array<Pair<Int, () -> Unit>>,
    ) {
        val textResource = getString(textRes)

        val spannableText = SpannableString(textResource)

        for (link in links) {
            val keyword = getString(link.first)
            val keywordStartIndex = textResource.indexOf(keyword)
            val keywordEndIndex = keywordStartIndex + keyword.length

            if (keywordStartIndex >= 0) {
                spannableText.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(view: View) {
                            logMessage("debug click")
                            link.second()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // The link color is set on top of the default span styling, which
                            // keeps the underline.
                            ds.color = ContextCompat.getColor(this@WelcomeDigitalCallActivity, ColorRes.btn_blue) // Change text color here
                        }
                    },
                    keywordStartIndex,
                    keywordEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        textView.text = spannableText
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun confirmPhoneNumber(onConfirmed: () -> Unit) {
        // An empty field opens the hint picker instead of the dialog; its result comes back
        // through onActivityResult.
        if (binding.llWelcomeText.fillPhone.addPhoneView.isPhoneEmpty()) {
            showToast("Please fill your phone number")
            if (hintShown.not()) {
                hintShown = true
                PhoneNumberHintUtil.requestPhoneNumberHint(this, null)
            }
            return
        }
        // The number is wrapped in b tags inside the formatted message; the empty negative
        // callback means declining changes nothing.
        showYesNoDialog(
            this,
            getString(AppStrings.confirm_phone_is_correct_text, "<b>${binding.llWelcomeText.fillPhone.addPhoneView.getFullNumber()}</b>"),
            {
                // The number is read again at confirmation and stored before onConfirmed runs, because
                // verifyPhoneNumber sends phoneNumber.
                phoneNumber = binding.llWelcomeText.fillPhone.addPhoneView.getFullNumber()
                onConfirmed.invoke()
            },
            {}
        )
    }

    /**
     * Fills the field from the picked hint, then puts the cursor at the end so the user can keep
     * typing.
     */
    fun onPhoneNumberPicked(text: String) {
        binding.llWelcomeText.fillPhone.addPhoneView.setNumberHint(text, phoneNumberUtil)
        binding.llWelcomeText.fillPhone.addPhoneView.focusPhoneInputAtEnd()
    }

    /**
     * With the default addToBackStack, back undoes the replacement.
     */
    fun replaceFragment(fragment: Fragment, containerId: Int, addToBackStack: Boolean = true) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)

        if (addToBackStack) {
            transaction.addToBackStack(null) // Add to backstack if specified
        }

        transaction.commit()
    }


    @Suppress("SpellCheckingInspection")
    private fun showCountryPicker(view: AddPhoneView) {
        if (countries.isEmpty()) {
            fillCountryList(phoneNumberUtil, countries)
        }

        // The picked country updates both the code field and the country shown in the view.
        showCountryPicker(this, countries) { country, code, iso ->
            view.setCode(iso, code)
            view.setCountry(country)
        }
    }

    @Suppress("SpellCheckingInspection")
    private fun openLocalizedUrl(url: String, localize: Boolean = false) {
        // With localize, a default language of "iw" or "he" appends "he" and any other language
        // appends "en"; without it nothing is appended. The suffix is joined straight onto the
        // url, so urls that are localized must end where a language code fits.
        val language = if (localize) {
            val language = Locale.getDefault().language
            if (language.lowercase() == "iw" || language.lowercase() == "he") "he" else "en"
        } else ""
        val webpage = Uri.parse(
            url + language
        )
        BaseApplication.i("$screenName: openTermsAndConditions ->$webpage")
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        // If no activity can handle the view intent, the full url is copied to the clipboard and a
        // toast asks the user to open it in an external browser.
        val list: List<ResolveInfo>? =
            packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (list != null && list.size > 0) {
            startActivity(Intent(Intent.ACTION_VIEW, webpage))
        } else {
            copyToClipboard(this, url + language)
            showToast(AppStrings.link_copied_please_open_in_external_browser)
        }
    }

    /**
     * Any exception from the preference write is printed and swallowed, so finishOnboarding still
     * opens profiles and finishes.
     */
    fun savePrivateInfoPreference(allowed: Boolean) {
        try {
            PreferencesHolder(this).putBoolean("DMA_SEND_PRIVATE_INFO", allowed)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun verifyPhoneNumber() {
        DmaVerificationBySmsProvider.getInstance()
            .verifyPhoneNumber(this, phoneNumber, verificationCallback, false)
    }

    private fun hideProgressOverlay() {
        hideView(binding.flWindow)
        hideView(binding.progressBar)
    }

    /**
     * The first ConfirmSmsCodeFragment attaches inside the replaceFragment call in
     * onStartWaitingSms, so codes arriving before that are not forwarded.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)

        if (fragment is OtpListener) {
            otpListener = fragment
        }
    }

    /**
     * Implemented by fragments in the overlay that need verification events: received codes, and
     * the unavailable-service case (error code 2).
     */
    interface OtpListener {
        fun onCodeReceived(smsCode: String)
        fun onSmsServiceUnavailable()
    }

    /**
     * Back first pops the back stack or closes the screen, and then the overlay and spinner are
     * hidden.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        hideView(binding.flWindow)
        hideView(binding.progressBar)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The hint is used only when the result has request code 101, RESULT_OK and data; a null
        // extracted number is ignored.
        if (101 == requestCode &&
            Activity.RESULT_OK == resultCode && null != data) {
            PhoneNumberHintUtil.extractPhoneNumberHint(data, this)?.let {
                onPhoneNumberPicked(it)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        releaseHelper()

        // The overlay and spinner are hidden whenever the screen stops, so they never reappear
        // stale on return; the overlay stays while it holds the code-entry fragment.
        if (supportFragmentManager.findFragmentById(ViewIds.flWindow) == null) hideView(binding.flWindow)
        hideView(binding.progressBar)
    }
}
