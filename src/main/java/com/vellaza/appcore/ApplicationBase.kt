/*
 * Holds app-wide intent actions and the application id; all stay empty until something assigns
 * them.
 */
package com.vellaza.appcore

import android.app.Application

open class ApplicationBase : Application() {
    companion object {
        var mMainIntentAction = ""
        var mPreviewIntentAction = ""
        var mApplicationId = ""
    }
}
