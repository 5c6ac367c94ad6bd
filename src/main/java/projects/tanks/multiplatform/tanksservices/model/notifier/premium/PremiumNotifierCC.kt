/*
 * Constructor data for the premium notifier model, holding one lifetime in seconds.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.premium

class PremiumNotifierCC(
    var lifeTimeInSeconds: Int = 0,
) {

    override fun toString(): String {
        var result = "PremiumNotifierCC ["
        result += "lifeTimeInSeconds = $lifeTimeInSeconds "
        return result + "]"
    }
}
