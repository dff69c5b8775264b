/*
 * Hooks into ViewPump inflation: it lets the chain inflate the view, then puts the transformed
 * view into the result. Transformation is skipped when either the view or its attributes is null.
 */
package app.viewtransform

import android.util.AttributeSet
import android.view.View
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

object ViewInflaterInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val result = chain.proceed(chain.request())
        return result.toBuilder().view(
            result.view.transformOrSelf(result.attrs)
        ).build()
    }

    fun View?.transformOrSelf(attrs: AttributeSet?): View? {
        return if (this == null || attrs == null) this else transform(attrs)
    }
}
