/*
 * Plain functions that take the view as an argument and forward to the app.ui extensions, imported
 * under short aliases. hideView and showView still accept null.
 */
package extensions

import android.view.View
import androidx.annotation.StringRes
import app.ui.hideView as hide
import app.ui.makeInvisible as invisible
import app.ui.showToast as toast
import app.ui.showView as show

/** Plain-call forms of the app.ui view helpers. */
fun hideView(view: View?) = view.hide()

fun showView(view: View?) = view.show()

fun makeInvisible(view: View) = view.invisible()

fun showToast(view: View, @StringRes messageRes: Int) = view.toast(messageRes)
