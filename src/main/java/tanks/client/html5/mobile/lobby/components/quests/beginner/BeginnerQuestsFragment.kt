/*
 * Shows a beginner quest screen: a horizontal strip of nodes, one per step, with reward buttons
 * above some nodes, a tinted bar up to the current step, a step counter, a countdown and skip,
 * more and missions buttons. The store's mobileQuest slice is copied into State, and onChange
 * redraws from it. onViewCreated must build the nodes before the reward buttons, because each
 * button is anchored to its node. The progressNodes list and rewardsButtons map are filled there
 * and then read by the scroll listener, setProgress and onChange. When waitTakePrize is set,
 * onChange also opens a reward dialog and then clears that flag.
 */
package tanks.client.html5.mobile.lobby.components.quests.beginner

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService
import alternativa.resources.types.ImageResource

import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.minofen.redux.RState

import tanks.client.android.ui.extension.alphaOrGone
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.RewardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.mobilequest.MobileQuestSetWaitPrizeState
import tanks.client.lobby.redux.mobilequest.MobileQuestSkipStep
import tanks.client.lobby.redux.mobilequest.Reward
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import kotlin.ranges.IntRange
import tanks.client.lobby.redux.dialog.Reward as DialogReward

/**
 * The mapping lambda copies five fields of store.state.mobileQuest into State, and onChange
 * receives that snapshot.
 */
class BeginnerQuestsFragment : ConnectedFragment<BeginnerQuestsFragment.State>(
    { store, _ ->
        State(
            countSteps = store.state.mobileQuest.countSteps,
            rewards = store.state.mobileQuest.rewards,
            currentStep = store.state.mobileQuest.currentStep,
            endTime = store.state.mobileQuest.endTime,
            waitTakePrize = store.state.mobileQuest.waitTakePrize
        )
    }
) {
    // Range of the last visible node index over which the more button fades out: index 9 or lower
    // gives alpha 1, 13 gives 0.5, and 17 or higher gives 0.
    private val HIDE_MORE_BUTTON_STEPS_RANGE = 9..17
    private val localeService by ServiceDelegate(LocalizationService::class, null)
    private val uiHandler by ServiceDelegate(PlatformHandler::class, "ui")
    private val timeUnitService by ServiceDelegate(TimeUnitService::class, null)

    // Kept in a field so the same task instance can be removed from the handler before it is
    // posted again.
    private val updateBeginnerQuestRemainingTimerRunnable = HandlerTask { updateBeginnerQuestRemainingTimer() }

    private val progressContainer by lazyView<ConstraintLayout>(R.id.progress_container)
    private val progressBg by lazyView<View>(R.id.progress_bg)
    private val selectedProgressBg by lazyView<ImageView>(R.id.selected_progress_bg)
    // Index i holds the node for step i + 1.
    private val progressNodes = mutableListOf<ImageView>()
    // Keyed by the step number used as the key of State.rewards.
    private val rewardsButtons = mutableMapOf<Int, BeginnerStepButton>()
    private val skipButton by lazyView<View>(R.id.skip_button)
    private val moreButton by lazyView<View>(R.id.more_button)

    private val scroll by lazyView<HorizontalScrollView>(R.id.progress_scroll_container)

    private val stepCounter by lazyView<TextView>(R.id.counter)
    private val remainingTime by lazyView<TextView>(R.id.timer)
    private val missionsButton by lazyView<ImageView>(R.id.missions_icon)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.beginner_quests, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment object can outlive its view, so views from an earlier layout are dropped
        // before new ones are built.
        progressNodes.clear()
        rewardsButtons.clear()

        // With zero steps there would be no nodes to anchor buttons to, so the screen leaves for
        // the lobby home before any listener is attached.
        if (state.countSteps == 0) {
            AlternativaLogger.error(
                this,
                "Count steps is zero. Beginner state: ${store.state.mobileQuest}"
            )
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
            return
        }

        moreButton.setOnClickListener {
            scroll.fullScroll(View.FOCUS_RIGHT)
        }

        scroll.viewTreeObserver.addOnScrollChangedListener {
            // The last node whose hit rectangle meets the scroll's visible area; when none is
            // visible the index is -1, which maps to 0 and keeps the button fully opaque.
            val progressNode = progressNodes.findLast { item -> item.isVisibleOnScroll() }
            val lastVisibleProgressIndex = if (progressNode != null) progressNodes.lastIndexOf(progressNode) else -1
            moreButton.alphaOrGone(1 - lastVisibleProgressIndex.map(HIDE_MORE_BUTTON_STEPS_RANGE))
        }

        // Must run before addStepButton, which looks up progressNodes[step - 1].
        generateProgressBg(state.countSteps)

        // Buttons for steps at or below the current step start out chosen.
        state.rewards.forEach { (step, reward) ->
            addStepButton(
                step = step,
                text = reward.name,
                hint = reward.hint,
                imageResource = reward.preview,
                chosen = state.currentStep >= step
            )
        }

        skipButton.setOnClickListener {
            store.dispatch(MobileQuestSkipStep)
        }

        // Starts the once-a-second countdown chain.
        updateBeginnerQuestRemainingTimer()

        missionsButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Quests()))
        }
    }

    override fun onChange(state: State, oldState: State?) {
        setProgress(state.currentStep)

        // Buttons for earlier steps were marked chosen when they were created, so only the current
        // step is marked here; a step without a reward has no button and nothing happens.
        rewardsButtons[state.currentStep]?.chosen = true

        val text = SpannableString("${state.currentStep} ${resources.getString(R.string.quest_completed_of)} ${state.countSteps}")

        val color = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.beginner_quest_yellow))
        // Only the leading step number is colored: for currentStep 12 the span covers the first 2
        // characters.
        text.setSpan(color, 0, "${state.currentStep}".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        stepCounter.text = text

        // The skip button disappears once currentStep reaches countSteps.
        skipButton.visible(state.currentStep < state.countSteps)

        if (!state.waitTakePrize) return

        // The reward shown is the one keyed by the step just reached; without one, nothing is
        // dispatched and the flag stays set.
        val nextReward = state.rewards[state.currentStep] ?: return

        val dialogText =
            String.format(localeService.getText(R.string.beginner_quest_reward_dialog_text), state.currentStep)
        // The reward content and button labels are configured before the Show action, and the flag
        // is cleared last so the next state change does not open the dialog again.
        store.dispatch(RewardDialogActions.Configure(
            rewards = listOf(
                DialogReward(
                    count = nextReward.count,
                    previewResource = nextReward.preview
                )
            ),
            message = dialogText
        ))
        store.dispatch(
            StandardDialogActions.Configure(
                title = localeService.getText(R.string.beginner_quest_reward_dialog_title),
                textOnButtons = mapOf(
                    StandardDialogButton.SECOND to
                            localeService.getText(R.string.beginner_quest_reward_dialog_button_text)
                )
            )
        )
        store.dispatch(DialogActions.Show(DialogType.REWARD))
        store.dispatch(MobileQuestSetWaitPrizeState(false))
    }

    // Adds countSteps square nodes, each 15dp, with generated ids and a 37dp start margin,
    // centered vertically on progressBg, then chains them across the container.
    private fun generateProgressBg(countSteps: Int) {
        val constraints = ConstraintSet()
        constraints.clone(progressContainer)

        for (i in 0 until countSteps) {
            val progressNode = ImageView(requireContext())
            val id = View.generateViewId()
            progressNode.id = id
            progressNode.setImageResource(R.drawable.beginner_quest_node)

            val nodeWidth = resources.getDimensionPixelSize(R.dimen.dp15)

            constraints.constrainHeight(id, nodeWidth)
            constraints.constrainWidth(id, nodeWidth)

            constraints.setMargin(id, ConstraintSet.START, resources.getDimensionPixelSize(R.dimen.dp37))
            constraints.centerVertically(id, progressBg.id)

            progressNodes.add(progressNode)
            progressContainer.addView(progressNode)
        }

        // The zero-filled weight array and CHAIN_SPREAD_INSIDE pin the first and last nodes to the
        // container's edges and space the rest evenly between them.
        val ids = progressNodes.map { node -> node.id }.toIntArray()
        constraints.createHorizontalChain(
            ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,
            ids,
            FloatArray(progressNodes.size),
            ConstraintSet.CHAIN_SPREAD_INSIDE
        )

        constraints.applyTo(progressContainer)
    }

    // Tints the first completedSteps nodes, stretches the highlight bar to the end of the last
    // completed node and scrolls that node toward the middle; zero only hides the bar.
    private fun setProgress(completedSteps: Int) {
        if (completedSteps == 0) {
            selectedProgressBg.hide()
            return
        }

        selectedProgressBg.show()

        val completedNodes = progressNodes.take(completedSteps)
        completedNodes.forEach {
            it.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.beginner_quest_yellow)
            )
        }

        selectedProgressBg.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.beginner_quest_yellow)
        )

        val constraints = ConstraintSet()
        constraints.clone(progressContainer)
        // completedSteps must not exceed the node count, otherwise this lookup is out of range.
        constraints.connect(
            selectedProgressBg.id, ConstraintSet.END,
            progressNodes[completedSteps - 1].id, ConstraintSet.END
        )
        constraints.applyTo(progressContainer)

        // Deferred to the UI handler so the node's left position is read on a later turn of the UI
        // thread, after the new constraints have been applied.
        uiHandler.post(HandlerTask {
            val scrollRect = Rect()
            scroll.getDrawingRect(scrollRect)
            val scrollWidth = scrollRect.right - scrollRect.left
            // Puts the node's left edge at the viewport centre: left 800 with a 400px viewport
            // scrolls to 600.
            scroll.smoothScrollTo(progressNodes[completedSteps - 1].left - scrollWidth / 2, 0)
        })
    }

    // Creates one reward button for a 1-based step, registers it in rewardsButtons and constrains
    // it above that step's node.
    private fun addStepButton(
        step: Int,
        text: String = "",
        hint: String = "",
        imageResource: ImageResource? = null,
        chosen: Boolean = false
    ) {
        val ctx = requireContext()
        val button = BeginnerStepButton(ctx)
        button.id = View.generateViewId()
        button.text = text
        button.chosen = chosen
        button.hint = hint

        // The icon is set in the callback once the image has loaded; a null resource leaves the
        // button without an icon.
        imageResource?.loadImageFromUIThread {
            button.iconBitmap = it.data
        }

        rewardsButtons[step] = button
        progressContainer.addView(button)

        // step is 1-based, so step 1 anchors to progressNodes[0].
        val after = progressNodes[step - 1]

        val constraints = ConstraintSet()
        constraints.clone(progressContainer)
        constraints.centerHorizontally(button.id, after.id)
        // The button sits above its progress node
        constraints.connect(button.id, ConstraintSet.BOTTOM, after.id, ConstraintSet.TOP)
        constraints.applyTo(progressContainer)
    }

    // Shows the time left until state.endTime and reposts itself every second while time remains.
    private fun updateBeginnerQuestRemainingTimer() {
        // Stops the chain once the fragment's view is gone, because the lazy views can no longer
        // be used.
        if (view == null) return
        val remaining = state.endTime - System.currentTimeMillis()
        // When the deadline has passed, no further tick is posted, so the label keeps its last
        // value.
        if (remaining > 0) {
            remainingTime.text = timeUnitService.formatTimeFromMillis(remaining)
            val updateTimerDelayTime = 1000L
            // A tick already waiting is replaced, so one chain runs however often this is called.
            uiHandler.removeTask(updateBeginnerQuestRemainingTimerRunnable)
            uiHandler.postDelayed(updateBeginnerQuestRemainingTimerRunnable, updateTimerDelayTime)
        }
    }

    // True when any part of this view's hit rectangle lies inside the scroll's visible drawing
    // area.
    private fun View.isVisibleOnScroll(): Boolean {
        val scrollRect = Rect()
        scroll.getDrawingRect(scrollRect)
        val viewRect = Rect()
        this.getHitRect(viewRect)

        return Rect.intersects(scrollRect, viewRect)
    }

    // Linear map of this value into 0..1, clamped at both ends: with 9..17, rangeLen is 8 and 11
    // gives 2 / 8 = 0.25.
    private fun Int.map(range: IntRange): Float {
        if (this < range.first) return 0f
        if (this > range.last) return 1f

        val rangeLen = range.last - range.first
        return (this - range.first) / rangeLen.toFloat()
    }

    // A snapshot of the mobileQuest fields this screen uses; countSteps of 0 ends the screen in
    // onViewCreated.
    data class State(
        val countSteps: Int,
        val rewards: Map<Int, Reward>,
        val currentStep: Int,
        val endTime: Long,
        val waitTakePrize: Boolean
    ) : RState
}
