/*
 * Per-user premium notification entry: a premium flag plus the fields inherited from
 * AbstractNotifier, which toString appends after the flag.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.premium

import projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier

class PremiumNotifierData(
    var hasPremium: Boolean = false
): AbstractNotifier() {

    override fun toString(): String {
        var result = "PremiumNotifierData ["
        result += "hasPremium = $hasPremium "
        result += super.toString()
        return result + "]"
    }
}
