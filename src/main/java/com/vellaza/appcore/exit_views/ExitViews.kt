/*
 * Fills one of two exit panels that must already be in the activity layout. It sets the panel's
 * text, makes the store button open the market listing for an application id, and makes the stay
 * button call onHide. The rate variant uses this app's id from ApplicationBase. The suggestion
 * variant uses the name and id from an AdsUtils exit response.
 */
package com.vellaza.appcore.exit_views

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.vellaza.appcore.ApplicationBase
import com.vellaza.appcore.R
import com.wppiotrek.wallpaper_support.ads.AdsUtils

class ShowExitWithRate(private val activity: Activity, private val onHide: () -> Unit) {
    fun showExitWithRate() =
        activity.fillExitView(R.id.exit_view_container_with_rate, activity.getString(R.string.rate), ApplicationBase.mApplicationId, onHide)
}

class ShowExitWithSuggestion(private val activity: Activity, private val onHide: () -> Unit) {
    fun showExitWithSuggestion(exitResponse: AdsUtils.ExitResponse) =
        activity.fillExitView(R.id.exit_view_container_with_suggestion, exitResponse.name, exitResponse.applicationId, onHide)
}

private fun Activity.fillExitView(viewId: Int, text: String, applicationId: String, onHide: () -> Unit) {
    val view = findViewById<View>(viewId)
    view.findViewById<TextView>(R.id.exit_text).text = text
    view.findViewById<View>(R.id.exit_store).setOnClickListener {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$applicationId")))
    }
    view.findViewById<View>(R.id.exit_stay).setOnClickListener { onHide() }
}
