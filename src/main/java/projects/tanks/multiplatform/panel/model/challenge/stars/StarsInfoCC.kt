/*
 * Holds one star count, which defaults to zero, and prints it for debugging.
 */
package projects.tanks.multiplatform.panel.model.challenge.stars

/**
 * Client-side
 */
open class StarsInfoCC(
    var stars: Int = 0
) {
    override fun toString(): String {
        var result = "StarsInfoCC ["
        result += "stars = $stars "
        return "$result]"
    }
}
