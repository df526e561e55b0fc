// Stand-in for the maker's View extensions.
package com.wppiotrek.android

import android.view.View

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
