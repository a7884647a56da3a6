/*
 * Android helpers for showing and hiding the keyboard, fire-and-forget background work, a broad
 * emptiness test, price and yes/no text, bulk visibility changes and HTML decoding. Several come
 * in pairs: a plain function and a View or Context extension that delegates to it, with @JvmName
 * keeping their JVM names apart.
 */
package com.seltalio.icairos.util

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.seltalio.icairos.R
import com.seltalio.icairos.configuration.data.datasources.LocalConfigurationDataSource
import java.text.DecimalFormat
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun hideKeyboard(view: View) {
    // The safe cast turns the call into a no-op when the service is not an InputMethodManager.
    val keyboard = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    keyboard?.hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun View.hideKeyboard() = hideKeyboard(this)

fun showKeyboard(view: View) {
    val keyboard = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    keyboard?.showSoftInput(view, 0)
}

/**
 * Launches in GlobalScope and returns no Job, so callers cannot cancel or await the task. With the
 * default empty context, it runs on Dispatchers.Default.
 */
fun execute(
    context: CoroutineContext = EmptyCoroutineContext,
    task: () -> Unit
) {
    GlobalScope.launch(context) { task() }
}

/**
 * Besides null, zero Int and Double values, false, and empty strings, lists and maps all count as
 * empty. For example, 0 gives true and "a" gives false, while 0L or an empty Set gives false.
 */
fun Any?.isNullOrEmpty(): Boolean {
    var empty = this == null
    if (this != null) {
        if (this is String && length == 0) empty = true
        if (this is Double && this == 0.0) empty = true
        if (this is Int && this == 0) empty = true
        if (this is Boolean && !this) empty = true
        if (this is List<*> && isEmpty()) empty = true
        if (this is Map<*, *> && isEmpty()) empty = true
    }
    return empty
}

@JvmName("isNullOrEmptyValue")
fun isNullOrEmpty(value: Any?): Boolean = value.isNullOrEmpty()

/**
 * A null price is formatted as 0.0. With an English default locale, 1234.5 becomes "1,234.50"
 * followed by the configured currency.
 */
fun getFormattedPrice(context: Context, price: Double?): String = "${DecimalFormat("#,###.00").format(price
    ?: 0.0)} ${LocalConfigurationDataSource(context).currency}"

@JvmName("getFormattedPriceOf")
fun Context.getFormattedPrice(price: Double?): String = getFormattedPrice(this, price)

/**
 * Both null and false give the "no" string.
 */
fun getBooleanString(context: Context, value: Boolean?): String = if (value == true)
    context.getString(R.string.yes) else context.getString(R.string.no)

@JvmName("getBooleanStringOf")
fun Context.getBooleanString(value: Boolean?): String = getBooleanString(this, value)

/**
 * shouldBeShown is evaluated once. True makes every view VISIBLE, false makes them GONE rather
 * than INVISIBLE, and null entries are skipped.
 */
fun changeViewVisibility(views: Array<out View?>, shouldBeShown: () -> Boolean) =
    if (shouldBeShown()) views.forEach {
        it?.visibility = View.VISIBLE
    } else views.forEach {
        it?.visibility = View.GONE
    }

@Suppress("DEPRECATION")
fun decodeFromHtml(html: String?): Spanned? = when {
    // API 24 and above use compact mode, while older devices use the single-argument overload.
    // Null input gives null.
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> html?.let {
        Html.fromHtml(
            it,
            Html.FROM_HTML_MODE_COMPACT
        )
    }
    else -> html?.let { Html.fromHtml(it) }
}

@JvmName("changeViewsVisibility")
fun changeViewVisibility(vararg views: View?, shouldBeShown: () -> Boolean) = changeViewVisibility(views, shouldBeShown)
