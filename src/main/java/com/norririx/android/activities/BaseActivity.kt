/*
 * Base for the app's screens. It wraps the base context for locale and view inflation, logs
 * creation under screenName, and shows the view that a subclass builds in createContentView.
 */
package com.norririx.android.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.wrapContextWithLocale
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import org.mbte.norririx.app.BaseApplication

/**
 * The app's screens: the content view comes from createContentView, set in onCreate. The context
 * has the saved language and inflates its views through ViewPump.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract val screenName: String

    abstract fun createContentView(): View

    override fun attachBaseContext(newBase: Context) {
        // The locale wrapper is applied first, so ViewPump wraps a context that already carries
        // the chosen language.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(wrapContextWithLocale(newBase)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseApplication.i("$screenName: onCreate")
        setContentView(createContentView())
    }

    /**
     * Lets go of what the screen holds while stopped: the soft keyboard and the focus.
     */
    fun releaseHelper() {
        // The keyboard is hidden through the focused view before the focus is cleared.
        currentFocus?.let { app.ui.hideKeyboard(it) }
        currentFocus?.clearFocus()
    }
}
