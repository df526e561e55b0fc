/*
 * Robolectric tests that start the main activity and drive it through views found by id and by
 * child position. They cover menu switching between lists, liking a wallpaper until it appears in
 * favourites, the exit panels shown on back presses, and the reply to the notification permission
 * request. Expected names and like counts follow from WallpaperServer's fixed in-memory catalogue
 * and from AdsUtils calling its callback at once. Launcher renders the started activity into a
 * PNG.
 */
package com.vellaza

import android.graphics.*
import android.os.Looper.getMainLooper
import android.view.*
import android.widget.*
import androidx.lifecycle.ViewModelProvider
import com.facebook.drawee.backends.pipeline.Fresco
import com.vellaza.core.StaticValues
import com.wallpapers4k.vellaza.R
import java.io.File
import java.time.Duration
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.*
import org.robolectric.*
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val activity = Robolectric.setupActivity(NewMainActivity::class.java)
    private val b = activity.binding
    /**
     * The first fragment's root is the preview page; its third child is the ListView, matching the
     * order in which WallpapersPreviewFragment adds its children.
     */
    private val page get() = activity.supportFragmentManager.fragments[0].view as ViewGroup
    private val list get() = page.getChildAt(2) as ListView

    /**
     * Each test's activity starts Koin, and a second startKoin fails while one is running, so Koin
     * must be stopped after every test.
     */
    @After
    fun stop() = stopKoin()

    /**
     * Clicks, then advances the main looper by ms so posted and delayed work runs before the
     * assertions.
     */
    private fun click(view: View, ms: Long = 0) = view.performClick().also { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms)) }

    @Test
    fun start() = assertTrue(StaticValues.AppCategoryId == 2 && Fresco.hasBeenInitialized() && GlobalContext.getOrNull() != null)

    @Test
    fun menuAndLists() {
        assertTrue(b.btnShowMenuTop.isSelected && b.btnNewMenuTop.isSelected && !b.btnBestMenuTop.isShown)
        click(b.btnShowMenuTop)
        click(b.btnBestMenuTop)
        assertTrue(!b.btnBestMenuTop.isShown && b.btnBestMenuTop.isSelected && !b.btnNewMenuTop.isSelected)
        // With AppCategoryId 2 the list holds ids 1, 4, 7 … 28. Id 7 has 7*7%10 = 9 likes, the
        // most, so it heads the top list.
        assertEquals("Wallpaper 7 ♥9", "${list.getItemAtPosition(0)}")
        click(b.btnShowMenuTop)
        assertTrue(b.btnBestMenuTop.isShown)
        repeat(2) { ViewModelProvider(activity)[ActionSharedViewModel::class.java].closeMainMenu.value = Unit }
        assertFalse(b.btnBestMenuTop.isShown)
        click(b.btnFavouriteMenuTop)
        assertEquals(0, list.count)
    }

    @Test
    fun likeGoesToFavourites() {
        // The default list is newest first (28, 25, 22 …), so position 1 is id 25 with 25*7%10 = 5
        // likes. Liking raises it to 6, which the favourites check expects.
        list.performItemClick(null, 1, 0)
        click(page.getChildAt(1), 2400)
        assertTrue(b.adsBefore.isShown && (page.getChildAt(0) as ProgressBar).progress == 100)
        click(b.btnFavouriteMenuTop, 200)
        assertTrue(!b.adsBefore.isShown && "${list.getItemAtPosition(0)}" == "Wallpaper 25 ♥6")
    }

    @Test
    fun backShowsExitViews() {
        val rate = b.exitViewContainerWithRate.root
        // The first back press must show the rate panel, the second the suggestion panel, and the
        // third must finish the activity.
        activity.onBackPressed()
        click(rate.findViewById(R.id.exit_store))
        assertEquals("market://details?id=com.vellaza.christmas", shadowOf(activity).nextStartedActivity.dataString)
        click(rate.findViewById(R.id.exit_stay))
        activity.onBackPressed()
        assertTrue(!rate.isShown && b.exitViewContainerWithSuggestion.root.isShown && !activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun notificationPermission() {
        val request = shadowOf(activity).lastRequestedPermission
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED. A denial must offer a snackbar that
        // opens this app's settings page, and a grant must request a push token once, as the
        // single WPNotification log entry shows.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        shadowOf(getMainLooper()).idle()
        click(activity.findViewById(com.google.android.material.R.id.snackbar_action))
        assertEquals("package:com.wallpapers4k.vellaza", shadowOf(activity).nextStartedActivity.dataString)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        assertEquals(1, ShadowLog.getLogsForTag("WPNotification").size)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @Test
    fun start() {
        // NATIVE graphics mode makes draw produce real pixels instead of a blank bitmap.
        val view = Robolectric.setupActivity(NewMainActivity::class.java).window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must exist, or
        // opening the stream throws.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
