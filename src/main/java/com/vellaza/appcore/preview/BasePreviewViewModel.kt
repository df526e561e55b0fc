/*
 * Runs preview events against the server. An OnAction likes its wallpaper and returns the same
 * ActionValues, so the caller can pass them on as the completed action.
 */
package com.vellaza.appcore.preview

import androidx.lifecycle.ViewModel
import com.wppiotrek.wallpaper_support.actions.ActionValues
import com.wppiotrek.wallpaper_support.server.WallpaperServer

class BasePreviewViewModel(private val server: WallpaperServer) : ViewModel() {
    sealed class MainEvent {
        class OnAction(val values: ActionValues) : MainEvent()
    }

    fun run(event: MainEvent): ActionValues = when (event) {
        is MainEvent.OnAction -> event.values.also { server.like(it.wallpaperId) }
    }
}
