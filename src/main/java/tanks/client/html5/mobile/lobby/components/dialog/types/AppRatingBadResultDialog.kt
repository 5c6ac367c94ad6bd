/*
 * Shows the app rating bad-result dialog, with a fixed size and a custom header. Its content runs
 * inside the shared dialog frame of the host activity. When its view is created, it resizes the
 * activity's dialog_block, inflates a header into the shared dialog root, and configures the
 * standard dialog through the store. That configuration sets a close button, one button's text and
 * style, and a click listener, and it keeps the current title. It then dispatches the APP_RATING
 * dialog type. Its state never varies, so all of its work happens in onCreateView.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import tanks.client.android.ui.extension.inflate
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.home.AppRatingActions

class AppRatingBadResultDialog : ConnectedFragment<AppRatingBadResultDialog.State>(
        { _, _ ->
            State
        }
) {

    // A single object, so the selector always yields the same state.
    object State : RState

    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
    // Lazy, and looked up on the activity rather than on this fragment's view. activity!! throws
    // if it is first used while the fragment is detached.
    private val dialogRoot: ViewGroup by lazy { activity!!.findViewById<ViewGroup>(R.id.dialog) }
    private lateinit var dialogHeader: View

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val dialogBlock = activity!!.findViewById<ViewGroup>(R.id.dialog_block)
        // getDimension returns pixels as a float, and toInt truncates any fraction.
        dialogBlock.layoutParams.height = resources.getDimension(R.dimen.dp235).toInt()
        dialogBlock.layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()

        dialogHeader = dialogRoot.inflate(R.layout.app_rating_dialog_header)

        store.dispatch(StandardDialogActions.Configure(
                isCloseButtonShow = true,
                textOnButtons = mapOf(StandardDialogButton.FIRST to localeService.getText(R.string.app_rating_bad_result_close_button)),
                textStyleOnButtons = mapOf(StandardDialogButton.FIRST to R.style.gold_text_corner_button),
                onClickListener = { _, _ ->
                    store.dispatch(AppRatingActions.AppRatingDialogShown)
                    dialogRoot.removeView(dialogHeader)
                },
                title = store.state.standardDialogState.title))

        store.dispatch(DialogActions.ShowWithoutHistory(DialogType.APP_RATING))

        return inflater.inflate(R.layout.app_rating_bad_result_dialog, container, false)
    }

    // The header lies in the shared dialog root, so it goes with this dialog when another replaces it.
    override fun onDestroyView() {
        dialogRoot.removeView(dialogHeader)
        super.onDestroyView()
    }

    // Left empty because State never changes.
    override fun onChange(state: State, oldState: State?) {

    }
}
