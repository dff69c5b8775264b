/*
 * Gson-mapped profile record whose JSON keys differ from property names; searchTitle may be null,
 * and phones is a mutable field outside the constructor, null by default.
 */
package com.norririx.android.net.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ProfileItem(
    @SerializedName("profile") val name: String,
    @SerializedName("logo") val logoUrl: String,
    @SerializedName("search-title") val searchTitle: String?
) {
    var phones: List<String>? = null
}
