/*
 * Carries the model's constructor data: a single enable flag, which is false when the object is
 * built with no arguments.
 */
package projects.tanks.multiplatform.garage.models.garage.passtoshop

class PassToShopCC {
    var passToShopEnabled: Boolean = false

    constructor() {
    }

    constructor(passToShopEnabled: Boolean) {
        this.passToShopEnabled = passToShopEnabled
    }

    override fun toString(): String {
        var s: String = "PassToShopCC [passToShopEnabled = " + passToShopEnabled + " "
        return s + "]"
    }


}
