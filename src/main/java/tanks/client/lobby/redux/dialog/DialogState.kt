/*
 * Holds the dialog now on screen and a stack of earlier dialogs that Hide restores, last first;
 * NONE counts as hidden.
 */
package tanks.client.lobby.redux.dialog

data class DialogState(val current: DialogType = DialogType.NONE, val backStack: List<DialogType> = emptyList()) {
    val isVisible: Boolean
        get() = current != DialogType.NONE

    val isHide: Boolean
        get() = current == DialogType.NONE
}
