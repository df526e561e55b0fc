// Small working replacement for the wallpaper server: a catalogue in memory.
package com.wppiotrek.wallpaper_support.server

class WallpaperServer {
    class Wallpaper(val id: Int, val appCategory: Int, var likes: Int) {
        override fun toString() = "Wallpaper $id ♥$likes"
    }

    private val catalogue = List(30) { Wallpaper(it, it % 3 + 1, it * 7 % 10) }
    private val liked = mutableSetOf<Int>()

    /** Category -2000: the liked ones; "top": most liked first, else newest first. */
    fun wallpapers(appCategory: Int, category: Int, type: String) = catalogue
        .filter { it.appCategory == appCategory && (category != -2000 || it.id in liked) }
        .sortedByDescending { if (type == "top") it.likes else it.id }

    fun like(wallpaperId: Int) {
        if (liked.add(wallpaperId)) catalogue[wallpaperId].likes++
    }
}
