/*
 * Holds a garage device's display and sale data, built by create from a GarageDeviceObject. create
 * turns the discount percentage into a fraction, turns relative start and end times in seconds
 * into absolute epoch milliseconds, and splits the description text. discountInPercent compares
 * those times with the clock on every read, while priceWithDiscount is fixed at construction.
 */
package tanks.client.lobby.redux.garage.item.device

import alternativa.resources.types.ImageResource
import alternativa.types.TimeUnit
import alternativa.types.currentTimeMillis

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.device.property.entity.DevicePropertyEntity
import projects.tanks.multiplatform.garage.models.item.discount.DiscountCC

data class GarageDevice(
    val id: Long,
    val baseItemId: Long,
    val installed: Boolean,
    val name: String,
    val category: ItemCategoryEnum,
    val viewCategory: ItemViewCategoryEnum,
    val priceWithoutDiscount: Int,
    val description: String,
    val previewImage: ImageResource,
    val isPremium: Boolean,
    val position: Int,
    val minRank: Int,
    val maxRank: Int,
    var discount: Double,
    var timeDiscountEnd: Long,
    var timeDiscountToStart: Long,
    var infinityLifetimeItem: Boolean,
    var lifeTimeInSec: Int,
    var property: String,
    val properties: List<DevicePropertyEntity>,
    val isSellingForCoin: Boolean,
    val isSellingForCrystal: Boolean
    ) {

    /**
     * Recomputed on each read: 0 before the start or after the end, else the fraction as a whole
     * percent; the 0.001 stops a product landing just below a whole number from truncating down.
     */
    val discountInPercent: Int
        get() {
            val timeDiscountToStart = timeDiscountToStart
            // An end time of zero means the discount has no end
            val timeDiscountEnd = let {
                if (timeDiscountEnd == 0L) {
                    Long.MAX_VALUE
                } else {
                    timeDiscountEnd
                }
            }
            val ct = currentTimeMillis()
            // A start of 0 is never later than now, so it counts as already started.
            return if (timeDiscountToStart > ct || timeDiscountEnd < ct) {
                0
            } else {
                (discount * 100 + 0.001).toInt()
            }
        }

    /**
     * Evaluated once in the constructor, so later clock or discount changes don't update it; e.g.
     * 1000 at 15% gives 850.001, truncated to 850.
     */
    val priceWithDiscount = (priceWithoutDiscount * (1.0 - discountInPercent / 100.0) + 0.001).toInt()

    /**
     * Only the infinite-lifetime flag counts; a timed item still reports NOT_OWNED.
     */
    val deviceOwnType: DeviceOwningType get() {
        return if (infinityLifetimeItem) {
            DeviceOwningType.BOUGHT
        } else {
            DeviceOwningType.NOT_OWNED
        }
    }

    companion object {
        /**
         * A null name throws from the !!, and a null discount gives 0.0 with both times 0. Both
         * selling flags test one currencyId, so at most one is true.
         */
        fun create(
            deviceObject: GarageDeviceObject,
            installed: Boolean
        ): GarageDevice {
            val alteration = processDescription(deviceObject)
            val discount = deviceObject.discount
            return GarageDevice(
                id = deviceObject.id,
                baseItemId = deviceObject.baseItemId,
                installed = installed,
                name = deviceObject.description.name!!,
                category = deviceObject.itemCategory.category,
                viewCategory = deviceObject.itemViewCategory.category,
                priceWithoutDiscount = deviceObject.buyable.priceWithoutDiscount,
                description = alteration.description,
                previewImage = deviceObject.item.preview,
                isPremium = deviceObject.isPremium,
                position = deviceObject.item.position,
                minRank = deviceObject.item.minRank,
                maxRank = deviceObject.item.maxRank,
                discount = discount?.discount?.div(100.0) ?: 0.0,
                timeDiscountEnd = getTimeDiscountEnd(discount),
                timeDiscountToStart = getTimeDiscountStart(discount),
                infinityLifetimeItem = deviceObject.temporaryItemCC.infinityLifetimeItem,
                lifeTimeInSec = deviceObject.temporaryItemCC.lifeTimeInSec,
                property = alteration.property,
                properties = deviceObject.deviceProperty?.properties ?: listOf(),
                isSellingForCoin = deviceObject.buyable.currencyId == GameCurrencyEnum.COIN,
                isSellingForCrystal = deviceObject.buyable.currencyId == GameCurrencyEnum.CRY
            )
        }

        /**
         * E.g. 60 s gives now + 60000 ms; zero or negative gives 0.
         */
        private fun getTimeDiscountStart(discountCC: DiscountCC?): Long {
            if (discountCC == null) return 0L
            val ct = currentTimeMillis()
            val endTime = if (discountCC.timeToStartInSeconds > 0) {
                ct + TimeUnit.SECONDS.toMillis(discountCC.timeToStartInSeconds.toLong())
            } else 0L
            return endTime
        }

        /**
         * Values outside 0 to Int.MAX_VALUE-1 give 0, which discountInPercent reads as never
         * ending, while 0 itself ends the discount now.
         */
        private fun getTimeDiscountEnd(discountCC: DiscountCC?): Long {
            if (discountCC == null) return 0L
            val ct = currentTimeMillis()
            val timeLeftInSeconds = discountCC.timeLeftInSeconds
            val endTime = if (timeLeftInSeconds in 0..Int.MAX_VALUE - 1) {
                ct + TimeUnit.SECONDS.toMillis(discountCC.timeLeftInSeconds.toLong())
            } else 0L
            return endTime
        }

        /**
         * The first line becomes the description and the remaining lines, each followed by a
         * newline, the property; e.g. "A\n\nB\nC" gives "A" and "B\nC\n", and null gives two empty
         * strings.
         */
        private fun processDescription(
            deviceObject: GarageDeviceObject
        ): DescriptionAlteration {
            val description =
                deviceObject.description.description?.replace("\n\n", "\n")?.split("\n")
                    ?: listOf()
            var result = ""
            description.forEachIndexed { index, string ->
                if (index > 0) {
                    result += string + "\n"
                }
            }
            return DescriptionAlteration(description.firstOrNull() ?: "", result)
        }
    }
}
