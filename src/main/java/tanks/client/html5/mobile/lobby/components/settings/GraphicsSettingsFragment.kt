/*
 * Shows the graphics-quality screen, a seek bar whose position is the ordinal of the current
 * GraphicsQuality, plus a hidden block of display diagnostics. The base-class lambda maps the
 * store's graphics settings into State, and onCreateView positions the bar from it. A
 * GraphicsSettingsChange is dispatched only when the user releases the bar, with the position
 * turned back into a quality through GraphicsQuality.values().
 */
package tanks.client.html5.mobile.lobby.components.settings

import alternativa.engine3d.gles.core.GraphicsQuality
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.minofen.redux.RState
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.settings.GraphicsSettingsChange

class GraphicsSettingsFragment : AbstractSettingsFragment<GraphicsSettingsFragment.State>(
    { store, _ ->
        store.state.settings.graphicsSettings.run {
            GraphicsSettingsFragment.State(quality)
        }
    }
) {
    data class State(val quality: GraphicsQuality) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.settings_grahics, container, false)
        view.findViewById<SeekBar>(R.id.seekbar_graphics_quality).apply {
            // Bar positions are read as indices into the enum, e.g. the third constant gives
            // progress 2, so reordering GraphicsQuality changes which level each position means.
            progress = state.quality.ordinal
            setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {

                    // Left empty, so dragging dispatches nothing until the touch ends.
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        // A null bar sends nothing; otherwise the progress indexes values(), e.g.
                        // progress 0 selects the first constant.
                        seekBar?.let { store.dispatch(GraphicsSettingsChange(GraphicsQuality.values()[seekBar.progress])) }
                    }
                }
            )
        }

        // Screen diagnostics block stays hidden; its text is still filled in
        view.findViewById<View>(R.id.screen_characteristics).visibleOrGone(false)
        // System-wide display metrics are used here, while the configuration below comes from this
        // fragment's own resources.
        val metrics = Resources.getSystem().displayMetrics
        val config = resources.configuration
        val text = "phone: ${Build.MANUFACTURER}${Build.MODEL}, densityDpi: ${config.densityDpi}, density: ${metrics.density}\n" +
            "dpRes: ${config.screenWidthDp}x${config.screenHeightDp}, pxRes: ${metrics.widthPixels}x${metrics.heightPixels}, " +
            "resources=${getResources().getString(R.string.virtual_dimens)}"
        view.findViewById<TextView>(R.id.screen_characteristics_text).text = text

        return view
    }
}
