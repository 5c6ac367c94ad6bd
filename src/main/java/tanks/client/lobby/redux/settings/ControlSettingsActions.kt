/*
 * Turns control-settings actions into a new ControlsSettings value. Each action class carries one
 * new value, and reduce matches the action's type and copies the state with just that field
 * replaced. The result is saved only when it differs from the incoming state, so an unknown action
 * returns the input unchanged and nothing is written.
 */
package tanks.client.lobby.redux.settings

import com.minofen.redux.Action

object ControlSettingsActions {

    data class InversedBackwardMovingChanged(val value: Boolean): Action
    data class MouseYInverseChanged(val value: Boolean): Action
    data class MouseYInverseShaftAimChanged(val value: Boolean): Action
    /**
     * Although named for the mouse, this value ends up in cameraHorizontalSensitivity in reduce.
     */
    data class MouseSensitivityChanged(val value: Int): Action
    data class FireButtonControlsCameraChanged(val value: Boolean): Action
    data class CameraTurnSpeedChanged(val value: Int): Action

    /**
     * Unlike its neighbours, this carries a HUDSize value rather than a Boolean or Int.
     */
    data class HUDSizeChanged(val value: HUDSize): Action
    data class RotateJoystickChanged(val value: Boolean): Action
    data class FloatingJoystickChanged(val value: Boolean): Action
    data class SuppliesButtonChanged(val value: Boolean): Action
    data class FireOnDoubleTapChanged(val value: Boolean): Action

    data class AutoFireChanged(val value: Boolean) : Action

    /**
     * The action is typed Any, so actions meant for other reducers fall through every branch. Each
     * action is a distinct class, so at most one branch matches.
     */
    fun reduce(action: Any, state: ControlsSettings): ControlsSettings {
        var new = state
        if (action is ControlSettingsActions.InversedBackwardMovingChanged) {
            new = state.copy(inversedBackwardMoving = action.value)
        } else if (action is ControlSettingsActions.MouseYInverseChanged) {
            new = state.copy(mouseYInverse = action.value)
        } else if (action is ControlSettingsActions.MouseYInverseShaftAimChanged) {
            new = state.copy(mouseYInverseShaftAim = action.value)
        } else if (action is ControlSettingsActions.MouseSensitivityChanged) {
            new = state.copy(cameraHorizontalSensitivity = action.value)
        } else if (action is ControlSettingsActions.FireButtonControlsCameraChanged) {
            new = state.copy(advancedFireButtonCameraControl = action.value)
        } else if (action is ControlSettingsActions.CameraTurnSpeedChanged) {
            new = state.copy(cameraTurnSpeed = action.value)
        } else if (action is ControlSettingsActions.HUDSizeChanged) {
            new = state.copy(hudSize = action.value)
        } else if (action is ControlSettingsActions.RotateJoystickChanged) {
            new = state.copy(rotateJoystick = action.value)
        } else if (action is ControlSettingsActions.FloatingJoystickChanged) {
            new = state.copy(floatingJoystick = action.value)
        } else if (action is ControlSettingsActions.SuppliesButtonChanged) {
            new = state.copy(suppliesButton = action.value)
        } else if (action is ControlSettingsActions.FireOnDoubleTapChanged) {
            new = state.copy(fireOnDoubleTap = action.value)
        } else if (action is ControlSettingsActions.AutoFireChanged) {
            new = state.copy(autoFire = action.value)
        }

        // Persist only when something actually changed
        if (new != state) {
            // The comparison uses data-class equality on every field. For example,
            // AutoFireChanged(true) when autoFire is already true yields an equal copy, so no save
            // happens.
            new.save()
        }
        return new
    }
}
