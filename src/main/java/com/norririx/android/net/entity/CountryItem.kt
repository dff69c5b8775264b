/*
 * @Keep stops code shrinking from removing or renaming this country record.
 */
package com.norririx.android.net.entity

import androidx.annotation.Keep

@Keep
data class CountryItem(val region: String, val code: String, val name: String)
