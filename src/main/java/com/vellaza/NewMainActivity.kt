/*
 * Hosts one wallpaper list fragment in R.id.container and switches it between the "new", "top" and
 * "like" lists from a collapsible top menu, collapsing the menu after each switch.
 * ActionSharedViewModel links it with the fragments: wallpaper actions arriving there are wrapped
 * and passed to actionViewModel, and completed actions are posted back through
 * onWallpaperActionFinished. Progress reported to the activity is forwarded to whichever list
 * fragment is attached. Back presses show a rate or a suggestion exit view depending on a run
 * counter, and notification permission is requested during onCreate.
 */
package com.vellaza

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat

import com.vellaza.appcore.ActivityMainBase
import com.vellaza.appcore.controls.FancyButton
import com.vellaza.appcore.exit_views.ShowExitWithRate
import com.vellaza.appcore.exit_views.ShowExitWithSuggestion
import com.vellaza.appcore.preview.BasePreviewViewModel
import com.vellaza.core.StaticValues
import com.vellaza.mainactivity.NewMainActivityViewModel
import com.google.android.material.snackbar.Snackbar
import com.wallpapers4k.vellaza.R
import com.wallpapers4k.vellaza.databinding.ActivityMainBinding
import com.wppiotrek.android.hide
import com.wppiotrek.android.show
import com.wppiotrek.operators.actions.ParametrizedAction
import com.wppiotrek.wallpaper_support.actions.ActionValues

import org.koin.androidx.viewmodel.ext.android.viewModel

import pl.wppiotrek.notifications.WPNotification

class NewMainActivity : ActivityMainBase<ActivityMainBinding>() {

    override fun getBindingView(inflater: LayoutInflater): ActivityMainBinding = ActivityMainBinding.inflate(inflater)

    /**
     * The menu button currently marked selected, so the next switch can clear it; null until the
     * first changeWallpaperList call.
     */
    private var previousBtn: FancyButton? = null
    private val viewModel: NewMainActivityViewModel by viewModel()
    private val actionSharedViewModel: ActionSharedViewModel by viewModel()

    /**
     * Assigned only on API 33 and above, and read only inside that same branch.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    /**
     * On API 33+ the notification token is requested from the permission result, and only when the
     * user grants it; on older versions no runtime permission exists, so the token is requested
     * directly.
     */
    private fun requestForPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    WPNotification.requestToken()
                }
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            WPNotification.requestToken()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureView()

        actionSharedViewModel.onWallpaperAction
            .observe(this) {
                // Each wallpaper action is wrapped in MainEvent.OnAction before it is passed to
                // actionViewModel.
                actionViewModel(BasePreviewViewModel.MainEvent.OnAction(it))
            }

        actionSharedViewModel.closeMainMenu
            .observe(this) {
                hideInfoOnPageChanged()
            }

        // This runs inside onCreate because registerForActivityResult must register the launcher
        // before the activity reaches STARTED.
        requestForPermission()
    }

    private fun configureView() {
        // Shows the "new" list on start; because changeWallpaperList also toggles the menu,
        // starting from an unselected toggle the menu ends up collapsed.
        changeWallpaperList(0, "new", binding.btnNewMenuTop)

        binding.btnShowMenuTop.setOnClickListener {
            hideOrShowMenu()
        }

        binding.btnNewMenuTop.setOnClickListener {
            changeWallpaperList(0, "new", binding.btnNewMenuTop)
        }

        binding.btnBestMenuTop.setOnClickListener {
            changeWallpaperList(0, "top", binding.btnBestMenuTop)

        }

        binding.btnFavouriteMenuTop.setOnClickListener {
            // The favourites list passes category -2000, while the other two lists pass 0.
            changeWallpaperList(-2000, "like", binding.btnFavouriteMenuTop)
        }
    }

    /**
     * The toggle's selected state means "collapsed": each call flips it and then hides or shows
     * every sibling after index 0 to match.
     */
    private fun hideOrShowMenu() {
        binding.btnShowMenuTop.isSelected = !binding.btnShowMenuTop.isSelected

        val action: (View?) -> Unit = {
            if (binding.btnShowMenuTop.isSelected) {
                it?.hide()
            } else {
                it?.show()
            }
        }
        // The first child is the toggle button itself; only the others are shown or hidden
        val parent = binding.btnShowMenuTop.parent as ViewGroup
        (1 until parent.childCount).forEach {
            action(parent.getChildAt(it))
        }
    }

    /**
     * Replaces the hosted fragment and tags it with the list type, then moves the selected mark
     * from the previous button to btn. The commit is asynchronous, so the new fragment may not be
     * listed in supportFragmentManager right after this returns.
     */
    private fun changeWallpaperList(category: Int = 0, type: String, btn: FancyButton? = null) {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container,
                WallpapersPreviewFragment.getInstance(category, type),
                type
            ).commit()
        previousBtn?.isSelected = false
        btn?.isSelected = true
        previousBtn = btn
        // This toggles rather than forces a collapse: a switch made from an expanded menu
        // collapses it, and one made while it is collapsed expands it.
        hideOrShowMenu()
    }

    /**
     * Every press raises the run counter. If neither exit view is visible, the single-wallpaper
     * menu is asked to close and one exit view is shown: the rate view while the counter read
     * after raising is below 2, e.g. 1, and the suggestion view from 2 on. If an exit view is
     * already visible, the activity finishes.
     */
    public override fun onBackPressed() {
        viewModel.runCount.raiseCounter()
        if (binding.exitViewContainerWithSuggestion.root.visibility != View.VISIBLE &&
            binding.exitViewContainerWithRate.root.visibility != View.VISIBLE
        ) {
            actionSharedViewModel.closeSingleWallpaperMenu.postValue(Unit)
            if (viewModel.runCount.counter < 2) {

                binding.exitViewContainerWithRate.root.show()
                ShowExitWithRate(this) {
                    binding.exitViewContainerWithRate.root.hide()
                }.showExitWithRate()

            } else {
                binding.exitViewContainerWithSuggestion.root.show()
                ShowExitWithSuggestion(this) {
                    binding.exitViewContainerWithSuggestion.root.hide()
                }.showExitWithSuggestion(exitResponse)
            }
            super.onBackPressed()
        } else {
            finish()
        }
    }

    /**
     * Maps the flag to a progress value: noData true becomes 0 and false becomes 100, and both go
     * to the attached list fragment.
     */
    override fun getProgressView() = { noData: Boolean ->
        if (noData) {
            propagateProgress(0)
        } else {
            propagateProgress(100)
        }
    }

    override fun showBeforeAdsMessage() {
        binding.adsBefore.show()
        // The banner stays 500 ms longer than adsBeforeMessageTime; with a value of 2000 it is
        // hidden after 2500 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.adsBefore.hide()
        }, StaticValues.adsBeforeMessageTime.toLong() + 500)
    }

    override fun getOnActionCompleteAction(): ParametrizedAction<ActionValues> {
        return ParametrizedAction {
            // postValue may be called from any thread; observers get the value on the main thread,
            // and only the latest one if several are posted before dispatch.
            actionSharedViewModel.onWallpaperActionFinished.postValue(it)
        }
    }

    private fun hideInfoOnPageChanged() {
        // Collapses the menu only when it is expanded; when it is already collapsed, nothing
        // changes.
        if (!binding.btnShowMenuTop.isSelected) {
            hideOrShowMenu()
        }
    }

    override fun propagateProgress(progress: Int) {
        getWallpaperFragment()?.propagateProgress(progress)
    }

    /**
     * Returns the first attached WallpapersPreviewFragment, or null when none is attached yet, in
     * which case propagateProgress drops the value.
     */
    private fun getWallpaperFragment(): WallpapersPreviewFragment? {
        supportFragmentManager.fragments.forEach {
            if (it is WallpapersPreviewFragment) {
                return it
            }
        }
        return null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Treats empty results as a denial. The snackbar appears only when the permission was
        // denied and the rationale check for WRITE_EXTERNAL_STORAGE returns false, whatever
        // requestCode is.
        if (!(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) &&
            !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            // User selected never show again
            val snack = Snackbar.make(
                findViewById(R.id.right_labels),
                resources.getString(com.vellaza.appcore.R.string.no_permission),
                Snackbar.LENGTH_LONG
            )
            // The action opens this app's details page in system settings, addressed by a
            // "package" URI built from packageName.
            snack.setAction(getString(com.vellaza.appcore.R.string.set_permission)) {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
            snack.show()
        }
        // Called last, so the base class still receives every result after the snackbar logic has
        // run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
