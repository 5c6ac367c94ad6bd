/*
 * Carries one social-network uid per user, the element type the SNUid notifier model decodes.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks

import projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier

open class SNUidNotifierData : AbstractNotifier {

    /**
     * Stays unset after the no-argument constructor, and reading it then, including through
     * toString, throws UninitializedPropertyAccessException.
     */
    lateinit var snUid: String

    constructor()

    constructor(snUid: String) {
        this.snUid = snUid
    }

    override fun toString(): String {
        var result: String = ""
        result += "SNUidNotifierData [" + "snUid = " + snUid + " "
        result += super.toString()
        result += "]"
        return result
    }

}
