/*
 * Builds the control settings screen. The constructor lambda copies the control settings and the
 * hidden-settings flag from the store state into State. onCreateView inflates the layout, seeds
 * each switch and seek bar from that State, and sends every user change back to the store as a
 * dispatched action. The seek bars dispatch only when released, through makeSeekBarListener. Taps
 * on the inverse-control label feed an ActionExecutor that dispatches ShowHiddenSettings, and
 * onChange then shows or hides the hidden settings group from the new state.
 */
package tanks.client.html5.mobile.lobby.components.settings

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import com.minofen.redux.RState
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.settings.ControlSettingsActions.AutoFireChanged
import tanks.client.lobby.redux.settings.ControlSettingsActions.CameraTurnSpeedChanged
import tanks.client.lobby.redux.settings.ControlSettingsActions.FireOnDoubleTapChanged
import tanks.client.lobby.redux.settings.ControlSettingsActions.FloatingJoystickChanged
import tanks.client.lobby.redux.settings.ControlSettingsActions.InversedBackwardMovingChanged
import tanks.client.lobby.redux.settings.ControlSettingsActions.MouseSensitivityChanged
import tanks.client.lobby.redux.settings.ControlSettingsActions.MouseYInverseChanged
import tanks.client.lobby.redux.settings.ControlSettingsActions.RotateJoystickChanged
import tanks.client.lobby.redux.settings.ControlSettingsActions.SuppliesButtonChanged
import tanks.client.lobby.redux.settings.SettingsCategory
import tanks.client.lobby.redux.settings.SettingsChangeCategory
import tanks.client.lobby.redux.settings.ShowHiddenSettings

/**
 * The mapping lambda ignores prevState and rebuilds the whole State from the current store state
 * each time.
 */
class ControlSettingsFragment : AbstractSettingsFragment<ControlSettingsFragment.State>(
        { store, prevState ->
            with(store) {
                val controlsSettings = state.settings.controlsSettings
                // Arguments are positional, so their order must match the State constructor.
                // advancedFireButtonCameraControl lands in fireButtonControlsCamera, which no view
                // here is bound to.
                State(controlsSettings.inversedBackwardMoving,
                        controlsSettings.mouseYInverse,
                        controlsSettings.cameraHorizontalSensitivity,
                        controlsSettings.advancedFireButtonCameraControl,
                        controlsSettings.cameraTurnSpeed,
                        controlsSettings.rotateJoystick,
                        controlsSettings.floatingJoystick,
                        controlsSettings.suppliesButton,
                        controlsSettings.fireOnDoubleTap,
                        controlsSettings.autoFire,
                        state.settings.showHiddenSettings)
            }
        }
) {

    private val soundResources: UiSoundResources by ServiceDelegate()
    // Five is the click threshold. Because of how click resets its count, reaching it takes six
    // quick taps.
    private val hiddenControlSettingsActivator = ActionExecutor(
            5, ::activateHiddenControlSettings)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.settings_controls, container, false)?.apply {

                // The label acts only as the hidden trigger: each tap is counted and no setting
                // changes.
                findViewById<View>(R.id.text_inverse_control).setOnClickListener { hiddenControlSettingsActivator.click() }

                initSwitch(findViewById(R.id.switch_inverse_control), state.inverseBackwardMovement) { _, checked ->
                    store.dispatch(InversedBackwardMovingChanged(checked))
                }

                findViewById<View>(R.id.settings_hud_size_button).setOnClickListener {
                    // Switches the settings screen to the HUD category, then plays the UI click
                    // sound.
                    store.dispatch(SettingsChangeCategory(SettingsCategory.HUD))
                    soundResources.getOrCreate(R.raw.mouse_click).play()
                }

                initSwitch(findViewById(R.id.switch_inverse_camera), state.yInverse) { checked ->
                    store.dispatch(MouseYInverseChanged(checked))
                }

                (findViewById<SettingsSeekBar>(R.id.camera_sensitivity)).apply {
                    // Bounds are 10 to 140, and progress from State is assigned after the range is
                    // set.
                    setRange(MIN_CAMERA_SENSITIVITY, MAX_CAMERA_SENSITIVITY)
                    progress = state.cameraHorizontalSensitivity
                    // Dispatches once per drag, when the finger lifts, not on every intermediate
                    // step.
                    setOnSeekBarChangeListener(makeSeekBarListener { store.dispatch(MouseSensitivityChanged(it)) })
                }

                (findViewById<SettingsSeekBar>(R.id.camera_turn_speed)).apply {
                    // Bounds are 20 to 360, with the same order of range, then progress, then
                    // listener.
                    setRange(MIN_CAMERA_TURN_SPEED, MAX_CAMERA_TURN_SPEED)
                    progress = state.cameraTurnSpeed
                    setOnSeekBarChangeListener(makeSeekBarListener { store.dispatch(CameraTurnSpeedChanged(it)) })
                }

                initSwitch(findViewById(R.id.switch_rotate_joystick), state.rotateJoystick) { checked -> store.dispatch(RotateJoystickChanged(checked)) }
                initSwitch(findViewById(R.id.switch_floating_joystick), state.floatingJoystick) { checked -> store.dispatch(FloatingJoystickChanged(checked)) }
                initSwitch(findViewById(R.id.switch_supplies_button), state.suppliesButton) { checked -> store.dispatch(SuppliesButtonChanged(checked)) }
                val doubleTab = findViewById<SwitchCompat>(R.id.switch_fire_on_double_tap)
                val autoFire = findViewById<SwitchCompat>(R.id.switch_auto_fire)
                initSwitch(doubleTab, state.fireOnDoubleTap) { checked ->
                    store.dispatch(FireOnDoubleTapChanged(checked))
                }
                initSwitch(autoFire, state.autoFire) { _, checked ->
                    store.dispatch(AutoFireChanged(checked))
                }
            }

    // Reports the progress only once the user releases the seek bar
    private fun makeSeekBarListener(listener: (Int) -> Unit) = object : SeekBar.OnSeekBarChangeListener {

        // Holds the last value seen in onProgressChanged. It starts at 0 and is the value
        // onStopTrackingTouch reports.
        private var progress = 0

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Recorded whether or not the change came from the user.
            this.progress = progress
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            listener(progress)
        }
    }

    // Runs on each state change. view is null before onCreateView or after the view is destroyed,
    // and then the visibility update is skipped.
    override fun onChange(state: State, oldState: State?) {
        super.onChange(state, oldState)
        view?.findViewById<View>(R.id.hiddenControlSettings)?.visibleOrGone(state.showHiddenSettings)
    }

    private fun activateHiddenControlSettings() {
        store.dispatch(ShowHiddenSettings)
    }

    // Snapshot of the controls settings, used to seed the views and to decide whether the hidden
    // group is visible.
    data class State(
            val inverseBackwardMovement: Boolean,
            val yInverse: Boolean,
            val cameraHorizontalSensitivity: Int,
            val fireButtonControlsCamera: Boolean,
            val cameraTurnSpeed: Int,
            val rotateJoystick: Boolean,
            val floatingJoystick: Boolean,
            val suppliesButton: Boolean,
            val fireOnDoubleTap: Boolean,
            val autoFire: Boolean,
            val showHiddenSettings: Boolean
    ) : RState

    // Runs the action once numberOfClicks clicks follow each other within MAX_DELAY_MS
    private class ActionExecutor(private val numberOfClicks: Int,
                                 private val action: () -> Unit) {
        private var clicksCount = 0
        private var lastClickTime = 0L

        /**
         * The first tap after a pause longer than 300 ms resets the count to 0, not 1. With
         * numberOfClicks 5 and gaps of, say, 200 ms, taps two to six raise the count to 1, 2, 3,
         * 4, 5, so the action runs on the sixth tap. lastClickTime starts at 0, so the gap for the
         * very first tap is the whole uptime.
         */
        fun click() {
            val currentTimeInMillis = SystemClock.uptimeMillis()
            val durationInMillis = currentTimeInMillis - lastClickTime
            lastClickTime = currentTimeInMillis
            when {
                // The gap is inclusive: exactly 300 ms still counts as consecutive.
                durationInMillis <= MAX_DELAY_MS -> {
                    clicksCount++
                    if (clicksCount >= numberOfClicks) {
                        // The count resets before the action runs, so further quick taps need five
                        // more to fire it again.
                        clicksCount = 0
                        action()
                    }
                }
                else -> clicksCount = 0
            }
        }

        companion object {
            private const val MAX_DELAY_MS = 300
        }
    }

    companion object {
        /**
         * Bounds passed to setRange for the camera sensitivity and camera turn speed seek bars.
         */
        private const val MIN_CAMERA_SENSITIVITY = 10
        private const val MAX_CAMERA_SENSITIVITY = 140
        private const val MIN_CAMERA_TURN_SPEED = 20
        private const val MAX_CAMERA_TURN_SPEED = 360
    }

}
