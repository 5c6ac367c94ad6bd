/*
 * Immutable snapshot of lobby tutorial progress plus the item IDs used by item-selection steps.
 * Progress lives in the single field lastPassedStep, and currentStep and every is…Available check
 * derive from it. The checks compare enum constants in declaration order, so a feature, once
 * unlocked, stays unlocked as the step advances. The ID fields default to the constants from
 * LobbyTutorialRedux and are handed out by getContextItemIdForTutorialStep.
 */
package tanks.client.lobby.redux.lobbyTutorial

import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep

data class LobbyTutorialState(
    val isInitialized: Boolean = false,
    val isInitStepChanged: Boolean = false,
    val lastPassedStep: AndroidLobbyTutorialStep = AndroidLobbyTutorialStep.DISABLED,
    val turretId: Long = DEFAULT_TURRET_ID,
    val hullId: Long = DEFAULT_HULL_ID,
    val crystalPackId: Long = DEFAULT_CRYSTAL_PACK_ID,
    val resistanceId: Long = DEFAULT_RESISTANCE_ID
) {
    /**
     * Recomputed on each read: the step after lastPassedStep, or null once lastPassedStep reaches
     * COMPLETE.
     */
    val currentStep: AndroidLobbyTutorialStep? get() = getCurrentStep(lastPassedStep)

    val isTutorialInProgress: Boolean get() {
        // Before initialization this is true whatever the step, so the default DISABLED state
        // still counts as in progress.
        return !isInitialized || currentStep != null
    }

    fun isGarageAvailable(): Boolean {
        // Enum compareTo uses ordinal, so this is true for OPEN_SUPPLIES_1 and every step declared
        // after it.
        return lastPassedStep >= AndroidLobbyTutorialStep.OPEN_SUPPLIES_1
    }

    fun isQuestsAvailable(): Boolean {
        return lastPassedStep >= AndroidLobbyTutorialStep.CONFIRM_5_REPAIR_KITS_PURCHASE
    }

    fun isPlayButtonAvailable(): Boolean {
        return lastPassedStep >= AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_1
    }

    fun isGameModesAvailable(): Boolean {
        return lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_1
    }

    /**
     * Same threshold as isGameModesAvailable; likewise, the checks below that use
     * EXIT_FROM_BATTLE_3 all unlock together.
     */
    fun isBattlesAvailable(): Boolean {
        return lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_1
    }

    fun isResistanceAvailable(): Boolean {
        return lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_2
    }

    fun isShopAvailable(): Boolean {
        return lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_2
    }

    fun isAnnouncementAvailable(): Boolean {
        return lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3
    }

    fun isDroneAvailable(): Boolean {
        return lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3
    }

    fun isBannerAvailable(): Boolean {
        return lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3
    }

    fun isCardsAvailable(): Boolean {
        return lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3
    }

    fun isFriendsAvailable(): Boolean {
        return lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3
    }

    fun isContainersAvailable(): Boolean {
        return lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3
    }

    fun isCommunicatorAvailable(): Boolean {
        return lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3
    }

    fun getContextItemIdForTutorialStep(step: AndroidLobbyTutorialStep): Long? {
        // Only these four choose steps map to an ID; any other step, including the _ADD_CRY
        // variants, yields null.
        return when (step) {
            AndroidLobbyTutorialStep.CHOOSE_TURRET -> turretId
            AndroidLobbyTutorialStep.CHOOSE_HULL -> hullId
            AndroidLobbyTutorialStep.CHOOSE_PROTECTION -> resistanceId
            AndroidLobbyTutorialStep.CHOOSE_CRYSTALS_PACK -> crystalPackId
            else -> null
        }
    }
}
