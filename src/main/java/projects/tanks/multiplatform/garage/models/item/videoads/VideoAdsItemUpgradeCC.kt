/*
 * Holds the two integer settings of the video-ads upgrade model, which the model registers a
 * constructor codec for. The no-argument form leaves both at zero, and toString gives a text form
 * for logs.
 */
package projects.tanks.multiplatform.garage.models.item.videoads

class VideoAdsItemUpgradeCC() {
    var cooldownTimeInSec : Int = 0
    var timeToReduceUpdateInMin : Int = 0
    constructor(cooldownTimeInSec : Int, timeToReduceUpdateInMin : Int) : this() {
        this.cooldownTimeInSec = cooldownTimeInSec
        this.timeToReduceUpdateInMin = timeToReduceUpdateInMin
    }
    override fun toString() : String {
        var result = "VideoAdsItemUpgradeCC ["
        result += "cooldownTimeInSec = " + cooldownTimeInSec + " "
        result += "timeToReduceUpdateInMin = " + timeToReduceUpdateInMin + " "
        result += "]"
        return result
    }
}
