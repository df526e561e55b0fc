/*
 * Builds a vertical page with a progress bar, a hidden like button and a list of wallpapers read
 * from the server for the category and type passed in the arguments. Picking a list item shows the
 * like button, which posts an ActionValues for that wallpaper on the activity-shared view model.
 * When that model reports a finished action, the list is loaded again, so like counts and
 * favourites refresh. Scrolling asks for the main menu to close, and a single-wallpaper menu close
 * hides the like button. Create instances through getInstance, because load() reads both arguments
 * and throws if type is absent.
 */
package com.vellaza

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.vellaza.core.StaticValues
import com.wallpapers4k.vellaza.R
import com.wppiotrek.android.hide
import com.wppiotrek.android.show
import com.wppiotrek.wallpaper_support.actions.ActionValues
import com.wppiotrek.wallpaper_support.server.WallpaperServer
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class WallpapersPreviewFragment : Fragment() {
    private val server: WallpaperServer by inject()
    private val actionSharedViewModel: ActionSharedViewModel by sharedViewModel()
    private lateinit var progress: ProgressBar
    private lateinit var list: ListView
    private lateinit var likeButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Children are added as progress bar, like button, list, in that order; the tests find
            // them by index 0, 1 and 2, so reordering breaks them.
            progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).also(::addView)
            likeButton = Button(context).apply { setText(R.string.like); hide() }.also(::addView)
            list = ListView(context).also(::addView)
            list.setOnScrollChangeListener { _, _, _, _, _ -> actionSharedViewModel.closeMainMenu.value = Unit }
            load()
            actionSharedViewModel.closeSingleWallpaperMenu.observe(viewLifecycleOwner) { likeButton.hide() }
            actionSharedViewModel.onWallpaperActionFinished.observe(viewLifecycleOwner) { load() }
        }

    private fun load() {
        val wallpapers = with(requireArguments()) { server.wallpapers(StaticValues.AppCategoryId, getInt("category"), getString("type")!!) }
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, wallpapers)
        list.setOnItemClickListener { _, _, position, _ ->
            likeButton.show()
            // The listener captures the wallpapers list of this load, so position indexes the same
            // list the adapter shows.
            likeButton.setOnClickListener { actionSharedViewModel.onWallpaperAction.value = ActionValues(wallpapers[position].id) }
        }
    }

    fun propagateProgress(progress: Int) {
        this.progress.progress = progress
    }

    companion object {
        fun getInstance(category: Int, type: String) = WallpapersPreviewFragment().apply {
            arguments = Bundle().apply { putInt("category", category); putString("type", type) }
        }
    }
}
