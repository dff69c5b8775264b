/*
 * Inflates activity_welcome_digital_call and binds it as a tree. The welcome text block holds two
 * disclosure texts and a nested phone card, and the agree block holds the button and the text
 * above it.
 */
package welcome

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.config.LayoutIds
import app.config.ViewIds
import com.norririx.android.ui.AddPhoneView

/** View binding of activity_welcome_digital_call with its includes. */
class ActivityWelcomeDigitalCallBinding(val root: View) {
    /**
     * Each nested binding searches only inside its include's root, so a view with the same id in
     * another include is never picked up.
     */
    val llWelcomeText = LayoutWelcomeBinding(root.findViewById(ViewIds.llWelcomeText))
    val llAgree = LayoutAgreeButtonBinding(root.findViewById(ViewIds.llAgree))
    val flWindow: FrameLayout = root.findViewById(ViewIds.flWindow)
    val progressBar: ProgressBar = root.findViewById(ViewIds.progressBar)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityWelcomeDigitalCallBinding(inflater.inflate(LayoutIds.activity_welcome_digital_call, null, false))
    }
}

class LayoutWelcomeBinding(val root: View) {
    val tvPrDisclosure2: TextView = root.findViewById(ViewIds.tv_pr_disclosure2)
    val tvPrDisclosure6: TextView = root.findViewById(ViewIds.tv_pr_disclosure6)
    val fillPhone = CardFillPhoneBinding(root.findViewById(ViewIds.fill_phone))
}

class CardFillPhoneBinding(val root: View) {
    val addPhoneView: AddPhoneView = root.findViewById(ViewIds.addPhoneView)
}

class LayoutAgreeButtonBinding(val root: View) {
    val btnAgree: Button = root.findViewById(ViewIds.btnAgree)
    val tvAboveAgree: TextView = root.findViewById(ViewIds.tvAboveAgree)
}
