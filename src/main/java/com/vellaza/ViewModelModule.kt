/*
 * Registers the main activity's view model and a shared view model with Koin; the shared model's
 * LiveData fields carry like requests, finished-action notices and menu-close signals between the
 * activity and its fragments.
 */
package com.vellaza

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.vellaza.mainactivity.NewMainActivityViewModel
import com.wppiotrek.wallpaper_support.actions.ActionValues
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    viewModel { NewMainActivityViewModel(get()) }
    viewModel { ActionSharedViewModel() }
}

class ActionSharedViewModel : ViewModel() {
    val onWallpaperAction = MutableLiveData<ActionValues>()
    val onWallpaperActionFinished = MutableLiveData<ActionValues>()
    val closeMainMenu = MutableLiveData<Unit>()
    val closeSingleWallpaperMenu = MutableLiveData<Unit>()
}
