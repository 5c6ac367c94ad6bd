/*
 * Reducer for the standard dialog's state, together with the action classes it matches on. A
 * dispatched action is matched by type in reduce, which returns a modified copy of the state, and
 * any unrecognized object returns the same state unchanged. Configure overwrites every setting it
 * carries at once but leaves uiShowStatus alone. The other actions each change a single field.
 */
package tanks.client.lobby.redux.dialog

import android.view.View
import com.minofen.redux.Action

object StandardDialogActions {


    /**
     * Takes Any so that any dispatched object can be passed in, and objects matching no branch
     * fall through to else.
     */
    fun reduce(action: Any, state: StandardDialogState): StandardDialogState {
        when (action) {
            is Configure -> return state.copy(
                    title = action.title,
                    isCloseButtonShow = action.isCloseButtonShow,
                    closeButtonImageResource = action.closeButtonImageResource,
                    textOnButtons = action.textOnButtons,
                    disabledButtons = action.disabledButtons,
                    soundEffect = action.soundEffect,
                    textStyleOnButtons = action.textStyleOnButtons,
                    onClickListener = action.onClickListener,
                    hideDialogOnButtonClick = action.hideDialogOnButtonClick,
                    hideDialogOnCloseButtonClick = action.hideDialogOnCloseButtonClick,
                    closeDialogByBackgroundClick = action.closeDialogByBackgroundClick,
                    hideDialogVerticalFade = action.hideDialogVerticalFade
            )

            is SetTextOnButton -> {
                // Copies into a new mutable map so the previous state's map is left untouched.
                // Setting a button that already has text overwrites it, so setting FIRST twice
                // keeps only the second text.
                val textOnButtons = state.textOnButtons.toMutableMap()
                textOnButtons[action.button] = action.text
                return state.copy(textOnButtons = textOnButtons)
            }

            is SetOnClickListener -> {
                // Replaces only the listener, so button texts and disabled buttons stay as they
                // were.
                return state.copy(
                        onClickListener = action.onClickListener
                )
            }

            is DisableButton -> {
                // Set union, so disabling a button that is already disabled leaves the set
                // unchanged.
                return state.copy(
                        disabledButtons = state.disabledButtons + action.button
                )
            }

            is EnableButton -> {
                // Removing a button that is not in the set is a no-op, so enabling twice is
                // harmless.
                return state.copy(
                        disabledButtons = state.disabledButtons - action.button
                )
            }

            is UIShowStatus -> return state.copy(uiShowStatus = action.show)

            else -> return state
        }
    }

    /**
     * Thanks to the defaults, a bare Configure() resets the dialog: empty title, no close button,
     * a listener that does nothing, all buttons enabled, and hiding on any click turned on.
     */
    class Configure(
            val title: CharSequence = "",
            val isCloseButtonShow: Boolean = false,
            val closeButtonImageResource: Int = 0,
            val textOnButtons: Map<StandardDialogButton, String> = emptyMap(),
            val soundEffect: Map<StandardDialogButton, Int> = emptyMap(),
            val textStyleOnButtons: Map<StandardDialogButton, Int> = emptyMap(),
            val onClickListener: (StandardDialogButton, View) -> Unit = { _, _ -> },
            val hideDialogOnButtonClick: Boolean = true,
            val hideDialogOnCloseButtonClick: Boolean = true,
            val closeDialogByBackgroundClick: Boolean = true,
            val disabledButtons: Set<StandardDialogButton> = emptySet(),
            val hideDialogVerticalFade: Boolean = false
    ) : Action

    class SetTextOnButton(val button: StandardDialogButton, val text: String) : Action

    class SetOnClickListener(val onClickListener: (StandardDialogButton, View) -> Unit) : Action

    class DisableButton(val button: StandardDialogButton) : Action

    class EnableButton(val button: StandardDialogButton) : Action

    /**
     * The only action that sets uiShowStatus, since Configure leaves that field as it was.
     */
    data class UIShowStatus(val show: Boolean) : Action


}
