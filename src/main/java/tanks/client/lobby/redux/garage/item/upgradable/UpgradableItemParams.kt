/*
 * Holds an item's upgrade state as sent by the server and derives prices, durations and speed-up
 * costs from it. The companion create builds it from UpgradeParamsCC: it wraps each property's
 * data in an UpgradableItemPropertyValue, sorts them by display index and turns the remaining time
 * into an absolute end time. Price and time formulas start from a level-based price, apply a
 * whole-percentage discount and truncate to Int. Affordability checks read the user's crystals or
 * coins from the shared redux store on each call, so they follow the balance without this object
 * being rebuilt.
 */
package tanks.client.lobby.redux.garage.item.upgradable

import alternativa.ServiceDelegate
import alternativa.types.currentTimeMillis

import com.minofen.redux.Store

import kotlin.math.round

import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.garage.models.item.upgradeable.UpgradeParamsCC
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.UpgradeParamsData

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParams
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService
import tanks.client.lobby.redux.user.User

data class UpgradableItemParams(
        val itemPropertyParams: ItemPropertyParamsService,
        val properties: List<UpgradableItemPropertyValue>,
        val currentLevel: Int,
        val upgradeParams: UpgradeParamsData,
        val speedUpDiscount: Int,
        val upgradeDiscount: Int,
        val timeDiscount: Int,
        val endUpgradeTime: Long
) {

    companion object {
        private const val SECONDS_IN_MINUTE = 60.0

        /**
         * Resolved through ServiceDelegate and shared by all instances; only getUser reads it.
         */
        private val store: Store<TOState> by ServiceDelegate(Store::class, null)

        /**
         * The server gives the remaining time, which is stored as an absolute end time. 0 means no
         * upgrade is running, so isUpgrading is false.
         */
        fun create(itemPropertyParams: ItemPropertyParamsService, upgradeParamsCC: UpgradeParamsCC): UpgradableItemParams = UpgradableItemParams(
                itemPropertyParams,
                createProperties(itemPropertyParams, upgradeParamsCC),
                upgradeParamsCC.currentLevel,
                upgradeParamsCC.itemData,
                upgradeParamsCC.speedUpDiscount,
                upgradeParamsCC.upgradeDiscount,
                upgradeParamsCC.timeDiscount,
                if (upgradeParamsCC.remainingTimeInMS > 0) (currentTimeMillis() + upgradeParamsCC.remainingTimeInMS) else 0
        )

        private fun createProperties(itemPropertyParams: ItemPropertyParamsService, upgradeParamsCC: UpgradeParamsCC): List<UpgradableItemPropertyValue> {
            val list = arrayListOf<UpgradableItemPropertyValue>()
            for (params in upgradeParamsCC.itemData.properties) {
                list.add(UpgradableItemPropertyValue(itemPropertyParams, upgradeParamsCC.itemData.upgradeLevelsCount, params))
            }
            // sortedBy is stable, so properties with equal sortIndex keep the server's order.
            return list.sortedBy { itemPropertyParams.getParams(it.getProperty()).sortIndex }
        }
    }

    fun getParams(property: UpgradableItemPropertyValue): ItemPropertyParams = itemPropertyParams.getParams(property.getProperty())

    fun getValue(property: ItemGarageProperty): UpgradableItemPropertyValue? {
        return properties.find { it.getProperty() == property }
    }

    /**
     * Compared against the clock on each read, so it turns false once the end time passes even
     * without new server data; an endUpgradeTime of 0 always counts as not upgrading.
     */
    val isUpgrading: Boolean get() {
        return endUpgradeTime > currentTimeMillis()
    }

    fun getLevelsCount(): Int {
        return upgradeParams.upgradeLevelsCount
    }

    val isFullUpgraded: Boolean get() {
        return currentLevel == getLevelsCount()
    }

    /**
     * Uses < while isFullUpgraded uses ==, so a level above the count is neither upgradable nor
     * fully upgraded.
     */
    fun isCanUpgraded(): Boolean {
        return currentLevel < getLevelsCount()
    }

    /**
     * Price of upgrading from the current level, after upgradeDiscount.
     */
    fun getStartUpgradePrice(): Int {
        return applyDiscount(getStartUpgradePriceForLevelWithoutDiscount(currentLevel).toDouble(), upgradeDiscount)
    }

    fun getStartUpgradePriceForLevelWithoutDiscount(level: Int): Int {
        // A single level returns the initial price, which avoids dividing by zero in (count - 1).
        // Otherwise, with initial 100, final 1000, 5 levels and level 2: 100 + 900 * 2 / 4 = 550,
        // plus 0.001 gives 550.001; (550.001 + 5) / 10 + 0.01 = 55.51, which truncates to 55, so
        // the price is 550. A value of 556 would give 56.1 and so 560.
        val price = if (getLevelsCount() == 1) {
            upgradeParams.initialUpgradePrice
        } else {
            // Linear interpolation between initial and final price, rounded to a multiple of 10
            val value = upgradeParams.initialUpgradePrice + (upgradeParams.finalUpgradePrice - upgradeParams.initialUpgradePrice) * level / (getLevelsCount() - 1) + 0.001
            ((value + 5) / 10 + 0.01).toInt() * 10
        }
        return price
    }

    /**
     * Seconds become fractional minutes before pricing, so 90 s counts as 1.5 minutes.
     */
    fun getSpeedUpPrice(remainingTimeInSec: Int): Int {
        val value = getSpeedUpPriceWithoutDiscount(remainingTimeInSec / SECONDS_IN_MINUTE)
        return applyDiscount(value, speedUpDiscount)
    }

    fun getSpeedUpPriceWithoutDiscount(timeInMinutes: Double): Double {
        // With 5 minutes, speedUpCoeff 2 and upgradeTimeCoeff 1 this is round(10) + 0.1 = 10.1,
        // and the toInt in applyDiscount or in the Int overload brings it back to 10.
        return round(timeInMinutes * upgradeParams.speedUpCoeff / upgradeParams.upgradeTimeCoeff) + 0.1
    }

    fun getSpeedUpPriceWithoutDiscount(timeInSec: Int): Int {
        return getSpeedUpPriceWithoutDiscount(timeInSec / SECONDS_IN_MINUTE).toInt()
    }

    fun getTimeInSeconds(): Double {
        return getTimeInMinutes() * SECONDS_IN_MINUTE + 0.1
    }

    fun getTimeInMinutes(): Double {
        // The discount is applied to seconds, so truncation loses less than a second rather than
        // less than a minute: 10 minutes at 25% is 600 s, which becomes 450 s, or 7.5 minutes.
        return applyDiscount(getTimeInMinutesForLevelWithoutDiscount(currentLevel) * SECONDS_IN_MINUTE, timeDiscount) / SECONDS_IN_MINUTE
    }

    fun getTimeInMinutesForLevelWithoutDiscount(level: Int): Double {
        // Duration follows the undiscounted price: round(price * upgradeTimeCoeff) minutes for the
        // given level.
        return round(getStartUpgradePriceForLevelWithoutDiscount(level) * upgradeParams.upgradeTimeCoeff)
    }

    fun hasSpeedUpDiscount(): Boolean {
        return speedUpDiscount > 0
    }

    fun hasUpgradeDiscount(): Boolean {
        // True when either the price or the duration of an upgrade is discounted; speed-up
        // discounts are checked separately.
        return upgradeDiscount > 0 || timeDiscount > 0
    }

    fun canUpgradeForCrystals(): Boolean {
        // Compares the discounted price with the balance in the store's current state.
        return getStartUpgradePrice() <= getUser().crystals
    }

    fun canUpgradeForCoins(): Boolean {
        return getStartUpgradePrice() <= getUser().coins
    }

    fun canSpeedUpUpgradeForCrystals(remainingTimeInSec: Int): Boolean {
        return getSpeedUpPrice(remainingTimeInSec) <= getUser().crystals
    }

    fun canSpeedUpUpgradeForCoins(remainingTimeInSec: Int): Boolean {
        return getSpeedUpPrice(remainingTimeInSec) <= getUser().coins
    }

    private fun getUser(): User {
        return store.state.user
    }

    /**
     * A discount is a whole percentage: 550 at 20 gives 80 * 550 / 100 = 440. The 0.001 keeps a
     * product such as 439.9999 from truncating to 439. A discount of zero skips the arithmetic and
     * only truncates.
     */
    fun applyDiscount(value: Double, discount: Int): Int {
        return if (discount == 0) {
            value.toInt()
        } else {
            ((100 - discount) * value / 100 + 0.001).toInt()
        }
    }
}
