/*
 * Holds, as one immutable value, what the standard dialog needs to render and react: per-button
 * settings keyed by StandardDialogButton, a click callback that gets the button and its View, and
 * flags for when clicks hide it.
 */
package tanks.client.lobby.redux.dialog

import android.view.View

/**
 * Defaults leave uiShowStatus false, with no title, no button labels and a click listener that
 * does nothing.
 */
data class StandardDialogState(
    val uiShowStatus: Boolean = false,
    val title: CharSequence = "",
    val isCloseButtonShow: Boolean = false,
    val closeButtonImageResource: Int = 0,
    val textOnButtons: Map<StandardDialogButton, String> = emptyMap(),
    val disabledButtons: Set<StandardDialogButton> = emptySet(),
    val soundEffect: Map<StandardDialogButton, Int> = emptyMap(),
    val textStyleOnButtons: Map<StandardDialogButton, Int> = emptyMap(),
    val onClickListener: (StandardDialogButton, View) -> Unit = { _, _ -> },
    val hideDialogOnButtonClick: Boolean = true,
    val hideDialogOnCloseButtonClick: Boolean = true,
    val closeDialogByBackgroundClick: Boolean = true,
    val hideDialogVerticalFade: Boolean = false,
)
