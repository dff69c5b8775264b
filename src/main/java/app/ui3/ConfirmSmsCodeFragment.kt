/*
 * Screen where the user confirms an SMS code for the phone number held by
 * WelcomeDigitalCallActivity. When the view is created, it shows that number in the info text,
 * starts a two-minute countdown and wires the back, confirm and change-number buttons. Confirm
 * passes a non-blank code to DmaVerificationBySmsProvider. As an OtpListener, it fills in a code
 * received from elsewhere and stops the countdown, or leaves the screen when the SMS service is
 * unavailable. The binding and the timer live only between view creation and onDestroyView.
 */
package app.ui3

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import app.config.AppStrings
import app.config.LayoutIds
import app.ui.makeInvisible
import app.ui.showToast
import app.ui.withActivity
import com.norririx.android.activities.WelcomeDigitalCallActivity
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.mbte.norririx.sms.DmaVerificationBySmsProvider
import welcome.ConfirmSmsCodeBinding

class ConfirmSmsCodeFragment : BaseFragment(), WelcomeDigitalCallActivity.OtpListener {

    private val tag = "ConfirmSmsCodeFragment"
    private var _binding: ConfirmSmsCodeBinding? = null
    private var timer: CountDownTimer? = null

    private val layoutId: Int = LayoutIds.fragment_confirm_verification_code

    // Only valid between createView and onDestroyView
    private val binding: ConfirmSmsCodeBinding
        get() = _binding!!

    /**
     * Releases the view hierarchy and stops the countdown, which onViewCreated starts again; any
     * binding access after this throws.
     */
    override  fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
        _binding = null
    }

    override fun createView(inflater: LayoutInflater, group: ViewGroup?): View {
        _binding = ConfirmSmsCodeBinding.inflate(inflater, group,  /* attachToParent = */false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withActivity<WelcomeDigitalCallActivity> {
            // The number is wrapped in <b> tags and rendered with HtmlCompat, so it appears bold
            // inside the localized sentence.
            binding.cardView.infoText.text = HtmlCompat.fromHtml(
                getString(AppStrings.verification_info_below_input, "<b>${it.phoneNumber}</b>"),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
        // Each new view starts a fresh countdown. The previous timer was already cancelled in
        // onDestroyView.
        startTimer()
        binding.backButton.setOnClickListener(::onBackClicked)
        binding.confirmButton.setOnClickListener(::onConfirmClicked)
        binding.changeNumberButton.setOnClickListener(::onChangeNumberClicked)
    }


    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun onConfirmClicked(view: View) = submitCode()

    private fun onChangeNumberClicked(view: View) {
        (activity as WelcomeDigitalCallActivity).verifyPhoneNumber()
    }

    private fun startTimer() {
        // The timer runs 120000 ms in total and fires onTick about every 1000 ms.
        timer = object : CountDownTimer(120000, 1000) {
            override fun  onTick(millisUntilFinished: Long) {
                // Ticks can still arrive once the fragment is detached. Cancelling at that point
                // stops further callbacks instead of writing to a view that is gone.
                if (isAdded) {
                    // With 95000 ms left, toMinutes gives 1 and toSeconds gives 95, and 95 % 60 =
                    // 35, so the label reads "01:35".
                    binding.cardView.timerView.text = String.format(
                        Locale.getDefault(), "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                    )
                } else {
                    cancel()
                }
            }

            override fun  onFinish() {
                if (isAdded) {
                    binding.cardView.timerView.text = "Time is out"
                } else {
                    cancel()
                }
            }
        }.start()
    }

    private fun submitCode() {
        val code = binding.cardView.codeInput.text.toString().trim()
        // The code is trimmed first, so input made only of whitespace counts as empty and never
        // reaches the provider.
        if (TextUtils.isEmpty(code)) {
            showToast("Please enter a code from SMS")
            return
        }
        DmaVerificationBySmsProvider.getInstance().confirmOtpCode(code)
    }

    override fun  onSmsServiceUnavailable() {
        activity?.onBackPressed()
    }

    override fun  onCodeReceived(smsCode: String) {

        // Any exception here is swallowed, including the one the binding getter throws when no
        // view exists. A code that arrives after onDestroyView is therefore simply dropped.
        try {
            binding.cardView.codeInput.setText(smsCode)
            if (timer != null) {
                timer!!.cancel()
            }
            // Hiding the timer label removes the stopped countdown, or the "Time is out" text,
            // once a code has been filled in.
            binding.cardView.timerView.makeInvisible()
        } catch (ignored: Exception) {}
    }
}
