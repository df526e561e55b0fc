// Stand-in for the maker's action values: the wallpaper an action is for.
package com.wppiotrek.wallpaper_support.actions

class ActionValues(val wallpaperId: Int)
