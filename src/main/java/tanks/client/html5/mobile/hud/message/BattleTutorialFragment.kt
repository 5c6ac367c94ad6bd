/*
 * Shows the in-battle tutorial HUD: a pop-up hint message, a frags counter, a skip button and a
 * completion overlay, all driven by the tutorial part of the Redux store. storeToState copies that
 * part into a State snapshot. onChange compares each new snapshot with the previous one, so only
 * the parts that changed are updated or animated. On the first snapshot, the frags counter and the
 * completion overlay are applied without a comparison. The skip button opens a text dialog by
 * dispatching configuration actions and then a show action through the gateway.
 */
package tanks.client.html5.mobile.hud.message

import alternativa.ServiceDelegate
import alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.TextView

import com.minofen.redux.RState
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway

import kotlin.reflect.KClass

import projects.tanks.battlefield.hud.R

import tanks.client.android.ui.animation.AnimatorHelper
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleTutorialActions
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.dialog.TextDialogActions

class BattleTutorialFragment : ConnectedFragment<BattleTutorialFragment.State>(Companion::storeToState) {

    /**
     * Used only to dispatch actions; state comes in through onChange instead.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(
            ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>, null)

    private val messageRoot by lazyView<View>(R.id.message_root)
    private val messageText by lazyView<TextView>(R.id.message_text)

    private val fragsRoot by lazyView<View>(R.id.frags_root)
    private val fragsText by lazyView<TextView>(R.id.frags_text)

    /**
     * Immutable snapshot of the fields that onChange compares; the defaults mean no message, a
     * hidden counter at 0 of 0 and no overlay.
     */
    data class State(
            val isTutorialActive: Boolean = false,
            val showTutorialCompleteMessage: Boolean = false,
            val message: String? = null,
            val showFragsCounter: Boolean = false,
            val fragsCount: Int = 0,
            val maxFragsCount: Int = 0
    ) : RState

    companion object {
        /**
         * Ignores prevState and copies the six tutorial fields unchanged, so each store update
         * gives onChange a fresh snapshot to compare.
         */
        private fun storeToState(store: Store<TOState>, prevState: State?): State {
            val battleTutorialState = store.state.battleTutorialState
            return State(
                    battleTutorialState.isTutorialActive,
                    battleTutorialState.showTutorialCompleteMessage, battleTutorialState.message,
                    battleTutorialState.showFragsCounter,
                    battleTutorialState.fragsCount, battleTutorialState.maxFragsCount)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_battle_tutorial, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The skip button only opens a confirmation dialog; the tutorial is completed only when
        // its first button is pressed.
        view.findViewById<View>(R.id.btnSkipTutorial).setOnClickListener {
            showSkipDialog()
        }

        // Consumes all touches so nothing beneath the completion overlay reacts
        view.findViewById<View>(R.id.tutorial_complete_bg).setOnTouchListener { v, event -> true }
    }

    private fun showSkipDialog() {
        val title = resources.getString(R.string.tutorial_skip_title)
        val message = resources.getString(R.string.tutorial_skip_message)
        // Both Configure actions are sent before Show, so the dialog opens with its text and
        // buttons already set; the text joins the title and the message with one empty line
        // between them.
        gateway.dispatch(TextDialogActions.Configure("$title\n\n$message"))
        gateway.dispatch(StandardDialogActions.Configure(
                textOnButtons = mapOf(
                        StandardDialogButton.FIRST to resources.getString(R.string.yes),
                        StandardDialogButton.SECOND to resources.getString(R.string.cancel)),
                onClickListener = { button, _ ->
                    if (button === StandardDialogButton.FIRST) {
                        // Only the first ("yes") button records the skip and completes the
                        // tutorial; cancel just closes the dialog through hideDialogOnButtonClick.
                        TutorialStatisticsSender.onTutorialSkip()
                        gateway.dispatch(BattleTutorialActions.CompleteTutorial())
                    }
                },
                hideDialogOnButtonClick = true))
        gateway.dispatch(DialogActions.Show(DialogType.TEXT))
    }

    override fun onChange(state: State, oldState: State?) {
        // With no previous state and a null message nothing happens here, since null equals null.
        if (state.message != oldState?.message) {
            updateMessage(state, oldState)
        }

        val showFragsCounter = state.showFragsCounter
        // A null oldState marks the first snapshot, so the counter visibility, the count and the
        // overlay are each applied once, even at their default values.
        if (oldState == null || showFragsCounter != oldState.showFragsCounter) {
            udpateFragsCounterVisibility()
        }

        val fragsCount = state.fragsCount
        if (oldState == null || fragsCount != oldState.fragsCount
                || state.maxFragsCount != oldState.maxFragsCount) {
            updateFragsCount()
        }

        val showTutorialCompleteMessage = state.showTutorialCompleteMessage
        if (oldState == null || showTutorialCompleteMessage != oldState.showTutorialCompleteMessage) {
            showTutorialCompleteMessage()
        }
    }

    private fun updateMessage(state: State, oldState: State?) {
        // Only a change from null to text shows the message at once. A change from text to new
        // text fades the old text out before the new text appears, and a change from text to null
        // fades out and then shows nothing.
        if (state.message != null && oldState?.message == null) {
            showMessage()
        } else {
            hideMessage()
        }
    }

    // Fades out the current message, then shows the current one (if any)
    private fun hideMessage() {
        val animator = ObjectAnimator.ofFloat(messageRoot, "alpha", 1f, 0f)
        // showMessage runs when the fade ends and reads state at that moment, so if the message
        // changed during the 300 ms fade, the newer one is shown.
        animator.addListener(AnimatorHelper.AnimatorEndListener {
            messageRoot.visibility = View.GONE
            showMessage()
        })
        animator.duration = 300
        animator.start()
    }

    private fun showMessage() {
        // Does nothing when the current message is null, which leaves the root GONE after a
        // fade-out.
        state.message?.also { message ->
            messageRoot.visibility = View.VISIBLE
            messageText.text = message

            // Grows from 30% size and zero opacity to full over 300 ms, after a 100 ms delay; the
            // overshoot interpolator briefly passes full size before it settles.
            val animatorAlpha = ObjectAnimator.ofFloat(messageRoot, "alpha", 0f, 1f)
            val animatorScaleX = ObjectAnimator.ofFloat(messageRoot, "scaleX", 0.3f, 1f)
            val animatorScaleY = ObjectAnimator.ofFloat(messageRoot, "scaleY", 0.3f, 1f)

            val set = AnimatorSet()
            set.playTogether(animatorAlpha, animatorScaleX, animatorScaleY)
            set.setDuration(300)
            set.interpolator = OvershootInterpolator()
            set.setStartDelay(100)
            set.start()
        }
    }

    private fun udpateFragsCounterVisibility() {
        if (state.showFragsCounter) {
            fragsRoot.visibility = View.VISIBLE

            // Only showing is animated; hiding sets GONE at once.
            val animator = ObjectAnimator.ofFloat(fragsRoot, "alpha", 0f, 1f)
            animator.duration = 300
            animator.start()
        } else {
            fragsRoot.visibility = View.GONE
        }
    }

    private fun updateFragsCount() {
        // The string resource formats the count and then the maximum, for example 2 and 5 for two
        // frags out of five.
        fragsText.text = resources.getString(R.string.tutorial_battle_frags,
                state.fragsCount, state.maxFragsCount)
    }

    private fun showTutorialCompleteMessage() {
        // Skipped when the fragment has no view, because the overlay views are looked up from it.
        view?.also { view ->
            val root = view.findViewById<View>(R.id.tutorial_complete_root)

            if (state.showTutorialCompleteMessage) {
                root.visibility = View.VISIBLE

                val completeMessage = view.findViewById<View>(R.id.tutorial_complete_message)
                val animatorScaleX = ObjectAnimator.ofFloat(completeMessage, "scaleX", 0.0f, 1f)
                val animatorScaleY = ObjectAnimator.ofFloat(completeMessage, "scaleY", 0.0f, 1f)
                val background = view.findViewById<View>(R.id.tutorial_complete_bg)
                // The background stops at 0.7 alpha and stays partly see-through, while the
                // message scales from nothing to full size; both run together over 1000 ms.
                val animatorAlpha = ObjectAnimator.ofFloat(background, "alpha", 0.0f, 0.7f)

                val set = AnimatorSet()
                set.playTogether(animatorScaleX, animatorScaleY, animatorAlpha)
                set.duration = 1000
                set.start()
            } else {
                root.visibility = View.GONE
            }
        }
    }
}
