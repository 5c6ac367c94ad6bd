/*
 * Builds the home screen's view state from the redux store's current state. Most fields are copied
 * straight from store sections. A few are derived: the shop notification, the holiday flag gated
 * by rank, group membership, whether a dialog is open, and the availability flags that the lobby
 * tutorial controls.
 */
package tanks.client.html5.mobile.lobby.components.home

import com.minofen.redux.Store

import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.section.NotificationType

/**
 * A singleton that implements the function type, so it keeps no state between calls.
 */
internal object HomeFragmentStateFactory : (Store<TOState>, HomeFragment.State?) -> HomeFragment.State {

    /**
     * The previous state argument is never read, so each call rebuilds the whole state from the
     * store alone.
     */
    override fun invoke(store: Store<TOState>, state: HomeFragment.State?): HomeFragment.State {
        val toState = store.state
        val bonus = toState.firstPurchaseBonus
        val group = toState.matchmakingGroup
        val groupMembers = group.members
        // Holiday mode needs the JGR_ONLY rank, or rank 6 when that mode isn't listed
        val requiredRank = toState.matchmaking.matchmakingModeRanks.firstOrNull { it.matchmakingMode == MatchmakingMode.JGR_ONLY }?.rank ?: 6
        // For example, if JGR_ONLY is listed at rank 10, a user at rank 9 gets false, and holiday
        // mode stays off even when matchmaking enables it.
        val isRankEnough = toState.user.rank >= requiredRank
        // Inside this block, unqualified names such as home, challenges and matchmaking resolve to
        // properties of store.state.
        return with(store.state) {
            val notification = when {
                home.shopNewItemNotification -> NotificationType.NEW
                // NEW wins over DISCOUNT. DISCOUNT shows for a shop discount, or while the
                // first-purchase coin offer is unbought and its banner time hasn't expired.
                // Because && binds tighter than ||, the two bonus checks form a single operand.
                home.shopDiscountNotification || !bonus.coinPurchased && !bonus.coinBannerShowTimeExpired -> NotificationType.DISCOUNT
                else -> null
            }
            // Supplies are offered only while the tutorial runs and the shop only after it, so
            // both flags come from the same field.
            HomeFragment.State(
                garageNotification = home.garageNotification,
                shopNotification = notification,
                upgradingCategories = home.upgradingCategories,
                beginnerQuestEndTime = mobileQuest.endTime,
                challengeEndTime = challenges.endTime,
                cards = user.abonnements,
                showRankUpDialogAfterReturningToLobby = rankUpDialogState.showRankUpDialogAfterReturningToLobby,
                showAppRatingDialog = appRatingState.showAppRatingDialog,
                tierRewardInChallenge = challenges.tierReward,
                isBattlePass = challenges.isBattlePass,
                playButtonActive = MatchmakingGroupActions.isPlayButtonActive(groupMembers),
                isInGroup = groupMembers.isNotEmpty(),
                isDialogShowed = dialogState.current != DialogType.NONE,
                lastTimeGoBackOnHomeScreen = applicationExit.lastTimeGoBackOnHomeScreen,
                isRequestApplicationExit = applicationExit.isRequestApplicationExit,
                isHolidayEnabled = matchmaking.holidayEnabled && isRankEnough,
                rulesUpdated = rulesUpdated,
                holidayIcon = matchmaking.holidayIcon,
                isProtectionAvailable = lobbyTutorialState.isResistanceAvailable(),
                isDroneAvailable = lobbyTutorialState.isDroneAvailable(),
                isSuppliesAvailable = lobbyTutorialState.isTutorialInProgress,
                isShopAvailable = !lobbyTutorialState.isTutorialInProgress,
                isBannerAvailable = lobbyTutorialState.isBannerAvailable(),
                isCardsAvailable = lobbyTutorialState.isCardsAvailable(),
                isPlayButtonAvailable = lobbyTutorialState.isPlayButtonAvailable(),
                isGameModesAvailable = lobbyTutorialState.isGameModesAvailable(),
                isLoadingBattleInProgress = matchmaking.matchmakingAndLoadingBattleInProgress
            )
        }
    }
}
