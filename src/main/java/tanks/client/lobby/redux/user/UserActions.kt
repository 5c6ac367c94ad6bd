/*
 * Defines the Redux actions for the lobby user and a reducer that applies them to an immutable
 * User by copying it. Most actions carry a single value that replaces or adjusts a field. The
 * premium thunk turns a countdown into an absolute expiry, dispatches it and schedules a later
 * recheck on the shared "ui" handler. Rank updates cap normalizedRank at the number of known rank
 * names, so SetRankNames should be reduced before rank data.
 */
package tanks.client.lobby.redux.user

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.types.currentTimeMillis

import com.minofen.redux.Action

import kotlin.math.min

import projects.tanks.multiplatform.panel.model.abonements.ShopAbonementData
import projects.tanks.multiplatform.panel.model.profile.userproperties.UserPropertiesCC
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

import tanks.client.lobby.redux.Thunk

object UserActions {

    /**
     * Resolved through ServiceDelegate under the "ui" name; only SetPremiumRemainingSeconds uses
     * it, to post the expiry recheck.
     */
    internal val handler by ServiceDelegate(PlatformHandler::class, "ui")

    data class UpdateCrystals(val crystal: Int) : Action

    data class AddCoins(val coins: Int) : Action

    data class SetCoins(val coins: Int) : Action

    data class UpdateGearScore(val gearScore: Int) : Action

    data class UpdateUserRating(val userRating: Int) : Action

    data class UpdateUid(val uid: String) : Action

    data class UpdateScore(val score: Int) : Action

    data class UpdateRank(val rank: Int, val score: Int, val bounds: RankBounds) : Action

    data class SetRankNames(val rankNames: List<String>) : Action

    data class SetUserPropertiesAction(val user: UserPropertiesCC) : Action

    /**
     * Carries the clock value, so the reducer compares against the time given rather than reading
     * the clock itself.
     */
    data class UpdatePremium(val currentTime: Long) : Action

    data class SetPremiumExpirationTime(val expirationTime: Long, val currentTime: Long) : Action

    // Sets the premium expiration and re-checks the premium state once it has run out
    data class SetPremiumRemainingSeconds(val seconds: Int) : Thunk<Unit>({ store ->
        val duration = seconds * 1000L
        /**
         * Multiplying by 1000L makes the product a Long, so large second counts do not overflow
         * Int. For example, 60 seconds gives a duration of 60000 ms.
         */
        val currentTime = currentTimeMillis()
        /**
         * Reusing one currentTime keeps the expiry and the immediate hasPremium check on the same
         * instant.
         */
        store.dispatch(SetPremiumExpirationTime(currentTime + duration, currentTime))
        handler.postDelayed(HandlerTask {
            // Reads the clock afresh, so hasPremium turns false only if the expiry has actually
            // passed when the task runs.
            store.dispatch(UpdatePremium(currentTimeMillis()))
        }, duration)
    })

    /**
     * remainingTime is added to the clock when reduced, making each card's expiry absolute.
     */
    data class UpdateAbonements(val abonnements: List<ShopAbonementData>) : Action

    fun reduce(action: Any, user: User): User {
        // Unknown actions return the same user. For rank, with 30 rank names a rank of 31 gives
        // normalizedRank 30, and empty rankNames gives 0.
        return when (action) {
            is AddCoins -> user.copy(coins = user.coins + action.coins)
            is SetCoins -> user.copy(coins = action.coins)
            is UpdateCrystals -> user.copy(crystals = action.crystal)
            is UpdateUserRating -> user.copy(rating = action.userRating)
            is UpdateUid -> user.copy(uid = action.uid)
            is UpdateScore -> user.copy(score = action.score)
            is UpdateGearScore -> user.copy(gearScore = action.gearScore)
            is UpdateRank -> user.copy(rank = action.rank, score = action.score, rankBounds = action.bounds, normalizedRank = min(user.rankNames.size, action.rank))
            is SetUserPropertiesAction -> user.copy(id = action.user.id, score = action.user.score, gearScore = action.user.gearScore, crystals = action.user.crystals, rating = action.user.userRating, uid = action.user.uid, rank = action.user.rank, rankBounds = action.user.rankBounds, normalizedRank = min(user.rankNames.size, action.user.rank))
            is UpdatePremium -> user.copy(hasPremium = action.currentTime < user.premiumExpirationTime)
            is SetPremiumExpirationTime -> user.copy(premiumExpirationTime = action.expirationTime, hasPremium = action.currentTime < action.expirationTime)
            is SetRankNames -> user.copy(rankNames = action.rankNames)
            // The cards listed first win over the held ones of the same type and category.
            is UpdateAbonements -> user.copy(abonnements = action.abonnements.map { Card(it.bonusType, it.shopCategory, System.currentTimeMillis() + it.remainingTime) }.toSet() + user.abonnements)
            else -> user
        }
    }
}
