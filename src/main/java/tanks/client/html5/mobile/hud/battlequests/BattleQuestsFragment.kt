/*
 * Shows up to three battle quests, each as a star plus a description, inside a MotionLayout that
 * hides itself when there are no quests. The store mapper turns store state into State, and
 * onChange compares it with the previous State so that only changed quests are redrawn. A star
 * plays its fire effect when its quest becomes complete. The panel expands on a tap, and also on
 * its own when the tank dies or a battle result appears, then collapses after a delay.
 * onViewCreated must run before onChange, because it builds the star and description lists.
 */
package tanks.client.html5.mobile.hud.battlequests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.lifecycleScope
import com.minofen.redux.RState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import projects.tanks.battlefield.hud.R
import projects.tanks.multiplatform.battlefield.models.battlequest.BattleQuestCondition
import projects.tanks.multiplatform.battlefield.models.battlequest.BattleQuestInfo
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.lobby.redux.ConnectedFragment

@Suppress("KDocMissingDocumentation")
class BattleQuestsFragment : ConnectedFragment<BattleQuestsFragment.State>({ store, _ ->
    val state = store.state

    /**
     * needToExpand is true while the tank is dead or a battle result exists.
     */
    State(
        battleQuests = state.battleQuests.quests,
        needToExpand = !state.tankState.alive || state.battleResult.hasBattleResult
    )
}) {
    private val motionLayout: MotionLayout by lazyView(R.id.motionLayout)
    private val star1: BattleQuestStar by lazyView(R.id.star1)
    private val star2: BattleQuestStar by lazyView(R.id.star2)
    private val star3: BattleQuestStar by lazyView(R.id.star3)
    private val description1: TextView by lazyView(R.id.description1)
    private val description2: TextView by lazyView(R.id.description2)
    private val description3: TextView by lazyView(R.id.description3)

    // Index i of stars and descriptions belongs to quest i, so onChange expects no more than three
    // quests.
    private lateinit var stars: List<BattleQuestStar>
    private lateinit var descriptions: List<TextView>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.battle_quests_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        motionLayout.setOnClickListener {
            expandBattleQuests()
        }

        stars = listOf(star1, star2, star3)
        descriptions = listOf(description1, description2, description3)
    }

    override fun onChange(state: State, oldState: State?) {
        // Hiding the layout leaves no slot visible when the list is empty.
        motionLayout.visibleOrGone(state.battleQuests.isNotEmpty())
        if (state.battleQuests.isEmpty()) return

        state.battleQuests.forEachIndexed { index, quest ->
            val oldQuest = oldState?.battleQuests?.getOrNull(index)
            // A quest is redrawn on the first state or when its progress changes; a quest at index
            // 0 going from 2 to 3 is redrawn, while one that stays at 2 is skipped.
            if (oldQuest == null || quest.progress != oldQuest.progress) {
                updateQuest(quest, stars[index], descriptions[index])
                // The fire effect needs a previous, unfinished quest, so quests that are already
                // complete on the first state only get fired set, with no effect.
                if (oldQuest != null && !oldQuest.completed && quest.completed) {
                    stars[index].fire()
                }
            }
        }

        // Expansion happens only when needToExpand turns from false to true, not on every state
        // where it stays true.
        if (state.needToExpand && (oldState == null || !oldState.needToExpand)) {
            expandBattleQuests()
        }
    }

    private fun updateQuest(quest: BattleQuestInfo, star: BattleQuestStar, description: TextView) {
        description.text = quest.questDescription
        star.fired = quest.completed
    }

    private val BattleQuestInfo.questDescription: String get() {
        val descriptionRes = when (conditionType) {
            BattleQuestCondition.DEAL_DAMAGE -> R.string.battle_quest_deal_damage
            BattleQuestCondition.KILL -> R.string.battle_quest_kill
            BattleQuestCondition.KILL_BOSS -> R.string.battle_quest_kill_boss
            BattleQuestCondition.KILL_BOSS_TEAM -> R.string.battle_quest_kill_boss_team
            BattleQuestCondition.DELIVER_FLAG -> R.string.battle_quest_deliver_flag
            BattleQuestCondition.DELIVER_FLAG_TEAM -> R.string.battle_quest_deliver_flag_team
            BattleQuestCondition.DELIVER_BALL -> R.string.battle_quest_deliver_ball
            BattleQuestCondition.DELIVER_BALL_TEAM -> R.string.battle_quest_deliver_ball_team
            BattleQuestCondition.CAPTURE_POINT -> R.string.battle_quest_capture_point
            BattleQuestCondition.FINISH_BATTLE -> R.string.battle_quest_finish_battle
        }
        // Completed quests show the goal, others the amount still left
        val displayedValue = if (completed) conditionValue else conditionValue - progress
        // With conditionValue 5 and progress 2 the number shown is 3, and with progress 5 it is 5.
        return getString(descriptionRes).format(displayedValue)
    }

    // Progress above the goal still counts as complete.
    private val BattleQuestInfo.completed: Boolean get() { return progress >= conditionValue }

    // Each call opens the panel and starts its own 3.3 second timer in lifecycleScope to close it.
    // A second tap inside that window is closed by the first timer, and the timer is cancelled
    // when the lifecycle ends.
    private fun expandBattleQuests() {
        motionLayout.transitionToState(R.id.end)
        lifecycleScope.launch {
            delay(3300L)
            motionLayout.transitionToState(R.id.start)
        }
    }

    // As a data class, State compares its quests and flag by value.
    @Suppress("KDocMissingDocumentation")
    data class State(
        val battleQuests: List<BattleQuestInfo>,
        val needToExpand: Boolean
    ) : RState
}
