/*
 * Drives WelcomeDigitalCallActivity through phone entry, the country picker, SMS verification,
 * server errors and the disclosure links. A VerificationServer answers at the verification URL
 * saved in preferences, and a StubServer answers for the SDK; tearDown stops both. setUp sets the
 * SIM country to il and turns on the telephony feature, so start() builds a screen that preselects
 * Israel. Replies come from other threads, so waitFor alternates idling the main Looper with short
 * sleeps.
 */
package com.norririx.android.activities

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.Telephony
import android.telephony.TelephonyManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.block.action.BlockListStore
import app.config.AppStrings
import app.config.ViewIds
import app.ui.fillCountryList
import app.ui2.CountryAdapter
import app.ui3.ConfirmSmsCodeFragment
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.norririx.android.R
import com.norririx.android.net.entity.CountryItem
import com.norririx.android.ui.AddPhoneView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mbte.norririx.userdata.UserDataManager
import org.mbte.norririx.util.preferences.PreferencesHolder
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.StubServer
import stubs.VerificationServer

@RunWith(RobolectricTestRunner::class)
class WelcomeDigitalCallActivityTest {
    private lateinit var server: VerificationServer
    private val sdk = StubServer() // the SDK's servers
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var a: WelcomeDigitalCallActivity
    private lateinit var controller: ActivityController<WelcomeDigitalCallActivity>

    @Before
    fun setUp() {
        // Port 0 is passed in, and the real address is always taken from url().
        server = VerificationServer(0)
        PreferencesHolder(app).putString("DMA_VERIFICATION_URL", server.url())
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("il")
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
    }

    @After
    fun tearDown() {
        server.stop()
        sdk.close()
    }

    private fun start() {
        // start replaces both a and controller, so a test can change device state and start the
        // screen again.
        controller = Robolectric.buildActivity(WelcomeDigitalCallActivity::class.java).setup()
        a = controller.get()
    }

    private fun <T : View> v(id: Int): T = a.findViewById(id)
    private fun click(id: Int) = v<View>(id).performClick()
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Up to 400 rounds of idling plus 10 ms sleeps give about 4 s before the test fails.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    @Test
    fun phoneEntry() {
        start()
        assertEquals("+972", v<EditText>(ViewIds.code_input).text.toString())
        assertEquals("Israel", v<TextView>(ViewIds.country_label).text.toString())
        click(ViewIds.btnAgree)
        // Agreeing with an empty phone field stops at a toast instead of starting verification.
        assertEquals("Please fill your phone number", toast())
        v<EditText>(ViewIds.phone_input).setText("0502345678")
        val phone = v<AddPhoneView>(ViewIds.addPhoneView)
        // The national leading 0 is dropped when joined to +972: "0502345678" gives
        // "+972502345678".
        assertEquals("+972502345678", phone.getFullNumber())
        assertTrue(phone.isPhoneValid(a.phoneNumberUtil, true))
        v<EditText>(ViewIds.phone_input).setText("05")
        // A failed check with true shows the error hint and the invalid-number toast, which the
        // next lines assert.
        assertFalse(phone.isPhoneValid(a.phoneNumberUtil, true))
        assertFalse(phone.isPhoneValid(a.phoneNumberUtil, true))
        assertEquals(View.VISIBLE, v<View>(ViewIds.err_hint_label).visibility)
        assertEquals(app.getString(R.string.filled_phone_isnt_valid), toast())
        v<EditText>(ViewIds.phone_input).setText("050")
        // Editing the number again hides the error hint.
        assertEquals(View.GONE, v<View>(ViewIds.err_hint_label).visibility)
        // The result carries a phone number extra and a success Status serialized under the
        // "status" key, and is delivered for request code 101 with RESULT_OK.
        val hint = Intent().putExtra("phone_number_hint_result", "+4915112345678")
        SafeParcelableSerializer.serializeToIntentExtra(Status.RESULT_SUCCESS, hint, "status")
        shadowOf(a).callOnActivityResult(101, android.app.Activity.RESULT_OK, hint)
        // The full number must be one character longer than the 13 characters of "+491512345678".
        // The country label switches to Germany.
        assertEquals("+491512345678".length, phone.getFullNumber().length - 1)
        assertEquals("Germany", v<TextView>(ViewIds.country_label).text.toString())

        // With an empty SIM country no country can be preselected, so the fresh start asks the
        // user to choose one.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("")
        start()
        assertEquals(app.getString(R.string.select_country_manually), toast())
    }

    @Test
    fun countryPicker() {
        start()
        click(ViewIds.click_code_view)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.findViewById<RecyclerView>(ViewIds.countriesRecycler)!!
        val countries = ArrayList<CountryItem>().also { fillCountryList(PhoneNumberUtil.getInstance(), it) }
        // fillCountryList must already return the countries sorted by name, and the dialog must
        // show every one of them.
        assertEquals(countries.sortedBy { it.name }, countries)
        assertEquals(countries.size, list.adapter!!.itemCount)
        val adapter = list.adapter as CountryAdapter
        val holder = adapter.onCreateViewHolder(list, 0)
        // The holder is bound at Germany's index in that list, which relies on the dialog using
        // the same order.
        adapter.onBindViewHolder(holder, countries.indexOfFirst { it.region == "DE" })
        holder.itemView.findViewById<View>(ViewIds.click_box).performClick()
        assertEquals("+49", v<EditText>(ViewIds.code_input).text.toString())
        assertEquals("Germany", v<TextView>(ViewIds.country_label).text.toString())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun verificationBySms() {
        // The SDK stub gets one block-list entry and serves as both API server and block-list CDN.
        // The reporting that starts after verification then has a list to download.
        sdk.blockLists.add(listOf("15550002222;spam;"))
        PreferencesHolder(app).putString("DMA_API_SERVER_URL", sdk.url)
        PreferencesHolder(app).putString("DMA_BLOCK_LIST_CDN", sdk.url)
        start()
        v<EditText>(ViewIds.phone_input).setText("0502345678")
        click(ViewIds.btnAgree)
        // Agreeing opens a confirmation dialog quoting the full number. Its positive button starts
        // verification.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(confirm.findViewById<TextView>(ViewIds.question)!!.text.contains("+972502345678"))
        confirm.findViewById<View>(ViewIds.btn_positive)!!.performClick()
        waitFor("code screen") { a.supportFragmentManager.fragments.any { it is ConfirmSmsCodeFragment && it.view != null } }
        assertTrue(v<TextView>(ViewIds.enterOtpInfoLabel).text.contains("+972502345678"))
        // Right after the code screen appears, the countdown reads between 01:00 and 02:59.
        assertTrue(v<TextView>(ViewIds.timerView).text.matches(Regex("0[12]:\\d\\d")))
        controller.pause().stop().restart().start().resume() // the user reads the SMS elsewhere and returns
        // The code overlay flWindow stays visible after the stop-and-restart cycle.
        assertEquals(View.VISIBLE, v<View>(ViewIds.flWindow).visibility)

        click(ViewIds.confirm_button)
        assertEquals("Please enter a code from SMS", toast())
        v<EditText>(ViewIds.codeInput).setText("12")
        click(ViewIds.confirm_button)
        // A two-digit code ends in the incorrect-code toast.
        waitFor("wrong-code toast") { toast() == a.getString(AppStrings.incorrect_otp) }

        // the screen asked for the SMS permission (the system's dialog opened); the user allows it, which
        // the system grants as the app declares it, and it delivers the SMS to apps that hold it
        assertTrue(shadowOf(a).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.RECEIVE_SMS))
        // Robolectric records the permission request as a started activity whose action ends with
        // REQUEST_PERMISSIONS.
        assertTrue(shadowOf(a).nextStartedActivity.action!!.endsWith("REQUEST_PERMISSIONS"))
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        assertTrue(Manifest.permission.RECEIVE_SMS in declared)
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS)
        // The text the verification server sent to this number ends with the six-digit code the
        // screen must fill in by itself.
        val sms = server.lastSms("+972502345678")
        // An SMS_RECEIVED broadcast with one 3gpp PDU from another number is sent only to
        // receivers holding RECEIVE_SMS.
        app.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("format", "3gpp")
            .putExtra("pdus", arrayOf<Any>(VerificationServer.deliverPdu("+972559999999", sms))), Manifest.permission.RECEIVE_SMS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(sms.takeLast(6), v<EditText>(ViewIds.codeInput).text.toString())
        click(ViewIds.confirm_button)
        // Confirming the filled-in code completes verification, and the next activity start goes
        // to ProfilesActivity.
        waitFor("profiles") { shadowOf(a).peekNextStartedActivity() != null }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(ProfilesActivity::class.java.name, next.component!!.className)
        assertTrue(a.isFinishing)
        val prefs = PreferencesHolder(app)
        // Verification saves the verified number, sets DMA_SEND_PRIVATE_INFO and enables
        // reporting. This is the same state StartActivity checks before routing to profiles.
        assertEquals("+972502345678", prefs.getString("DMA_VERIFIED_PHONE_NUMBER", ""))
        assertTrue(prefs.getBoolean("DMA_SEND_PRIVATE_INFO", false))
        assertTrue(UserDataManager(app as org.mbte.norririx.app.BaseApplication).isReportingEnabled)
        // reporting starts at once: the SDK's server gets the user-data update, and the block list comes down
        waitFor("block list") { java.io.File(app.filesDir, BlockListStore.LIST_FILE).isFile }
        // The first user-data update that reached the SDK stub must contain the verified number.
        assertTrue(sdk.received("/userdata/update")[0].contains("+972502345678"))
    }

    @Test
    fun serverErrors() {
        // With a code lifetime of -1 ms, any code is past its lifetime when checked, which gives
        // the expired toast below.
        server.codeLifetimeMillis = -1
        start()
        // Setting phoneNumber and calling verifyPhoneNumber directly skips the entry form and the
        // confirmation dialog.
        a.phoneNumber = "+972502345678"
        a.verifyPhoneNumber()
        waitFor("code screen") { a.supportFragmentManager.fragments.any { it is ConfirmSmsCodeFragment && it.view != null } }
        v<EditText>(ViewIds.codeInput).setText("123456")
        click(ViewIds.confirm_button)
        waitFor("expired") { toast() == a.getString(AppStrings.otp_expired) }
        // Three resend taps lead to the too-many-requests toast, after which the code overlay is
        // hidden.
        repeat(3) { click(ViewIds.tvResend) }
        waitFor("too many") { toast() == a.getString(AppStrings.error_too_many_sms_requests) }
        assertEquals(View.GONE, v<View>(ViewIds.flWindow).visibility)
    }

    @Test
    fun noSmsServiceGivesError2() {
        // Without the telephony feature, verification stops at once with the no-SMS-service toast
        // carrying "2", and no code screen is shown.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false)
        start()
        a.phoneNumber = "+972502345678"
        a.verifyPhoneNumber()
        assertEquals(a.getString(AppStrings.no_sms_service_was_found, "2"), toast())
        assertEquals(View.GONE, v<View>(ViewIds.flWindow).visibility)
    }

    @Test
    fun disclosureLinks() {
        start()
        val tv = v<TextView>(ViewIds.tv_pr_disclosure2)
        val text = tv.text as Spanned
        // Sorting by span start puts the spans in text order: Privacy Policy first, Terms of
        // Service second.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("Privacy Policy", "Terms of Service"), spans.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        // The terms span's click leaves its address on the clipboard, which is checked in place of
        // a started activity.
        spans[1].onClick(tv)
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals("https://apps.vendor.example/business-card#/policy/en", clip)
        val privacy = Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.vendor.example/"))
        // Registering a browser activity for the privacy address lets the privacy span start a
        // viewer. The started intent's data must be that address.
        shadowOf(app.packageManager).addResolveInfoForIntent(privacy, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        spans[0].onClick(tv)
        assertEquals(privacy.data, shadowOf(a).nextStartedActivity.data)
        // The text above the agree button carries two clickable spans as well.
        assertEquals(2, (v<TextView>(ViewIds.tvAboveAgree).text as Spanned).getSpans(0, 999, ClickableSpan::class.java).size)
    }
}
