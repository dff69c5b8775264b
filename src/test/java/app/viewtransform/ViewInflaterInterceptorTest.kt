/*
 * Checks that ViewInflaterInterceptor, registered first in the ViewPump chain, restores each
 * TextView's text from its layout string resource. This must hold even when the interceptor
 * registered after it replaces every text with "stale". The counter proves that the overwriting
 * interceptor really ran while WelcomeDigitalCallActivity was inflated.
 */
package app.viewtransform

import android.widget.TextView
import app.config.ViewIds
import com.norririx.android.R
import com.norririx.android.activities.WelcomeDigitalCallActivity
import io.github.inflationx.viewpump.Interceptor
import io.github.inflationx.viewpump.ViewPump
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewInflaterInterceptorTest {

    @Test
    fun screenViewsGetTheirStringResourceAgain() {
        // The interceptor after ViewInflaterInterceptor overwrites each text; the transformer sets
        // it again from the layout's @string.
        var overwritten = 0
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(ViewInflaterInterceptor)
                .addInterceptor(Interceptor { chain ->
                    chain.proceed(chain.request()).also { (it.view as? TextView)?.text = "stale"; overwritten++ }
                })
                .build()
        )
        val screen = Robolectric.buildActivity(WelcomeDigitalCallActivity::class.java).setup().get()
        assertTrue(overwritten > 0)
        val label = screen.findViewById<TextView>(ViewIds.err_hint_label)
        // The label must show the resource string and not "stale". That shows the restoring step
        // runs after the overwrite returns through the chain.
        assertEquals(screen.getString(R.string.filled_phone_isnt_valid), label.text.toString())
    }
}
