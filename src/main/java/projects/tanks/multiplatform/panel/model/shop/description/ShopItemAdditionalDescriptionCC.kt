/*
 * Carries one nullable string. The no-argument constructor leaves it null, and the one-argument
 * constructor sets it.
 */
package projects.tanks.multiplatform.panel.model.shop.description

class ShopItemAdditionalDescriptionCC() {

    var `additionalDescription`: String? = null

    constructor(
        `additionalDescription`: String?
    ) : this() {

        this.`additionalDescription` = `additionalDescription`
    }

    override fun toString(): String { 

        var res = "ShopItemAdditionalDescriptionCC [additionalDescription = ${`additionalDescription`} "

        // A null value prints as "null", followed by a space and the closing bracket.
        return "$res]"
    }
}
