/*
 * Tracks the first-coin-purchase bonus: reduce folds actions into FirstPurchaseBonusState, while
 * thunks use per-account storage. CoinBannerShowed stores the banner's first-show time once, and
 * Init reads it back and dispatches it into state.
 */
package tanks.client.lobby.redux.first_purchase_bonus

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.Storage
import alternativa.osgi.service.storage.StorageService
import alternativa.types.currentTimeMillis

import com.minofen.redux.Action
import com.minofen.redux.Store

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

private const val FIRST_COIN_PURCHASE_BANNER = "FIRST_COIN_PURCHASE_BANNER"

object FirstPurchaseBonusActions {

    private val localStorage by ServiceDelegate(StorageService::class)

    /**
     * A getter, so the account storage is fetched from the service on each access instead of being
     * cached.
     */
    private val accountStorage: Storage get() = localStorage.accountsStorage

    /**
     * An action that matches no branch returns the given state unchanged, and each branch copies
     * rather than mutates.
     */
    fun reduce(action: Any, state: FirstPurchaseBonusState): FirstPurchaseBonusState {
        var newState = state
        if (action is Init) newState = newState.copy(coinPurchased = action.coinPurchased)
        else if (action is SetCoinBannerFirstShowedTime) newState =
            newState.copy(coinBannerFirstShowedTime = action.time)
        else if (action is CoinBannerShowed) newState = newState.copy(coinBannerShowed = true)
        else if (action is ShowRewardsDialog) newState = newState.copy(needToShowRewardsDialog = true)
        else if (action is RewardsDialogShowed) newState =
            newState.copy(coinPurchased = true, needToShowRewardsDialog = false)
        return newState
    }

    data class Init(val coinPurchased: Boolean) : Thunk<Unit>({ store: Store<TOState> ->
        val time = accountStorage.getLong(FIRST_COIN_PURCHASE_BANNER, currentTimeMillis())
        store.dispatch(SetCoinBannerFirstShowedTime(time))
    })

    data class SetCoinBannerFirstShowedTime(val time: Long) : Action

    // Remembers when the banner was shown for the first time
    object CoinBannerShowed : Thunk<Unit>({ _: Store<TOState> ->
        if (!accountStorage.contains(FIRST_COIN_PURCHASE_BANNER)) {
            accountStorage.putLong(FIRST_COIN_PURCHASE_BANNER, currentTimeMillis())
        }
    })

    object ShowRewardsDialog : Action

    object RewardsDialogShowed : Action
}
