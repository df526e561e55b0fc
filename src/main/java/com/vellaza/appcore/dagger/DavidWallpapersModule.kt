/*
 * Koin module that provides one shared WallpaperServer and builds BasePreviewViewModel with that
 * same instance.
 */
package com.vellaza.appcore.dagger

import com.vellaza.appcore.preview.BasePreviewViewModel
import com.wppiotrek.wallpaper_support.server.WallpaperServer
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val davidWallpapersModule = module {
    single { WallpaperServer() }
    viewModel { BasePreviewViewModel(get()) }
}
