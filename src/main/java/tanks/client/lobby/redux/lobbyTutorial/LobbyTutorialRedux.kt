/*
 * Defines the default item IDs that seed LobbyTutorialState, plus helpers over the step enum that
 * advance from the last passed step in declaration order and flag which steps are virtual.
 */
package tanks.client.lobby.redux.lobbyTutorial

import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep

internal const val DEFAULT_TURRET_ID = 920009630997L
internal const val DEFAULT_HULL_ID = 921009687066L
internal const val DEFAULT_CRYSTAL_PACK_ID = 921009690401L
internal const val DEFAULT_RESISTANCE_ID = 920009630934L

// Step following the last passed one, or null when there is none or the tutorial is complete.
internal fun getCurrentStep(lastStep: AndroidLobbyTutorialStep?): AndroidLobbyTutorialStep? {
    // Because lastStep is strictly below COMPLETE, ordinal + 1 always stays inside values(); a
    // null step, COMPLETE or any step declared after it gives null.
    return if (lastStep != null && lastStep < AndroidLobbyTutorialStep.COMPLETE) AndroidLobbyTutorialStep.values()[lastStep.ordinal + 1] else null
}

/**
 * True for exactly the six listed steps; any other step, including DISABLED and COMPLETE, is
 * false.
 */
fun AndroidLobbyTutorialStep.isVirtual(): Boolean {
    return when (this) {
        AndroidLobbyTutorialStep.BUY_5_REPAIR_KITS_ADD_CRY,
        AndroidLobbyTutorialStep.CHOOSE_TURRET_ADD_CRY,
        AndroidLobbyTutorialStep.UPGRADE_TURRET_ADD_CRY,
        AndroidLobbyTutorialStep.BUY_2_REPAIR_KITS_ADD_CRY,
        AndroidLobbyTutorialStep.CHOOSE_CRYSTALS_PACK_ADD_COINS,
        AndroidLobbyTutorialStep.COMPENSATE_CRYSTALS_FOR_SKIPPING_STEPS -> true
        else -> false
    }
}
