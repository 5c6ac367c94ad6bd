/*
 * Lists the two controls layouts that controlsLayoutReducer can store.
 */
package tanks.client.lobby.redux.battle.controls

enum class ControlsLayout {
    REGULAR,
    CAMERA_CONTROL_LOCAL_MOVEMENT
}
