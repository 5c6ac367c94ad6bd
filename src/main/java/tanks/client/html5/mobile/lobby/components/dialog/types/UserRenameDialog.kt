/*
 * Runs the user-rename dialog as a fragment tied to a redux store. show() configures the standard
 * dialog with its rename button disabled and then shows it. Each edit of the input sends the whole
 * text for validation. The validation result comes back as userRenameState through onChange, and
 * updateInputState redraws the hints, icons, border and rename button from it. The button listener
 * sends the rename and moves the tutorial past its nickname step. The dialog hides itself once the
 * state reports a successful rename.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.minofen.redux.RState
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep
import tanks.client.android.ui.extension.addTextChangedListener
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.setTextColorRes
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.spannable.parseColorToSpannableString
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.lobbyTutorial.LobbyTutorialActions
import tanks.client.lobby.redux.user.UidInputState
import tanks.client.lobby.redux.user.UserRenameActions
import tanks.client.lobby.redux.user.UserRenameState

/**
 * The selector keeps only the rename slice of the store state, so State and onChange see nothing
 * else.
 */
class UserRenameDialog : ConnectedFragment<UserRenameDialog.State>(
    {
        store, _ -> UserRenameDialog.State(store.state.userRenameState)
    }
) {
    private val localizationService: LocalizationService by ServiceDelegate()
    // This is lazy because requireContext needs an attached fragment. The resolved color int is
    // put into the color markup that parseColorToSpannableString reads.
    private val selectedTextColor by lazy { ContextCompat.getColor(requireContext(), R.color.orange) }
    private val strokeWidth by lazy { resources.getDimensionPixelSize(R.dimen.dp1) }

    private val rulesView by lazyView<TextView>(R.id.user_name_rules)
    private val inputView by lazyView<EditText>(R.id.user_name_input)
    private val inputHintView by lazyView<TextView>(R.id.user_name_input_hint)
    private val firstTimeHintView by lazyView<TextView>(R.id.user_rename_first_time_hint)
    private val inputErrorIcon by lazyView<ImageView>(R.id.error_icon)
    private val inputAcceptIcon by lazyView<ImageView>(R.id.accept_icon)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The host activity's dialog_block is resized before the layout is inflated. activity!!
        // throws if the fragment is not attached.
        val dialogBlock = activity!!.findViewById<ViewGroup>(R.id.dialog_block)
        dialogBlock.layoutParams.height = resources.getDimension(R.dimen.dp297).toInt()
        dialogBlock.layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()

        return inflater.inflate(R.layout.user_rename_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The rule text shows the length bounds 3 and 20 inside color tags. The 20 matches the
        // LengthFilter below and the 3 matches the SHORT message.
        rulesView.text = localizationService.getText(R.string.user_rename_rule, "<color=$selectedTextColor>${3}</color>", "<color=$selectedTextColor>${20}</color>").parseColorToSpannableString()
        firstTimeHintView.text = localizationService.getText(R.string.user_rename_first_time_hint, "<color=$selectedTextColor>", "</color>").parseColorToSpannableString()

        // Every edit sends the full current text, not the change. The verdict arrives later
        // through onChange.
        inputView.addTextChangedListener {
            store.dispatch(UserRenameActions.ValidateUid(inputView.text.toString()))
        }
        // Input is capped at 20 characters, the maximum the rule text states.
        inputView.filters = arrayOf(InputFilter.LengthFilter(20))

        // The click listener is registered with the shared dialog. The current text is then
        // validated once, so the views show a state before any typing.
        store.dispatch(StandardDialogActions.SetOnClickListener(::buttonsOnClickListener))
        store.dispatch(UserRenameActions.ValidateUid(inputView.text.toString()))
    }

    // FIRST only hides the dialog. SECOND sends Rename only while renaming is enabled and the
    // input is FREE. The state is checked here as well as through the button's disabled flag.
    private fun buttonsOnClickListener(button: StandardDialogButton, view: View) {
        when (button) {
            StandardDialogButton.FIRST -> {
                store.dispatch(DialogActions.Hide)
            }
            StandardDialogButton.SECOND -> {
                if (state.userRenameState.isRenameEnabled && state.userRenameState.uidInputState == UidInputState.FREE) {
                    store.dispatch(UserRenameActions.Rename(inputView.text.toString()))
                }
            }
            else -> Unit
        }

        // This runs after any button, Cancel included. If the tutorial is on CONFIRM_NICKNAME,
        // that step is passed either way.
        val currentStep = store.state.lobbyTutorialState.currentStep
        when(currentStep) {
            null -> Unit
            AndroidLobbyTutorialStep.CONFIRM_NICKNAME -> store.dispatch(LobbyTutorialActions.PassStep(currentStep))
            else -> Unit
        }
    }

    override fun onChange(state: State, prevState: State?) {
        updateInputState(state)
        // renameSuccessful is nullable, so only an explicit true hides the dialog. Null or false
        // leaves it open.
        if (state.userRenameState.renameSuccessful == true) {
            store.dispatch(DialogActions.Hide)
        }
    }

    // Every call first hides all hints and icons, disables SECOND and clears the border. The
    // branch then turns back on only what the current state needs, so SECOND is enabled in the
    // FREE branch alone. For example, SHORT gives red text, a red hint naming 3, a red border and
    // the error icon, with the button left disabled.
    private fun updateInputState(state: State) {
        inputHintView.hide()
        firstTimeHintView.hide()
        inputErrorIcon.hide()
        inputAcceptIcon.hide()

        store.dispatch(StandardDialogActions.DisableButton(StandardDialogButton.SECOND))
        setStrokeColor(R.color.transparent)

        when (state.userRenameState.uidInputState) {
            UidInputState.EMPTY -> {
                // In EMPTY the input hint stays hidden and only its color is reset. The first-time
                // hint appears only when renaming is enabled.
                firstTimeHintView.visible(state.userRenameState.isRenameEnabled)
                inputHintView.setTextColorRes(R.color.white)
            }
            UidInputState.SHORT -> {
                setInputState(R.color.red, localizationService.getText(R.string.user_rename_input_short_state, 3))
                setStrokeColor(R.color.red)
                inputErrorIcon.show()
            }
            UidInputState.RESERVED -> {
                setInputState(R.color.red, localizationService.getText(R.string.user_rename_input_reserved_state))
                setStrokeColor(R.color.red)
                inputErrorIcon.show()
            }
            UidInputState.NOT_VALID -> {
                setInputState(R.color.red, localizationService.getText(R.string.user_rename_input_not_valid_state))
                setStrokeColor(R.color.red)
                inputErrorIcon.show()
            }
            // FREE sets no border color, so the border stays transparent from the reset above.
            UidInputState.FREE -> {
                setInputState(R.color.green, localizationService.getText(R.string.user_rename_input_free_state))
                inputAcceptIcon.show()
                store.dispatch(StandardDialogActions.EnableButton(StandardDialogButton.SECOND))
            }
            else -> Unit
        }
    }

    // The same color goes to the typed text and the hint, which is then made visible with the
    // given message.
    private fun setInputState(@ColorRes colorResId: Int, hint: String) {
        inputView.setTextColorRes(colorResId)

        inputHintView.show()
        inputHintView.text = hint
        inputHintView.setTextColorRes(colorResId)
    }

    private fun setStrokeColor(@ColorRes colorResId: Int) {
        // The cast throws ClassCastException if the input's background is not a GradientDrawable.
        // The stroke width is the dp1 dimension.
        val drawable = inputView.background as GradientDrawable
        drawable.setStroke(strokeWidth, ContextCompat.getColor(requireContext(), colorResId))
    }

    companion object {
        /**
         * This runs without a fragment instance, so it dispatches through the gateway service. The
         * configuration is sent before Show.
         */
        fun show() {
            val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
            val localizationService: LocalizationService by ServiceDelegate()
            // The rename button starts disabled until validation first reports FREE. The buttons
            // don't hide the dialog: Cancel hides it, and a rename when the server reports it
            // successful (onChange), so no later dialog (the tutorial's complete one) is hidden.
            val dialogConfig =
                StandardDialogActions.Configure(
                    title = localizationService.getText(R.string.user_rename_title),
                    textOnButtons = mapOf(
                        StandardDialogButton.FIRST to localizationService.getText(R.string.cancel),
                        StandardDialogButton.SECOND to localizationService.getText(R.string.user_rename_button)
                    ),
                    disabledButtons = setOf(
                        StandardDialogButton.SECOND
                    ),
                    hideDialogOnButtonClick = false
                )
            gateway.dispatch(dialogConfig)
            gateway.dispatch(DialogActions.Show(DialogType.USER_RENAME))
        }
    }

    // As a data class, two States with equal userRenameState compare equal.
    data class State(
        val userRenameState: UserRenameState
    ) : RState
}
