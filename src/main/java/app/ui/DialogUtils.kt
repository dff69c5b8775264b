/*
 * Builds the app's custom AlertDialogs. Each one inflates a layout, clears the window background
 * so only the layout is drawn, wires the layout's buttons to small handler functions and shows the
 * dialog. The yes/no, Huawei and ok/cancel handlers dismiss the dialog before running the
 * callback, while the Xiaomi OK handler runs it first. fillCountryList fills the list that
 * showCountryPicker displays. A dialog built with setCancelable(true) also closes on back or an
 * outside touch, and then no callback runs.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.config.AppStrings
import app.config.LayoutIds
import app.config.ViewIds
import app.ui2.CountryAdapter

import com.norririx.android.net.entity.CountryItem
import com.google.i18n.phonenumbers.PhoneNumberUtil

import java.util.Locale

import org.mbte.norririx.util.preferences.PreferencesHolder

/**
 * Serves as the dismiss listener of the Xiaomi dialog.
 */
fun dismissDialog(dialog: DialogInterface) {
    dialog.dismiss()
}

fun onDismissButtonClick(alertDialog: AlertDialog, clickedView: View) {
    alertDialog.dismiss()
}

/**
 * ok runs while the dialog is still showing, and only then is the dialog dismissed.
 */
fun onXiaomiOkClick(ok: () -> Unit, alertDialog: AlertDialog, clickedView: View) {
    ok()
    alertDialog.dismiss()
}

/**
 * message is the text itself, not a resource id as in showOkCancelDialog.
 */
fun showYesNoDialog(context: Context, message: String, yes: () -> Unit, no: () -> Unit) {
    val builder = AlertDialog.Builder(context)

    // The layout is inflated without a parent, so the layout params of its root are not applied.
    val view = LayoutInflater.from(context).inflate(LayoutIds.layout_dialog_yes_no, null)

    val questionTextView = view.findViewById<TextView>(ViewIds.question)
    // The message is parsed as HTML, so tags show as formatting and a literal '<' must be written
    // as an entity.
    questionTextView.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)

    builder.setView(view)
    // Back presses and outside touches are ignored, so the dialog closes only through its buttons,
    // and each button runs its callback.
    builder.setCancelable(false)

    val alertDialog = builder.create()
    // A transparent window background means only the inflated layout's own background is drawn.
    alertDialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

    view.findViewById<View>(ViewIds.btn_negative).setOnClickListener {
        onNoClick(alertDialog, no, it)
    }

    view.findViewById<View>(ViewIds.btn_positive).setOnClickListener {
        onYesClick(alertDialog, yes, it)
    }
    alertDialog.show()
}

/**
 * Dismissal is requested before no() runs, so the callback may open another dialog.
 */
fun onNoClick(alertDialog: AlertDialog, no: () -> Unit, clickedView: View) {
    alertDialog.dismiss()
    no()
}
/**
 * Same order as onNoClick: dismissal is requested first, then yes runs.
 */
fun onYesClick(alertDialog: AlertDialog, yes: () -> Unit, clickedView: View) {
    alertDialog.dismiss()
    yes()
}

/**
 * FROM_HTML_MODE_COMPACT exists only from API 24; older versions use the one-argument form.
 */
fun getHtmlText(context: Context, @StringRes stringRes: Int) : Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val text = context.getString(stringRes)
        Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
    }
    else {
        Html.fromHtml(context.getString(stringRes))
    }
}

/**
 * Replaces the contents of countryItems in place. The full list is built separately first, so
 * countryItems is cleared only once every region has been read.
 */
fun fillCountryList(phoneNumberUtil: PhoneNumberUtil, countryItems: ArrayList<CountryItem>) {
    val countryItemList = ArrayList<CountryItem>()

    // supportedRegions yields two-letter region codes such as "DE", and each becomes one
    // CountryItem holding the region, its calling code and its display name.
    phoneNumberUtil.supportedRegions.forEach {
        // The calling code comes back as an Int and is stored as text, e.g. region "DE" gives
        // "49".
        val code = phoneNumberUtil.getCountryCodeForRegion(it).toString()
        val locale = Locale("en", it)
        // displayCountry uses the default display locale, so names follow the device language, not
        // the "en" given here.
        val countryName = locale.displayCountry

        countryItemList.add(CountryItem(it, code, countryName))
    }

    // Plain string order, not locale collation, so accented names may sort after unaccented ones.
    val comparator = Comparator<CountryItem> { item1, item2 ->
        compareValues(item1.name, item2.name)
    }

    countryItems.clear()
    countryItems.addAll(countryItemList.sortedWith(comparator))
}

/**
 * clickListener receives name, code and iso in that order. The dialog closes after it returns.
 */
fun showCountryPicker(
        context: Context,
        list: List<CountryItem>,
        clickListener: (String, String, String) -> Unit) {

    val builder = AlertDialog.Builder(context)

    val view = LayoutInflater.from(context).inflate(LayoutIds.layout_dialog_countries_list, null)
    builder.setView(view)
    builder.setCancelable(true)
    builder.setOnDismissListener {
        dismissCountryDialog(it)
    }

    val alertDialog = builder.create()
    alertDialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

    // The dialog is only shown when the list view is present in the layout.
    view.findViewById<RecyclerView>(ViewIds.countriesRecycler)?.apply {
        // The adapter hands back name, code and iso, any of which may be null, and nulls reach
        // clickListener as empty strings.
        adapter = CountryAdapter(list) { name, code, iso ->
            clickListener(name.orEmpty(), code.orEmpty(), iso.orEmpty())
            alertDialog.dismiss()
        }
        layoutManager = LinearLayoutManager(context)

        addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        alertDialog.show()
    }
}

fun dismissCountryDialog(dialog: DialogInterface) {
    dialog.dismiss()
}

fun showHuaweiAutostartDialog(context: Context, ok: () -> Unit) {
    val builder = AlertDialog.Builder(context)

    val view = LayoutInflater.from(context).inflate(LayoutIds.layout_dialog_huawei_autostart, null)

    // Both texts go through getHtmlText, so their HTML tags render as formatting.
    view.findViewById<TextView>(ViewIds.textOff).text =
            getHtmlText(context, AppStrings.huawei_autostart_rationale_off)
    view.findViewById<TextView>(ViewIds.textOn).text =
            getHtmlText(context, AppStrings.huawei_autostart_rationale_on)

    builder.setView(view)
    builder.setCancelable(true)
    builder.setOnDismissListener {
        dismissHuaweiDialog(it)
    }

    val alertDialog = builder.create()
    alertDialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

    view.findViewById<View>(ViewIds.btn_cancel).setOnClickListener {
        // Cancel only dismisses the dialog, and ok is not called.
        onHuaweiCancelClick(alertDialog, it)
    }

    view.findViewById<View>(ViewIds.btn_ok).setOnClickListener {
        onHuaweiOkClick(alertDialog, ok, it)
    }

    alertDialog.show()
}

fun dismissHuaweiDialog(dialog: DialogInterface) {
    dialog.dismiss()
}

fun onHuaweiCancelClick(alertDialog: AlertDialog, clickedView: View) {
    alertDialog.dismiss()
}
/**
 * Unlike onXiaomiOkClick, the dialog is dismissed before ok runs.
 */
fun onHuaweiOkClick(alertDialog: AlertDialog, ok: () -> Unit, clickedView: View) {
    alertDialog.dismiss()
    ok()
}

/**
 * An empty dontAskAgainKey shows no checkbox and stores nothing. Otherwise, when the box is
 * checked, either button sets the key to true.
 */
fun showOkCancelDialog(context: Context,
                       @StringRes messageRes: Int,
                       dontAskAgainKey: String = "",
                       ok: () -> Unit) {

    val builder = AlertDialog.Builder(context)

    val view = LayoutInflater.from(context).inflate(LayoutIds.layout_dialog_ok_cancel, null)

    val questionTextView = view.findViewById<TextView>(ViewIds.question)
    // Unlike showYesNoDialog, the message is a resource id set directly, not parsed through
    // HtmlCompat.
    questionTextView.setText(messageRes)


    builder.setView(view)
    builder.setCancelable(true)
    builder.setOnDismissListener {
        dismissOkCancelDialog(it)
    }

    val alertDialog = builder.create()
    alertDialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

    // Stays null without a key, so both button handlers skip storing.
    var dontAskAgain: (() -> Unit)? = null

    if(dontAskAgainKey.isNotEmpty()) {
        // showView ignores null, so a layout without the box does not crash here.
        view.findViewById<View>(ViewIds.dontAskAgainBox).showView()

        // Stores the "don't ask again" flag when the box is checked.
        dontAskAgain = {
            if (dontAskAgainKey.isNotEmpty()) {
                val checkBox = view.findViewById<CheckBox>(ViewIds.cbDontAskAgain)
                // The box is read when a button is pressed, not when the dialog opens, so its
                // final state counts. An unchecked box stores nothing and leaves any earlier true
                // value in place.
                if (checkBox != null && checkBox.isChecked) {
                    val holder = PreferencesHolder(context)
                    holder.putBoolean(dontAskAgainKey, true)
                }
            }
        }
    }

    view.findViewById<View>(ViewIds.btn_cancel).setOnClickListener {
        onDontAskCancelClick(dontAskAgain, alertDialog, it)
    }

    view.findViewById<View>(ViewIds.btn_ok).setOnClickListener {
        onDontAskOkClick(dontAskAgain, alertDialog, ok, it)
    }

    alertDialog.show()
}

fun dismissOkCancelDialog(dialog: DialogInterface) {
    dialog.dismiss()
}

/**
 * Cancel also stores the flag, so declining with the box checked suppresses future prompts as
 * well.
 */
fun onDontAskCancelClick(dontAskAgain: (() -> Unit)?, alertDialog: AlertDialog, clickedView: View) {
    dontAskAgain?.invoke()
    alertDialog.dismiss()
}

/**
 * The flag is stored and the dialog dismissed before ok runs.
 */
fun onDontAskOkClick(dontAskAgain: (() -> Unit)?, alertDialog: AlertDialog, ok: () -> Unit, clickedView: View) {
    dontAskAgain?.invoke()
    alertDialog.dismiss()
    ok()
}

fun showXiaomiRestrictionsDialog(context: Context, ok: () -> Unit) {
    val builder = AlertDialog.Builder(context)

    // The Xiaomi layout carries its own text, and nothing is filled in here.
    val view = LayoutInflater.from(context).inflate(
            LayoutIds.layout_xiaomi_restrictions_rationale,
            null
    )

    builder.setView(view)
    builder.setCancelable(true)
    builder.setOnDismissListener {
        dismissDialog(it)
    }

    val alertDialog = builder.create()
    alertDialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

    // Cancel only dismisses the dialog, through the shared handler.
    view.findViewById<View>(ViewIds.btn_cancel).setOnClickListener {
        onDismissButtonClick(alertDialog, it)
    }

    view.findViewById<View>(ViewIds.btn_ok).setOnClickListener {
        onXiaomiOkClick(ok, alertDialog, it)
    }
    alertDialog.show()
}
