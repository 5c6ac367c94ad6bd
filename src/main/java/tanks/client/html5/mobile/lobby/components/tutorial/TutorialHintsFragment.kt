/*
 * Shows lobby tutorial hints as an overlay driven by a Redux store. The store is reduced to a
 * small State, and each change does one of three things: opens the completion reward dialog, hides
 * everything while blocked, or shows the frame and wires the current step to its holder from
 * TutorialHintService. When a real step's target view reports an update, its on-screen rectangle
 * places four highlighter images and a typewriter message box. Tapping the first highlighter
 * passes the step and clicks the target. The hint-shown flag and the delayed-show job are shared
 * between showing and hiding.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.graphics.Rect
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.minofen.redux.RState
import com.minofen.redux.ReduxFragment
import com.pixplicity.htmlcompat.HtmlCompat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.Reward
import tanks.client.lobby.redux.dialog.RewardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.lobbyTutorial.LobbyTutorialActions
import tanks.client.lobby.redux.lobbyTutorial.isVirtual
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * The mapper blocks hints in several cases: the EULA is unaccepted outside Battle and
 * BattleResult, one of the listed dialogs is open, matchmaking or battle loading is in progress,
 * or the screen is Battle, Loader, Message or Entrance.
 */
class TutorialHintsFragment : ReduxFragment<TutorialHintsFragment.State, TOState>(
    { store, _ ->
        val isBlocked: Boolean = (!store.state.eula.alreadyAccepted
                && store.state.screen.current !is NavigationRoot.Battle
                && store.state.screen.current !is NavigationRoot.BattleResult)
                || store.state.dialogState.current == DialogType.REWARD
                || store.state.dialogState.current == DialogType.RANKUP
                || store.state.dialogState.current == DialogType.CLOSE_APP
                || store.state.dialogState.current == DialogType.USER_RENAME
                || store.state.dialogState.current == DialogType.EULA_UPDATED
                || store.state.dialogState.current == DialogType.SUCCESSFUL_PURCHASE
                || store.state.matchmaking.matchmakingAndLoadingBattleInProgress
                || store.state.screen.current is NavigationRoot.Battle
                || store.state.screen.current is NavigationRoot.System.Loader
                || store.state.screen.current is NavigationRoot.System.Message
                || store.state.screen.current is NavigationRoot.Entrance
        /**
         * isSkipButtonVisible is true only while no dialog is open. onChange also uses it as the
         * "no dialog open" gate for the completion dialog.
         */
        State(store.state.lobbyTutorialState.currentStep, isBlocked, store.state.dialogState.current == DialogType.NONE)
    }
) {

    data class State(
        val currentStep: AndroidLobbyTutorialStep?,
        val isBlocked: Boolean,
        val isSkipButtonVisible: Boolean
    ) : RState

    private val tutorialFrame by lazyView<View>(R.id.tutorial_frame)
    // Starts true so that the hideHint call in onViewCreated really hides the highlighters and the
    // message box and then leaves the flag false.
    private var isHintShown = true
    // Pending delayed highlighter reveal for message-less hints; hideHint cancels it.
    private var showHighlightersJob: Job? = null
    // Needs a non-null view on first access, so it must first be touched after onCreateView. Index
    // 0 serves as the geometry reference and as the clickable tap target.
    private val highlighters by lazy {
        listOf(
            view!!.findViewById<ImageView>(R.id.highlighter1),
            view!!.findViewById<ImageView>(R.id.highlighter2),
            view!!.findViewById<ImageView>(R.id.highlighter3),
            view!!.findViewById<ImageView>(R.id.highlighter4)
        )
    }
    // Started by showHighlighters and stopped by hideHighlighters, so its running state follows
    // the highlighters' visibility.
    private val animator by lazy { TutorialHintAnimator(highlighters) }
    private val tutorialMessageBox by lazyView<TypeWriterView>(R.id.tutorial_message_box)
    private val skipButton by lazyView<View>(R.id.skip_button)
    // Set once by showCompleteDialog and not reset here, so the completion dialog is configured at
    // most once per fragment instance.
    private var isCompleteDialogShowed = false
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
    // Shared by the skip and completion dialogs: 3000 with the crystals preview and 100 with the
    // supplies preview.
    private val rewards = listOf(
        Reward(
            count = 3000,
            previewResourceId = R.drawable.crystals_5
        ),
        Reward(
            count = 100,
            previewResourceId = R.drawable.supplies
        )
    )

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_tutorial_hints, container, false)
	}

	// Starts with the frame and hint hidden; the first onChange decides whether they appear.
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
        tutorialFrame.nonDisplay()
        hideHint()

        skipButton.setOnClickListener {
            showSkipDialog()
        }
    }

    // Clears every hint holder so that no callbacks keep pointing at this destroyed view, and
    // hides the frame.
    override fun onDestroyView() {
        super.onDestroyView()
        disableTutorial()
    }

    override fun onChange(state: State, oldState: State?) {
        // Reset on each change. Only setupClickListeners makes it clickable again, because
        // setOnClickListener marks a view clickable, so the blocked and completion branches leave
        // it inert.
        highlighters[0].isClickable = false

        when {
            // This branch is checked before isBlocked, so the completion dialog is configured even
            // when hints are blocked, once no dialog is open: the rename dialog passes the last step
            // before it hides itself, which would hide this one. The flag stops it from being
            // configured again once the REWARD dialog it opens makes later states blocked.
            state.currentStep == AndroidLobbyTutorialStep.COMPLETE && !isCompleteDialogShowed && state.isSkipButtonVisible -> {
                tutorialFrame.nonDisplay()
                showCompleteDialog()
            }

            state.isBlocked -> {
                hideHint()
                tutorialFrame.nonDisplay()
            }

            else -> {
                tutorialFrame.show()
                skipButton.visible(state.isSkipButtonVisible)

                // Runs only when a previous step existed and differs. Detaching the old holder's
                // update callback stops late layout updates of the old target from moving the
                // highlighters for the new step. setupCurrentStep still runs on every unblocked
                // change, even when the step is unchanged.
                if (oldState?.currentStep != null && state.currentStep != oldState.currentStep) {
                    // Hide hint if tutorial step changed
                    hideHint()
                    oldState.currentStep?.also {
                        TutorialHintService.getHintHolder(it).onViewUpdatedCallback = null
                    }
                }
                setupCurrentStep()
            }
        }
    }

    private fun setupCurrentStep() {
        state.currentStep?.also { currentStep ->
            (TutorialHintService.getHintHolder(currentStep)).also { tutorialHintHolder ->
                when {
                    // Virtual steps have no target to highlight. When the holder registers, the
                    // step is passed only if the store still has it as current, so a late
                    // registration cannot pass a step that has already been left.
                    currentStep.isVirtual() -> {
                        // Pass virtual step if it is active
                        tutorialHintHolder.onRegisterCallback = {
                            if (store.state.lobbyTutorialState.currentStep == currentStep) {
                                store.dispatch(LobbyTutorialActions.PassStep(currentStep))
                            }
                        }
                    }

                    else -> {
                        // Tag the highlighted target item with its context item id
                        store.state.lobbyTutorialState.getContextItemIdForTutorialStep(currentStep)?.also { itemId ->
                            tutorialHintHolder.onRegisterCallback = { it.setChildTag(itemId.toString()) }
                        }
                        // Each later update of the target view goes through
                        // updateCurrentTutorialElement, which shows or hides the hint based on the
                        // view's visible area.
                        tutorialHintHolder.onViewUpdatedCallback = ::updateCurrentTutorialElement
                        // Setup click listeners for tutorial frames
                        setupClickListeners(currentStep)
                    }
                }
            }
        }
    }

    private fun disableTutorial() {
        TutorialHintService.clear()
        tutorialFrame.nonDisplay()
    }

	// The holder's element is looked up at tap time, not at setup time. The target is read before
	// PassStep is dispatched and clicked after it, so the step is already passed when the target
	// handles the click.
	private fun setupClickListeners(step: AndroidLobbyTutorialStep) {
		highlighters[0].setOnClickListener {
			val tutorialElement = TutorialHintService.getHintHolder(step).tutorialElement
			val targetView = tutorialElement?.targetView
			// Pass tutorial step
			store.dispatch(LobbyTutorialActions.PassStep(step))
			// Simulate tap on target View
			targetView?.performClick()
		}
	}

    private fun updateCurrentTutorialElement(targetView: View?) {
        // isShown needs the view and all its ancestors to be visible. getGlobalVisibleRect returns
        // false when the view is fully clipped, and both cases hide the hint.
        if (targetView != null && targetView.isShown) {
            val targetViewRect = Rect()
            // Check that view has visible area
            if (targetView.getGlobalVisibleRect(targetViewRect)) {
                showHint(targetViewRect)
            } else {
                hideHint()
            }
        } else {
            hideHint()
        }
    }

    // The highlighter geometry follows the target on every call. The message text, the animation
    // and the delayed reveal run only on the first call after a hide, because isHintShown is set
    // to true here and reset only by hideHint.
    private fun showHint(targetViewRect: Rect) {
        updateHighlightersGeometry(targetViewRect)
        val message = TutorialHintMessage.getMessage(state.currentStep)

        // Show immediately without message
        if (message == null && !isHintShown) {
            // Without a message this runs only when the hint is first displayed.
            // The highlighters appear after 100 ms on the main thread unless the hint is hidden first.
            showHighlightersJob?.cancel()
            showHighlightersJob = GlobalScope.launch(Dispatchers.Main) {
                delay(100)
                showHighlighters()
            }
        }
        // Show with possible opening animation
        if (!isHintShown) {
            isHintShown = true
            // With a message, the highlighters appear only when the typewriter animation finishes
            // its callback. The box is then moved to the message's dimension-resource coordinates.
            if (message != null) {
                tutorialMessageBox.show()
                val text: Spanned = HtmlCompat.fromHtml(requireContext(), localeService.getText(message.textRes), 0)
                tutorialMessageBox.animateText(text) { showHighlighters() }
                tutorialMessageBox.x = resources.getDimension(message.xRes)
                tutorialMessageBox.y = resources.getDimension(message.yRes)
            } else {
                tutorialMessageBox.nonDisplay()
            }
        }
    }

    // Safe to call repeatedly: it always cancels a pending reveal but hides views only if the hint
    // was marked shown.
    private fun hideHint() {
        showHighlightersJob?.cancel()
        showHighlightersJob = null
        if (isHintShown) {
            isHintShown = false
            hideHighlighters()
            tutorialMessageBox.nonDisplay()
        }
    }

    private fun showHighlighters() {
        animator.start()
        highlighters.onEach {
            it.show()
        }
    }

    private fun hideHighlighters() {
        highlighters.onEach {
            it.nonDisplay()
        }
        animator.stop()
    }

    // The diameter is the mean of the target's width and height, clamped between the dp50 and
    // dp100 pixel sizes. If these are 50 and 100 px, a 40×20 target gives 30 → 50, and 300×100
    // gives 200 → 100. With a target centered at (200,300) and diameter 100, the highlighters go
    // to (150,250).
    private fun updateHighlightersGeometry(targetViewRect: Rect) {
        context?.also { context ->
            context.resources?.also { resources ->
                var diameter = (targetViewRect.width() + targetViewRect.height()) / 2
                diameter = Math.max(diameter, resources.getDimension(R.dimen.dp50).toInt())
                diameter = Math.min(diameter, resources.getDimension(R.dimen.dp100).toInt())
                val newX = targetViewRect.exactCenterX() - (diameter.toFloat() / 2)
                val newY = targetViewRect.exactCenterY() - (diameter.toFloat() / 2)
                val currentView = highlighters[0]
                // Don't update if no changes
                if (currentView.layoutParams.width != diameter || currentView.x != newX || currentView.y != newY) {
                    highlighters.onEach {
                        it.run {
                            x = newX
                            y = newY
                            layoutParams = FrameLayout.LayoutParams(diameter, diameter)
                        }
                    }
                }
            }
        }
    }

    // The reward content and the standard dialog are configured before Show opens the REWARD
    // dialog. Only the SECOND ("yes") button passes SKIPPED; cancel just closes with no tutorial
    // action.
    private fun showSkipDialog() {
        store.dispatch(RewardDialogActions.Configure(rewards, localeService.getText(R.string.lobby_tutorial_skip_message)))
        store.dispatch(
            StandardDialogActions.Configure(
                title = localeService.getText(R.string.lobby_tutorial_skip_title),
                textOnButtons = mapOf(
                    StandardDialogButton.FIRST to resources.getString(R.string.cancel),
                    StandardDialogButton.SECOND to resources.getString(R.string.yes)
                ),
                onClickListener = { button, _ ->
                    if (button == StandardDialogButton.SECOND) {
                        store.dispatch(LobbyTutorialActions.PassStep(AndroidLobbyTutorialStep.SKIPPED))
                    }
                }
            )
        )
        store.dispatch(DialogActions.Show(DialogType.REWARD))
    }

    // The flag is set before dispatching, because the REWARD dialog makes later states blocked.
    // Any button passes COMPLETE.
    private fun showCompleteDialog() {
        isCompleteDialogShowed = true
        store.dispatch(RewardDialogActions.Configure(rewards, localeService.getText(R.string.lobby_tutorial_complete_message)))
        store.dispatch(
            StandardDialogActions.Configure(
                title = localeService.getText(R.string.lobby_tutorial_complete_title),
                textOnButtons = mapOf(StandardDialogButton.FIRST to localeService.getText(R.string.lobby_tutorial_complete_continue)),
                onClickListener = { _, _ ->
                    store.dispatch(LobbyTutorialActions.PassStep(AndroidLobbyTutorialStep.COMPLETE))
                }
            )
        )
        store.dispatch(DialogActions.Show(DialogType.REWARD))
    }
}
