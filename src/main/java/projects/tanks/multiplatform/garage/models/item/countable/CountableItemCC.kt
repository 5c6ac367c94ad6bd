/*
 * Carries a countable item's count and a flag tied to a zero count. The no-argument constructor
 * leaves them at 0 and false, and toString prints both fields.
 */
package projects.tanks.multiplatform.garage.models.item.countable

class CountableItemCC {
    var count: Int = 0

    var hideIfCountEqualZero: Boolean = false

    constructor()

    constructor(count: Int, hideIfCountEqualZero: Boolean) {
        this.count = count
        this.hideIfCountEqualZero = hideIfCountEqualZero
    }

    override fun toString(): String {
        var result = "CountableItemCC [count = $count "
        result += "hideIfCountEqualZero = $hideIfCountEqualZero "
        result += "]"
        return result
    }
}
