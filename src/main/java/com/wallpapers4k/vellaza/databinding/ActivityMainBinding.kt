/*
 * Binding for the main layout. It looks up the four menu buttons and the pre-ads view once, in the
 * constructor, so a layout missing any of these ids fails construction with a null in a non-null
 * field. Each exit panel is wrapped in its own ViewBinding instead of a field.
 */
package com.wallpapers4k.vellaza.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.vellaza.appcore.controls.FancyButton
import com.wallpapers4k.vellaza.R

/** Hand-written: no binding generator runs here. */
class ActivityMainBinding(private val rootView: View) : ViewBinding {
    val btnShowMenuTop: FancyButton = rootView.findViewById(R.id.btn_show_menu_top)
    val btnNewMenuTop: FancyButton = rootView.findViewById(R.id.btn_new_menu_top)
    val btnBestMenuTop: FancyButton = rootView.findViewById(R.id.btn_best_menu_top)
    val btnFavouriteMenuTop: FancyButton = rootView.findViewById(R.id.btn_favourite_menu_top)
    val adsBefore: View = rootView.findViewById(R.id.ads_before)
    /**
     * ViewBinding has one abstract method, so this lambda serves as getRoot, and the panel is
     * looked up again each time root is read.
     */
    val exitViewContainerWithRate = ViewBinding { rootView.findViewById(R.id.exit_view_container_with_rate) }
    val exitViewContainerWithSuggestion = ViewBinding { rootView.findViewById(R.id.exit_view_container_with_suggestion) }

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null))
    }
}
