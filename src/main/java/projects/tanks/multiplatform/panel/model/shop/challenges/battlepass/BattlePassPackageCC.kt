/*
 * Carries a description and a name as late-initialised strings, set by the two-argument
 * constructor or assigned afterwards, and prints both in toString.
 */
package projects.tanks.multiplatform.panel.model.shop.challenges.battlepass

class BattlePassPackageCC {
    lateinit var description: String
    lateinit var name: String

    /**
     * After this constructor, reading either property before it is assigned, including through
     * toString, throws UninitializedPropertyAccessException.
     */
    constructor()

    constructor(description: String, name: String) {
        this.description = description
        this.name = name
    }

    override fun toString(): String {
        var res = "BattlePassPackageCC [" + "description = $description" + " "
        res += ("name = $name" + " "
                + "]")
        return res
    }
}
