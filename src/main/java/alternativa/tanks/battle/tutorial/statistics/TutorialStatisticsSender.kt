/*
 * Reports tutorial progress as analytics events through StatisticsSender, all under the category
 * "tutorial". Each public hook maps one tutorial moment to a STEP and passes it to send, which
 * remembers it as the last completed step and builds an event name from the step's ordinal times
 * ten, zero-padded to four digits, plus the lowercase enum name. onTutorialSkip reuses that
 * remembered step, at its position plus five, so it must come after at least one send.
 */
package alternativa.tanks.battle.tutorial.statistics

import java.util.Locale

import tanks.client.lobby.redux.metrics.StatisticsSender

object TutorialStatisticsSender {
    /**
     * lateinit, so calling onTutorialSkip before any send throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var completedStep: STEP
    private var completedStepAdditionalArg: String = ""

    fun onApplicationLoadStart() {
        send(STEP.LOAD_START)
    }

    fun onTutorialStart() {
        send(STEP.START)
    }

    fun onStartMovingInMoveStep() {
        send(STEP.START_MOVING_IN_MOVE_STEP)
    }

    fun onStepMoveTankToPoint() {
        send(STEP.TANK_MOVE_COMPLETE)
    }

    fun onStepRotateTurret() {
        send(STEP.TANK_TURRET_TURN_COMPLETE)

    }

    fun onStepTargetComplete() {
        send(STEP.TANK_SHOT_COMPLETE)
    }

    fun onStepTurretReset() {
        send(STEP.TANK_TURRET_RESET_COMPLETE)
    }

    fun onStepUseFirstAid() {
        send(STEP.FIRSTAID_USE_COMPLETE)
    }

    fun onBattleStart() {
        send(STEP.BATTLE_START)
    }

    fun onBattleKill(count: Int) {
        send(STEP.BATTLE_KILL, count.toString())
    }

    fun onBattleEnd() {
        send(STEP.BATTLE_FINISH)
    }

    fun onLobbyLoadStart() {
        send(STEP.TUTORIAL_END_OR_SKIP)
    }

    fun onTutorialSkip() {
        // Example: after onBattleKill(3), BATTLE_KILL has ordinal 9, giving 95 and the event
        // "step_0095_battle_kill_3_skip".
        val i: Int = ((completedStep.ordinal * 10) + 5)
        val name: String = getName(i, completedStep, completedStepAdditionalArg)
        StatisticsSender.sendEvent("tutorial", "${name}_skip", "")
    }

    private fun send(step: STEP, additionalArg: String = "") {
        completedStep = step
        completedStepAdditionalArg = additionalArg
        // Example: onBattleKill(3) gives ordinal 9, pos 90 and the event
        // "step_0090_battle_kill_3".
        val name: String = getName(step.ordinal * 10, step, additionalArg)
        StatisticsSender.sendEvent("tutorial", name, "")
    }

    private fun getName(pos: Int, step: STEP, additionalArg: String): String {
        // An empty argument adds no suffix, so most steps end with the bare enum name.
        val additionalPart: String = if (additionalArg.length > 0) "_${additionalArg}" else ""
        // Locale.ENGLISH keeps the digits and the lowercasing ASCII whatever the device locale is.
        return "step_${String.format(Locale.ENGLISH, "%04d", pos)}_${step.name.lowercase(Locale.ENGLISH)}${additionalPart}"
    }

    /**
     * Event numbers come from declaration order, so inserting or reordering entries renames every
     * later event.
     */
    enum class STEP {
        LOAD_START,
        START,
        START_MOVING_IN_MOVE_STEP,
        TANK_MOVE_COMPLETE,
        TANK_TURRET_TURN_COMPLETE,
        TANK_SHOT_COMPLETE,
        TANK_TURRET_RESET_COMPLETE,
        FIRSTAID_USE_COMPLETE,
        BATTLE_START,
        BATTLE_KILL,
        BATTLE_FINISH,
        TUTORIAL_END_OR_SKIP;
    }
}
