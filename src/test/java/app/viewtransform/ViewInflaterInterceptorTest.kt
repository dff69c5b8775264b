package app.viewtransform

import android.view.LayoutInflater
import android.widget.TextView
import com.norririx.android.R
import io.github.inflationx.viewpump.Interceptor
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewInflaterInterceptorTest {

    @Test
    fun inflatedTextViewGetsItsStringResourceAgain() {
        // The interceptor after ViewInflaterInterceptor overwrites the text; the transformer sets
        // it again from the layout's @string/app_name.
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(ViewInflaterInterceptor)
                .addInterceptor(Interceptor { chain ->
                    chain.proceed(chain.request()).also { (it.view as TextView).text = "stale" }
                })
                .build()
        )
        val context = ViewPumpContextWrapper.wrap(RuntimeEnvironment.getApplication())
        val view = LayoutInflater.from(context).inflate(R.layout.view_transform_text, null) as TextView
        assertEquals(context.getString(R.string.app_name), view.text.toString())
    }
}
