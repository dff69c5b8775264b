/*
 * Wraps the JSON "profiles" array of ProfileItem entries for Gson parsing.
 */
package com.norririx.android.net.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ProfilesArray(@SerializedName("profiles") val profiles: Array<ProfileItem>)
