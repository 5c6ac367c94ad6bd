/*
 * Supply kinds, each bound to the input key that uses it.
 */
package alternativa.tanks.models.inventory

import alternativa.tanks.input.DeviceKey

enum class SupplyType(val deviceKey: DeviceKey) {
    ULTIMATE(DeviceKey.ULTIMATE),
    FIRST_AID(DeviceKey.USE_FIRST_AID),
    DOUBLE_ARMOR(DeviceKey.USE_DOUBLE_ARMOR),
    DOUBLE_DAMAGE(DeviceKey.USE_DOUBLE_DAMAGE),
    NITRO(DeviceKey.USE_NITRO),
    MINE(DeviceKey.USE_MINE),
    GOLD_BOX(DeviceKey.DROP_GOLD_BOX),
    DRONE(DeviceKey.USE_DRONE)
    ;

    companion object {
        /**
         * Looks up by declaration order, so 0 is `ULTIMATE` and 7 is `DRONE`. Reordering entries
         * changes the mapping, and an out-of-range index throws.
         */
        operator fun get(index: Int): SupplyType {
            return values()[index]
        }
    }
}
