// Plain stand-in for the ad service: no ads; one fixed exit suggestion.
package com.wppiotrek.wallpaper_support.ads

import android.app.Activity
import android.content.Context

object AdsUtils {
    class ExitResponse(val name: String, val applicationId: String)

    val exitResponse = ExitResponse("Wallpapers 4K", "com.wallpapers4k.other")

    fun initialize(context: Context) {}

    fun showInterstitial(activity: Activity, onClosed: () -> Unit) = onClosed()
}
