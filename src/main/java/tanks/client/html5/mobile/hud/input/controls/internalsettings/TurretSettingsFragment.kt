/*
 * Edits two turret camera settings held by the shared control settings service. onCreateView fills
 * the offset and delay fields from the current values, then wires up a switch and an apply button.
 * The offset is stored in pixels but shown in dp, so it passes through pxToDp for display and
 * dpToPx on apply. Applying parses both fields on the UI thread and posts the write to the
 * "spaces" handler, so this fragment changes the settings object only there.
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

import tanks.client.android.ui.extension.dpToPx
import tanks.client.android.ui.extension.pxToDp

class TurretSettingsFragment : Fragment() {
    private lateinit var offsetLengthForCameraMove: EditText
    private lateinit var delayForCameraMoveMs: EditText
    private lateinit var layout1: LinearLayout

    companion object {
        /**
         * These live in the companion, so every instance of the fragment shares the same settings
         * service and handler.
         */
        private val controlSettings: InternalControlSettings by ServiceDelegate()
        private val spacesHandler: PlatformHandler by ServiceDelegate( "spaces")
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_turret_settings, container, false)

        offsetLengthForCameraMove = view.findViewById(R.id.offsetForDedzoneEdit)
        // The fields are filled once per view creation, so later changes to the settings show up
        // only when the view is created again.
        offsetLengthForCameraMove.setText(pxToDp(controlSettings.turret.offsetLengthForCameraMove).toString())

        delayForCameraMoveMs = view.findViewById(R.id.delayForCameraMoveMsEdit)
        delayForCameraMoveMs.setText(controlSettings.turret.delayForCameraMoveMs.toString())

        layout1 = view.findViewById(R.id.turretSettingsLayout1)
        val visibleSwitch = view.findViewById<Switch>(R.id.visibleTurretSettings)
        // The lateinit fields are assigned above, before either listener is attached, so the
        // handlers can rely on them.
        visibleSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onUiSwitched(buttonView, isChecked) }

        val button = view.findViewById<Button>(R.id.applyChassisButton)
        button.setOnClickListener { view -> onClickApply(view) }

        return view
    }

    private fun onClickApply(view: View) {
        // Settings are written on the "spaces" handler. The text is parsed when the button is
        // clicked; if either field is not a number, nothing is applied.
        val offset = try { offsetLengthForCameraMove.text.toString().toFloat() } catch (e: NumberFormatException) { return }
        val delay = try { delayForCameraMoveMs.text.toString().toLong() } catch (e: NumberFormatException) { return }
        // The lambda captures the values parsed at click time but reads controlSettings.turret
        // only when the task runs, so both settings are written together in one task.
        spacesHandler.post(HandlerTask {
            val controlSettings1 = controlSettings.turret
            controlSettings1.offsetLengthForCameraMove = dpToPx(offset)
            controlSettings1.delayForCameraMoveMs = delay
        })
    }

    private fun onUiSwitched(buttonView: View, isChecked: Boolean) {
        // INVISIBLE hides the settings block but keeps its space in the layout, and the main
        // layout is tinted only while the block is shown.
        val visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        layout1.visibility= visibility
        getView()?.findViewById<LinearLayout>(R.id.turretSettingsLayoutMain)
                ?.setBackgroundColor(resources.getColor(if (isChecked)  R.color.light_gray_control_color else R.color.fullOpacity))

    }
}
