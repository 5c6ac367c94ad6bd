/*
 * Holds suicideDelayMS, the value registered as the suicide model's constructor data, and prints
 * it in brackets.
 */
package projects.tanks.multiplatform.battlefield.models.user.suicide

class SuicideCC {

    var suicideDelayMS: Int = 0

    constructor()

    constructor(suicideDelayMS: Int) {
        this.suicideDelayMS = suicideDelayMS
    }

    override fun toString(): String {
        var s = "SuicideCC [suicideDelayMS = " + suicideDelayMS + " "
        s += "]"
        return s
    }
}
