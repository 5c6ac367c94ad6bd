/*
 * Sends lobby tutorial analytics events. onActiveHint tracks the active hint in memory. When the
 * hint's name differs from the stored previous name, it adds 100 to a stored order counter and
 * sends an "initiate" event. The nested per-hint objects receive UI callbacks and pass them to
 * sendEvent, which drops any event whose hint is not the active one and labels each event with the
 * zero-padded counter and the hint name. Some callbacks also require the item id to match the
 * store's tutorial target item.
 */
package tanks.client.lobby.redux.tutorialHints

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.osgi.service.int_
import alternativa.osgi.service.string
import alternativa.osgi.service.storage.StorageService
import com.minofen.redux.Store
import java.util.HashSet
import java.util.Locale
import kotlin.reflect.KClass
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.metrics.StatisticsSender

object LobbyTutorialStatistics {

    @Suppress("UNCHECKED_CAST")
    private val store: Store<TOState> by ServiceDelegate(Store::class as KClass<Store<TOState>>, null)

    private val storageService: StorageService by ServiceDelegate(StorageService::class, null)

    // ==================================TUTORIAL_STEP_ORDER===================================
    // =========================================================================================
    // 1) имя последней активной подсказки
    // 2) каунтер заданий последнего полученного задания
    // 3) Если задание изменено или полученно, то увеличиваем каунтер на 100.
    // =========================================================================================
    private var prevHintName by storageService.string("lobby_tutorial_statistics_hint")
    /**
     * The counter is kept in storage and starts at 1000, so the first new hint after a fresh
     * install makes it 1100.
     */
    private var orderHintCounter by storageService.int_("lobby_tutorial_statistics_hint_counter", 1000)


    /**
     * Held in memory only, unlike the two stored values above, so it is null until onActiveHint
     * runs.
     */
    private var activeHint: TutorialHint? = null
    private fun setHint(hint: TutorialHint) {
        // Because prevHintName is stored, a hint that is still active in a new session with the
        // same name does not send "initiate" again or move the counter.
        if (hint.name != prevHintName) {
            prevHintName = hint.name
            orderHintCounter += 100
            StatisticsSender.sendEvent("tutorial", getName(hint), "initiate")
        }
    }

    /**
     * Example: counter 1100 and BUY_TURRET give "step_01100_buy_turret"; the English locale keeps
     * the digits and lowercase letters independent of the device locale.
     */
    private fun getName(hint: TutorialHint) =
            "step_${String.format(Locale.ENGLISH, "%05d", orderHintCounter)}_${hint.name.toLowerCase(Locale.ENGLISH)}"

    private fun sendEvent(allowHit: TutorialHint, value: String, unique: Boolean = false) {
        // Events from callbacks of any hint other than the active one are silently dropped.
        if (activeHint != allowHit) return
        if (unique) {
            // The key joins the numeric id and the value, e.g. GO_TO_BATTLE gives
            // "1tictactoe_interact". The set is in memory, so it resets with each process.
            val id = "${allowHit.id}$value"
            if (uniqueEvents.add(id)) {
                StatisticsSender.sendEvent("lobby_tutorial", getName(allowHit), value)
            }
        } else {
            StatisticsSender.sendEvent("lobby_tutorial", getName(allowHit), value)
        }
    }


    fun onActiveHint(hint: TutorialHint?) {
        activeHint = when (hint) {
            // SELECT_TURRET is recorded as BUY_TURRET, so the selection and purchase stages share
            // one step and BUY_TURRET callbacks are accepted during both.
            TutorialHint.SELECT_TURRET -> TutorialHint.BUY_TURRET
            else -> hint
        }
        val current = activeHint
        when {
            // Clearing the name makes the next hint count as a new step, even if it has the same
            // name as the last one.
            current == null -> prevHintName = ""
            else -> setHint(current)
        }
    }

    private val uniqueEvents = HashSet<String>()

    object GET_QUEST_PRIZE {
        fun onQuestsOpen() = sendEvent(TutorialHint.GET_QUEST_PRIZE, "quests_open")

        fun onRewardClaim() = sendEvent(TutorialHint.GET_QUEST_PRIZE, "reward_claim")
    }

    object SELECT_BATTLE_MODE {
        fun onBattlesOpen() = sendEvent(TutorialHint.SELECT_BATTLE_MODE, "battles_open")
    }

    object UPGRADE_TURRET {
        fun onOpenWindow(itemId: Long) {
            // Only the tutorial's target item counts; opening other items is ignored.
            if (store.state.tutorialHints.targetItemId == itemId) {
                sendEvent(TutorialHint.UPGRADE_TURRET, "open_upgrade_window")
            }
        }

        fun onStartUpgrade(itemId: Long) {
            if (store.state.tutorialHints.targetItemId == itemId) {
                sendEvent(TutorialHint.UPGRADE_TURRET, "upgrade_start")
            }
        }
    }

    object BUY_TURRET {
        fun onGarageOpen() = sendEvent(TutorialHint.BUY_TURRET, "garage_open")

        fun onTurretSelect(itemId: Long) {
            if (store.state.tutorialHints.targetItemId == itemId) {
                sendEvent(TutorialHint.BUY_TURRET, "turret_select")
            }
        }

        fun onTurretBuy(itemId: Long) {
            if (store.state.tutorialHints.targetItemId == itemId) {
                sendEvent(TutorialHint.BUY_TURRET, "turret_buy")
            }
        }
    }

    object GO_TO_BATTLE {
        fun onPressBattleStartButton() =
                sendEvent(TutorialHint.GO_TO_BATTLE, "press_battle_start_button")

        fun onFound() {
            sendEvent(TutorialHint.GO_TO_BATTLE, "found")
            // From "found" until onResourceLoaded, the first logged error reports a loading
            // failure.
            AlternativaLogger.addErrorListener(::onLoaderWatchdog)
        }

        fun ticTacToeInteract() =
                sendEvent(TutorialHint.GO_TO_BATTLE, value = "tictactoe_interact", unique = true)

        fun onResourceLoaded() {
            AlternativaLogger.removeErrorListener(::onLoaderWatchdog)
            sendEvent(TutorialHint.GO_TO_BATTLE, "all_resources_loaded")
        }

        /**
         * The step number is part of the label, e.g. step 3 gives "init_step_3".
         */
        fun onInitStep(step: Int) = sendEvent(TutorialHint.GO_TO_BATTLE, "init_step_$step")
        
        fun onStart() = sendEvent(TutorialHint.GO_TO_BATTLE, "start")

        fun onFinish() = sendEvent(TutorialHint.GO_TO_BATTLE, "finish")
        
        private fun onLoaderWatchdog(classOrObject: Any, message: String, e: Throwable?) {
            // The listener removes itself first, so only one error event is sent per registration.
            AlternativaLogger.removeErrorListener(::onLoaderWatchdog)
            sendEvent(TutorialHint.GO_TO_BATTLE, "error_in_resource_loading")
        }
    }

    object CHALLENGE_FIRST_TIME {
        fun onQuestOpen() {
            sendEvent(TutorialHint.CHALLENGE_FIRST_TIME, "event_open")
        }
    }

    object BEGINNER_QUEST_FIRST_TIME {
        fun onQuestOpen() {
            sendEvent(TutorialHint.BEGINNER_QUEST_FIRST_TIME, "event_open")
        }
    }
}
