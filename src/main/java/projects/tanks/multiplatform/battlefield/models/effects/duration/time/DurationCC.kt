/*
 * A plain mutable holder for an effect's duration in milliseconds and an infinite flag; the
 * no-argument constructor leaves them at 0 and false.
 */
package projects.tanks.multiplatform.battlefield.models.effects.duration.time

open class DurationCC {

    var durationTimeInMs: Int = 0
    var infinite: Boolean = false

    constructor()

    constructor (durationTimeInMs: Int, infinite: Boolean) {
        this.durationTimeInMs = (durationTimeInMs)
        this.infinite = (infinite)
    }

    /**
     * Builds a readable dump for logging, for example 5000 and false give "DurationCC
     * [durationTimeInMs = 5000 infinite = false ]".
     */
    override fun toString(): String {
        var xml: String = "DurationCC ["
        xml += "durationTimeInMs = " + durationTimeInMs + " "
        xml += "infinite = " + infinite + " "
        xml += "]"
        return xml
    }
}
