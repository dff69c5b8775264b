/*
 * Small view, toast, clipboard, keyboard and image helpers for the app's screens, mostly as
 * extension functions on Android types. No helper keeps state, and several do nothing when given a
 * null receiver or when a system service is missing.
 */
package app.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import app.config.AppStrings

import com.bumptech.glide.Glide

/**
 * f runs only when activity is non-null. The cast is unchecked, so a wrong activity type fails later
 * where T is used.
 */
fun <T : AppCompatActivity> Fragment.withActivity(f: (activity: T) -> Unit) {
    // activity is null while the fragment is not attached, so the lambda is skipped rather than
    // run without a host.
    activity?.apply {
        @Suppress("UNCHECKED_CAST")
        f(this as T)
    }
}

fun Activity.logMessage(msg: String) {
    // Does nothing.
}

fun Fragment.logFragmentMessage(msg: String) {
    // Does nothing.
}

/**
 * A null text still produces a clip. The toast is shown whether or not a clipboard service was
 * found.
 */
fun copyToClipboard(context: Context, text: String?) {
    // The nullable cast lets a missing clipboard service skip the copy instead of failing.
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    if (clipboard != null) {
        val clip = ClipData.newPlainText("", text)
        clipboard.setPrimaryClip(clip)
    }
    // The receiver is a Context, so this call resolves to the Context overload, which takes a
    // string resource id.
    context.showToast(AppStrings.copied)
}

fun View.makeInvisible() {
    // INVISIBLE keeps the view's space in the layout. hideView uses GONE instead, which lets
    // neighbouring views move into that space.
    visibility = View.INVISIBLE
}

/**
 * A null receiver is ignored, so findViewById results can be passed in directly.
 */
fun View?.hideView() {
    this?.visibility = View.GONE
}

fun View?.showView() {
    this?.visibility = View.VISIBLE
}

fun loadImage(path: String, imageHolder: ImageView) {
    // The path is parsed into a Uri before loading, and Glide is started from the image view's own
    // context.
    val context = imageHolder.context
    Glide.with(context)
            .load(Uri.parse(path))
            .into(imageHolder)
}

fun hideKeyboard(view: View) {
    // With as?, a missing service turns the call into a no-op.
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.showToast(@StringRes messageRes: Int) {
    Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show()
}

/**
 * showLong selects LENGTH_LONG. By default the toast is short.
 */
fun Activity.showToast(msg: String, showLong: Boolean = false) {
    Toast.makeText(this, msg, if (showLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
            .show()
}

fun Context.showToast(@StringRes messageRes: Int) {
    Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show()
}

fun View.showToast(@StringRes messageRes: Int) {
    Toast.makeText(this.context, messageRes, Toast.LENGTH_SHORT).show()
}

fun Fragment.showToast(msg: String) {
    // requireContext throws IllegalStateException when the fragment is not attached, so call this
    // only while it is attached.
    Toast.makeText(this.requireContext(), msg, Toast.LENGTH_SHORT).show()
}
