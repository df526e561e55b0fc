// Plain stand-in for the push service: it logs that a token was requested.
package pl.wppiotrek.notifications

import android.util.Log

object WPNotification {
    fun requestToken() {
        Log.i("WPNotification", "token requested")
    }
}
