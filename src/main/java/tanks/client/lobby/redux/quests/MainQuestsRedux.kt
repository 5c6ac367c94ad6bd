/*
 * Helpers that reshape and read MainQuestInfo for display. They expand quests by completion count,
 * fill the rank placeholder in text, and compute per-condition, percent and absolute progress.
 * Only conditions without skipForShowProgress count toward progress.
 */
package tanks.client.lobby.redux.quests

import alternativa.ServiceDelegate
import com.minofen.redux.Store
import projects.tanks.multiplatform.panel.model.quest.main.ConditionInfo
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.ranks.getRankName

private fun mainQuestFormatText(text: String): String {
    // The store is fetched on each call, so the placeholder gets the rank name for the user's rank
    // at formatting time.
    val store: Store<TOState> by ServiceDelegate(Store::class, null)
    return text.replace("%NEXT_RANK_NAME%", getRankName(store.state.user.rank))
}

// Expands each quest into one completed copy per completion, completed quests first.
fun extractCompletedQuests(quests: List<MainQuestInfo>): List<MainQuestInfo> {
    val completedQuests = mutableListOf<MainQuestInfo>()
    val result = mutableListOf<MainQuestInfo>()
    quests.forEach { quest ->
        result.clear()
        val completed = quest.completed
        val completedCount = quest.completedCount ?: 0

        // For example, a completed quest with count 2 becomes copies with counts 1 and 2, and the
        // original is dropped. An uncompleted quest with count 2 keeps the original plus both
        // copies.
        if (!completed || completedCount == 0) {
            result += quest
        }
        (1..completedCount).forEach { c ->
            val copy = quest.copy {
                this.completed = true
                this.completedCount = c
            }
            result += copy
        }
        completedQuests += result
    }

    return completedQuests
            .sortedByDescending { it.completed }
}

/**
 * Builds a new object from the current fields, then runs action on it, leaving the receiver
 * untouched.
 */
fun MainQuestInfo.copy(action: MainQuestInfo.() -> Unit): MainQuestInfo = MainQuestInfo(
        battlePass, completed, completedCount, conditions,
        description, durationInMinutes, icon, id, minRank, name, oneTime,
        premium, progress, rewardExpireTime, rewards, skipNewNotification, startTime, tutorial
).also(action)

/**
 * The ratio is not clamped. For example, count 6 with quantity 4 gives 1.5, and a missing entry
 * gives 0.
 */
fun MainQuestInfo.getMainQuestProgress(conditionInfo: ConditionInfo): Float {
    val count = progress[conditionInfo.type] ?: return 0f
    return when {
        conditionInfo.quantity == 0 -> 1f
        count == 0 -> 0f
        else -> count / conditionInfo.quantity.toFloat()
    }
}

fun MainQuestInfo.isConditionCompleted(conditionInfo: ConditionInfo): Boolean {
    val count = progress[conditionInfo.type]
    return count != null && count >= conditionInfo.quantity
}

fun MainQuestInfo.formatDescription(): String =
        mainQuestFormatText(description)


fun MainQuestInfo.formatName(): String =
        mainQuestFormatText(name)

val MainQuestInfo.hasConditions: Boolean
    get() = conditions.any { !it.skipForShowProgress }

/**
 * Averages the ratios of shown conditions and truncates. For example, 0.5 and 1.0 give 75.
 */
val MainQuestInfo.mainQuestPercentProgress: Int
    get() {
        val mainQuestInfo = this
        if (mainQuestInfo.completed) return 100

        if (mainQuestInfo.hasConditions) {
            return mainQuestInfo.conditions
                    .filterNot { it.skipForShowProgress }
                    .map(mainQuestInfo::getMainQuestProgress)
                    .sum()
                    .div(mainQuestInfo.conditions.count { !it.skipForShowProgress })
                    .times(100)
                    .toInt()
        }

        return 0
    }

/**
 * The current value sums every progress entry, hidden conditions included, unless the quest is
 * completed. For example, quantities 5 and 10 with progress 3 and 4 give "7/15".
 */
val MainQuestInfo.mainQuestAbsoluteProgress: String
    get() {
        val questInfo = this
        val all = questInfo.conditions
                .filterNot { it.skipForShowProgress }
                .sumOf { it.quantity }
        val current = if (questInfo.completed) all else questInfo.progress.values.sumOf { it.toInt() }
        return "$current/$all"
    }
