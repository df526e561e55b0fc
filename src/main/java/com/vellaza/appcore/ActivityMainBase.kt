/*
 * Base activity that inflates a binding supplied by the subclass in onCreate. It runs wallpaper
 * actions in one sequence: show the pre-ads message, wait for the interstitial callback, then send
 * the event to BasePreviewViewModel with the progress view on. The returned values go to the
 * subclass's completion action. binding is set only in onCreate, so subclasses must not read it
 * earlier.
 */
package com.vellaza.appcore

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.vellaza.appcore.preview.BasePreviewViewModel
import com.wppiotrek.operators.actions.ParametrizedAction
import com.wppiotrek.wallpaper_support.actions.ActionValues
import com.wppiotrek.wallpaper_support.ads.AdsUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class ActivityMainBase<B : ViewBinding> : AppCompatActivity() {
    lateinit var binding: B
    val exitResponse get() = AdsUtils.exitResponse
    private val previewViewModel: BasePreviewViewModel by viewModel()

    abstract fun getBindingView(inflater: LayoutInflater): B
    abstract fun getProgressView(): (Boolean) -> Unit
    abstract fun showBeforeAdsMessage()
    abstract fun getOnActionCompleteAction(): ParametrizedAction<ActionValues>
    abstract fun propagateProgress(progress: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = getBindingView(layoutInflater)
        setContentView(binding.root)
    }

    fun actionViewModel(event: BasePreviewViewModel.MainEvent) {
        showBeforeAdsMessage()
        AdsUtils.showInterstitial(this) {
            // Progress is shown only while run executes synchronously on this thread, and it is
            // hidden before the completion action runs.
            getProgressView()(true)
            val values = previewViewModel.run(event)
            getProgressView()(false)
            getOnActionCompleteAction().execute(values)
        }
    }

    /** Never finishes; pops the fragment back stack. */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack()
    }
}
