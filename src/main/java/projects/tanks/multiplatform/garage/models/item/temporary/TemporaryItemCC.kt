/*
 * Plain data holder whose class TemporaryItemModelBase passes to the protocol to get its
 * constructor codec; it carries an infinite-lifetime flag plus the total and remaining lifetime in
 * seconds.
 */
package projects.tanks.multiplatform.garage.models.item.temporary

open class TemporaryItemCC {
    var infinityLifetimeItem: Boolean = false
    var lifeTimeInSec: Int = 0
    var remainingTimeInSec: Int = 0

    constructor() {
    }

    constructor(infinityLifetimeItem: Boolean, lifeTimeInSec: Int, remainingTimeInSec: Int) {
        this.infinityLifetimeItem = infinityLifetimeItem
        this.lifeTimeInSec = lifeTimeInSec
        this.remainingTimeInSec = remainingTimeInSec
    }

    /**
     * A default instance prints TemporaryItemCC [infinityLifetimeItem = false lifeTimeInSec = 0
     * remainingTimeInSec = 0 ], with each field followed by one space.
     */
    override fun toString(): String {
        var res = "TemporaryItemCC [" 
        res += "infinityLifetimeItem = ${infinityLifetimeItem} " 
        res += "lifeTimeInSec = ${lifeTimeInSec} " 
        res += "remainingTimeInSec = ${remainingTimeInSec} " 
        res += "]"
        return res
    }
}
