/*
 * Keeps the lobby's tutorial hint state up to date from dispatched actions, and writes the battle
 * and quest counters and the one-way click flags to account storage so they carry over between
 * sessions. InitTutorialStorageData loads those stored values. SetTutotialHintsData replaces the
 * garage and quest flags in one step, and those flags are not stored. Loading has to happen before
 * the counter actions, because they add to the state field and write it back: a stored count of 5
 * would be overwritten with 1 if EnterToBattle came first.
 */
package tanks.client.lobby.redux.tutorialHints

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import tanks.client.lobby.redux.garage.GarageItemBought
import tanks.client.lobby.redux.garage.GarageUpgradeStartedAction
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.quests.DailyQuestAction

/** Keys of the tutorial hint values kept in the account storage. **/
private const val USER_BATTLE_COUNT = "user_battle_count"
private const val PLAYSETTINGBUTTON_WAS_CLICKED = "playsettingbutton_was_clicked"
private const val COMPLETED_QUEST_COUNT = "completed_quest_count"
private const val BEGINNER_QUEST_FIRST_TIME = "beginner_quest_first_time"
private const val CHALLENGE_FIRST_TIME = "challenge_first_time"

/**
 * Account storage that the init branch reads and the counter and flag branches write.
 */
private val storage: StorageService by ServiceDelegate<StorageService>()

fun tutorialHintsReducer(action: Any, state: TutorialHintsState): TutorialHintsState {
    when (action) {
        is InitTutorialStorageData -> {
            // The fallbacks passed here match the data class defaults, so a fresh account gets the
            // same values as an uninitialised state.
            return state.copy(
                    init = true,
                    userBattleCount = storage.accountsStorage.getInt(USER_BATTLE_COUNT, 0),
                    playSettingsButtonWasClicked = storage.accountsStorage.getBoolean(PLAYSETTINGBUTTON_WAS_CLICKED, false),
                    completedQuestCount = storage.accountsStorage.getInt(COMPLETED_QUEST_COUNT, 0),
                    beginnerQuestFirstTime = storage.accountsStorage.getBoolean(BEGINNER_QUEST_FIRST_TIME, true),
                    challengeFirstTime = storage.accountsStorage.getBoolean(CHALLENGE_FIRST_TIME, true)
            )
        }

        is SetTutotialHintsData -> {
            // Inside with, the field names refer to tutorialHintsData; targetToBuyItemId is copied
            // into targetItemId.
            return with(action.tutorialHintsData) {
                state.copy(
                        canBuyTargetItem = canBuyTargetItem,
                        canUpgrageCurrentTurret = canUpgrageCurrentTurret,
                        neverBoughtTurretOrWeapon = neverBoughtTurretOrWeapon,
                        neverUpgradeTurretOrWeapon = neverUpgradeTurretOrWeapon,
                        targetItemId = targetToBuyItemId,
                        mountedTurretId = mountedTurretId,
                        hasUntakenQuestPrize = hasUntakenQuestPrize
                )
            }
        }

        is MatchmakingActions.EnterToBattle -> {
            // Example: a count of 3 becomes 4, which is stored first and then returned in the new
            // state.
            val newUserBattleCount = state.userBattleCount + 1
            storage.accountsStorage.putInt(USER_BATTLE_COUNT, newUserBattleCount)
            return state.copy(userBattleCount = newUserBattleCount)
        }

        is SetPlaySettingsButtonWasClicked -> {
            // The flag only ever goes to true, so repeated clicks rewrite the same value.
            storage.accountsStorage.putBoolean(PLAYSETTINGBUTTON_WAS_CLICKED, true)
            return state.copy(playSettingsButtonWasClicked = true)
        }

        is DailyQuestAction.QuestTaken -> {
            // Each QuestTaken action adds one to the completed count.
            val newCompletedQuestCount = state.completedQuestCount + 1
            storage.accountsStorage.putInt(COMPLETED_QUEST_COUNT, newCompletedQuestCount)
            return state.copy(completedQuestCount = newCompletedQuestCount)
        }

        is BeginnerQuestFirstTimeClicked -> {
            // The first-time flags only go from true to false, and no branch sets them back.
            storage.accountsStorage.putBoolean(BEGINNER_QUEST_FIRST_TIME, false)
            return state.copy(beginnerQuestFirstTime = false)
        }

        is ChallengeFirstTimeClicked -> {
            storage.accountsStorage.putBoolean(CHALLENGE_FIRST_TIME, false)
            return state.copy(challengeFirstTime = false)
        }

        is GarageItemBought -> {
            // Only WEAPON or ARMOR purchases clear the flag; other categories fall through and
            // return the unchanged state.
            if (action.item.category == ItemCategoryEnum.WEAPON || action.item.category == ItemCategoryEnum.ARMOR) {
                return state.copy(neverBoughtTurretOrWeapon = false)
            }
        }
        is GarageUpgradeStartedAction -> {
            if (action.item.category == ItemCategoryEnum.WEAPON || action.item.category == ItemCategoryEnum.ARMOR) {
                return state.copy(neverUpgradeTurretOrWeapon = false)
            }
        }

    }
    // Any action not matched above, or a non-weapon, non-armor garage item, returns the same state
    // instance.
    return state
}
