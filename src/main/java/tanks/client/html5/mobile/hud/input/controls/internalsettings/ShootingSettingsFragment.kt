/*
 * Shows a fragment where the shooting touch settings (minimum and maximum time in milliseconds,
 * and the maximum distance between touches) can be edited, and writes them back to the shared
 * InternalControlSettings. The editors are filled from the settings when the view is created.
 * Tapping Apply parses all three fields and posts one task to the "spaces" PlatformHandler, which
 * assigns them together. A switch shows or hides the editor section and changes the background
 * behind it. Both callbacks use the lateinit views, so they only work after onCreateView has run.
 */
package tanks.client.html5.mobile.hud.input.controls.internalsettings

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch

import androidx.fragment.app.Fragment

import projects.tanks.battlefield.hud.R
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings

class ShootingSettingsFragment: Fragment() {

    /**
     * Read here for the initial editor text and written only inside the task posted to
     * spacesHandler.
     */
    private val controlSettings: InternalControlSettings by ServiceDelegate(InternalControlSettings::class, null)
    private val spacesHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

    private lateinit var layout1: LinearLayout
    private lateinit var minTimeEditor: EditText
    private lateinit var maxTimeEditor: EditText
    private lateinit var distanceEditor: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_shooting_settings, container, false)

        layout1 = view.findViewById(R.id.shootSettingsLayout)

        minTimeEditor = view.findViewById(R.id.minShootTime)
        // The editors are filled once per view creation and are not refreshed if the settings
        // change later.
        minTimeEditor.setText(controlSettings.shooting.minTimeMs.toString())

        maxTimeEditor = view.findViewById(R.id.maxShootTime)
        maxTimeEditor.setText(controlSettings.shooting.maxTimeMs.toString())

        distanceEditor = view.findViewById(R.id.distanceBetweenShoot)
        distanceEditor.setText(controlSettings.shooting.maxDistanceBetweenTouch.toString())

        view.findViewById<Button>(R.id.applyShootingButton).setOnClickListener { onClickApplySettings(it) }
        view.findViewById<Switch>(R.id.visibleShootingSettings).setOnCheckedChangeListener { buttonView, isChecked -> onUiSwitched(buttonView, isChecked) }

        return view
    }

    // Applies the edited values on the spaces handler thread.
    private fun onClickApplySettings(view: View) {
        // Parsing happens when Apply is tapped, before the task is posted. If any field holds
        // empty or non-numeric text, nothing is applied.
        val minTime = try { Integer.parseInt(minTimeEditor.text.toString()) } catch (e: NumberFormatException) { return }
        val maxTime = try { Integer.parseInt(maxTimeEditor.text.toString()) } catch (e: NumberFormatException) { return }
        val distance = try { java.lang.Float.parseFloat(distanceEditor.text.toString()) } catch (e: NumberFormatException) { return }
        // The parsed values are captured by the task, but controlSettings.shooting is only read
        // when the task runs on the handler.
        spacesHandler.post(HandlerTask {
            val shooting = controlSettings.shooting
            shooting.minTimeMs = minTime
            shooting.maxTimeMs = maxTime
            shooting.maxDistanceBetweenTouch = distance
        })
    }

    private fun onUiSwitched(buttonView: View, isChecked: Boolean) {
        // INVISIBLE hides the section but keeps its space in the layout, unlike GONE.
        layout1.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        // The safe calls skip the recolour when the fragment has no view.
        view?.findViewById<LinearLayout>(R.id.mainShootSettingsLayout)?.setBackgroundColor(resources.getColor(if (isChecked) R.color.light_gray_control_color else R.color.fullOpacity))
    }
}
