/*
 * Sets up the process at application start: it fills the static intent actions, the application id
 * and the category id read from resources, initializes image loading, ads, error handling and
 * analytics, and then starts Koin with five modules. The static values are set before Koin starts,
 * so definitions created from those modules can read them.
 */
package com.vellaza

import com.vellaza.appcore.ApplicationBase
import com.vellaza.appcore.dagger.davidWallpapersModule
import com.vellaza.core.StaticValues
import com.facebook.drawee.backends.pipeline.Fresco
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.wallpapers4k.vellaza.R
import com.wppiotrek.android.koin.wpActivityModule
import com.wppiotrek.android.koin.wpApplicationModule
import com.wppiotrek.android.koin.wpFragmentModule
import com.wppiotrek.wallpaper_support.ads.AdsUtils

import io.reactivex.rxjava3.plugins.RxJavaPlugins

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class AppBase: ApplicationBase() {

    override fun onCreate() {
        super.onCreate()
        ApplicationBase.mMainIntentAction = "com.vellaza.christmas.itemsList"
        ApplicationBase.mPreviewIntentAction = "com.vellaza.christmas.previewActivity"
        ApplicationBase.mApplicationId = "com.vellaza.christmas"

        // toInt() throws NumberFormatException if the id_app string is not a plain integer, and
        // application startup would then fail.
        StaticValues.AppCategoryId = resources.getString(R.string.id_app).toInt()

        Fresco.initialize(this)
        AdsUtils.initialize(this)
        RxJavaPlugins.setErrorHandler { }
        AppCenter.start(this, "<APP_CENTER_SECRET>", Analytics::class.java, Crashes::class.java)

        startKoin {
            androidLogger()
            androidContext(this@AppBase)
            // With overriding disabled, two modules that declare the same definition make
            // startKoin fail instead of letting the later one replace the earlier.
            allowOverride(false)
            modules(getModules())
        }
    }

    private fun getModules() = listOf(
        viewModelModule,
        wpApplicationModule,
        wpActivityModule,
        wpFragmentModule,
        davidWallpapersModule
    )
}
