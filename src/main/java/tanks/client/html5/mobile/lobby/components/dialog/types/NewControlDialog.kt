/*
 * Shows a standard dialog about new controls at most once per account, and provides the fragment
 * for its body. show() reads and then sets a flag in account storage, dispatches a Configure
 * action with the title, two button labels, a style and a click listener, and only then dispatches
 * Show for DialogType.NEW_CONTROL. The fragment itself has no state; before inflating its layout
 * it resizes the activity's dialog block.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import alternativa.osgi.service.storage.StorageService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.NoState
import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * A false or missing value under this key means the dialog has not been shown for the current
 * account.
 */
private const val NEW_CONTROL_DIALOG_SHOWN = "new_control_dialog_shown"

class NewControlDialog : ConnectedFragment<NoState>(
    { _, _ -> NoState }
) {
    companion object {
        fun show() {
            val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
            val localizationService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
            val storage: StorageService by ServiceDelegate(StorageService::class, null)

            // The dialog is shown only once per account
            if (storage.accountsStorage.getBoolean(NEW_CONTROL_DIALOG_SHOWN, false)) {
                return
            }

            // The flag is set before the dialog appears, so it is not offered again even if the
            // user closes it without choosing.
            storage.accountsStorage.putBoolean(NEW_CONTROL_DIALOG_SHOWN, true)
            // The label is lowercased and then capitalized, so "SETTINGS" becomes "Settings".
            val openSettings = localizationService.getText(R.string.mm_settings)
            gateway.dispatch(StandardDialogActions.Configure(
                localizationService.getText(R.string.new_control_title),
                true,
                textOnButtons = mapOf(StandardDialogButton.FIRST to openSettings.toLowerCase().capitalize(),
                        StandardDialogButton.SECOND to localizationService.getText(R.string.close)),
                textStyleOnButtons = mapOf(StandardDialogButton.FIRST to R.style.gold_text_corner_button),
                onClickListener = { button, _ ->
                    when (button) {
                        // Only FIRST triggers navigation, to the lobby settings screen; SECOND and
                        // any other button take the empty branch.
                        StandardDialogButton.FIRST -> gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Settings))
                        else -> {}
                    }
                }
            ))
            // Configure is dispatched before Show, so the dialog has its texts and listener when
            // it appears.
            gateway.dispatch(DialogActions.Show(DialogType.NEW_CONTROL))
        }
    }

    // NoState never changes, so there is nothing to update.
    override fun onChange(state: NoState, oldState: NoState?) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // activity!! throws if the fragment is not attached, and the activity must contain a
        // dialog_block view.
        val dialogBlock = activity!!.findViewById<ViewGroup>(R.id.dialog_block)
        dialogBlock.layoutParams.height = resources.getDimension(R.dimen.dp336).toInt()
        dialogBlock.layoutParams.width = resources.getDimension(R.dimen.dp514).toInt()
        return inflater.inflate(R.layout.new_control_dialog, container, false)
    }
}
