/*
 * Constructor data for the mobile quest profile model. It carries the current step, whether the
 * user is an event member and the remaining time in seconds. Its codec is registered as that
 * model's constructor codec.
 */
package projects.tanks.multiplatform.panel.model.mobilequest.profile

class MobileQuestProfileCC {
    var currentStep: Int = 0
    var eventMember: Boolean = false
    var remainingTimeInSec: Long = 0L

    constructor()

    constructor(currentStep: Int, eventMember: Boolean, remainingTimeInSec: Long) {
        this.currentStep = currentStep
        this.eventMember = eventMember
        this.remainingTimeInSec = remainingTimeInSec
    }

    override fun toString(): String {
        var result: String = "MobileQuestProfileCC ["
        result += "currentStep = " + currentStep + " "
        result += "eventMember = " + eventMember + " "
        result += "remainingTimeInSec = " + remainingTimeInSec + " "
        result += "]"
        return result
    }

}
