/*
 * Counts app runs in private shared preferences. counter reads the stored value, 0 when absent,
 * and raiseCounter stores it plus one asynchronously through apply.
 */
package com.vellaza.mainactivity

import android.content.Context
import androidx.lifecycle.ViewModel

class NewMainActivityViewModel(context: Context) : ViewModel() {
    val runCount = RunCount(context)

    class RunCount(context: Context) {
        private val preferences = context.getSharedPreferences("run_count", Context.MODE_PRIVATE)
        val counter get() = preferences.getInt("counter", 0)

        fun raiseCounter() = preferences.edit().putInt("counter", counter + 1).apply()
    }
}
