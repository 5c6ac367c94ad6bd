package server

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.tanksservices.model.notifier.premium.PremiumNotifierCC
import java.util.concurrent.TimeUnit

/**
 * The user's premium account: PremiumNotifierModel on the lobby object with the premium time left
 * (none at the start), and a premium package of the showcase (a PREMIUM category's item, its
 * amount the days it gives) bought for crystals adds its days and tells the client the time left
 * (updateTimeLeft), which the top bar shows.
 */
class LobbyShopPremium(private val connection: GameConnection, private val lobby: LobbyData) {

    /** When the user's premium ends, in this machine's milliseconds; 0 while the user has none. */
    private var endMillis = 0L

    val models: List<Long> = listOf(PREMIUM_NOTIFIER_MODEL)

    val constructorData: List<Pair<Long, Any>>
        get() = listOf(PREMIUM_NOTIFIER_MODEL to PremiumNotifierCC(secondsLeft()))

    private fun secondsLeft(): Int =
            TimeUnit.MILLISECONDS.toSeconds(maxOf(0L, endMillis - System.currentTimeMillis())).toInt()

    /** Adds [days] to the user's premium when [item] is a premium package, and tells the client the time left. */
    fun bought(userId: Long, item: ShopItemData, days: Int) {
        if (lobby.shopCategories.firstOrNull { it.id == item.category }?.type != ShopCategoryEnum.PREMIUM) {
            return
        }
        endMillis = maxOf(endMillis, System.currentTimeMillis()) + TimeUnit.DAYS.toMillis(days.toLong())
        connection.call(userId, UPDATE_TIME_LEFT) { buffer.writeInt(secondsLeft()) }
    }

    private companion object {
        const val PREMIUM_NOTIFIER_MODEL = 1298753286651761171L

        // PremiumNotifierModel
        const val UPDATE_TIME_LEFT = 5033809779759544417L
    }
}
