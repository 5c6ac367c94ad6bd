/*
 * Carries a container's opening settings, a list of integer button values and an open-all flag,
 * set through the two-argument constructor or field by field after the empty one.
 */
package projects.tanks.multiplatform.garage.models.item.container

class ContainerOpeningCC {
    lateinit var buttons: List<Int>
    var hasOpenAllButton = false

    constructor()

    constructor(buttons: List<Int>, hasOpenAllButton: Boolean) {
        this.buttons = buttons
        this.hasOpenAllButton = hasOpenAllButton
    }

    override fun toString(): String {
        return "ContainerOpeningCC [" +
                "buttons = " + buttons + " " +
                "hasOpenAllButton = " + hasOpenAllButton + " " +
                "]"
    }

}
