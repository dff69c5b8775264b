/*
 * Binds the verification-code screen: a card with its info text, timer and code field, plus the
 * back, confirm and tvResend views.
 */
package welcome

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.config.LayoutIds
import app.config.ViewIds

/** View binding of fragment_confirm_verification_code with its card_verification include. */
class ConfirmSmsCodeBinding(val root: View) {
    val cardView = CardVerificationBinding(root.findViewById(ViewIds.cardView))
    val backButton: View = root.findViewById(ViewIds.ivBack)
    val confirmButton: View = root.findViewById(ViewIds.confirm_button)
    val changeNumberButton: View = root.findViewById(ViewIds.tvResend)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ConfirmSmsCodeBinding(inflater.inflate(LayoutIds.fragment_confirm_verification_code, parent, attachToParent))
    }
}

class CardVerificationBinding(val root: View) {
    val infoText: TextView = root.findViewById(ViewIds.enterOtpInfoLabel)
    val timerView: TextView = root.findViewById(ViewIds.timerView)
    val codeInput: EditText = root.findViewById(ViewIds.codeInput)
}
