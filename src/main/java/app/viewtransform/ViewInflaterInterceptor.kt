package app.viewtransform

import android.util.AttributeSet
import android.view.View
import wb.c_2
import wb.d_2

object ViewInflaterInterceptor : d_2 {

    override fun a(chain: d_2.a_2): c_2 {
        val request = chain.d()
        val result = chain.e(request)
        return result.d().b(
            result.e().transformOrSelf(result.a())
        ).a()
    }

    fun View?.transformOrSelf(attrs: AttributeSet?): View? {
        // Without either the view or its attributes, the view is returned untouched.
        return if (this == null || attrs == null) this else transform(attrs)
    }
}
