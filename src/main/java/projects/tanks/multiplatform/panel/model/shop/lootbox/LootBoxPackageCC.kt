/*
 * Constructor data for LootBoxPackageModelBase: a count and a name, carried by the codec that
 * model registers for this class.
 */
package projects.tanks.multiplatform.panel.model.shop.lootbox

class LootBoxPackageCC {
    /**
     * Required field
     */
    var count: Int = 0

    /**
     * Required field
     */
    lateinit var name: String

    /**
     * Default constructor
     */
    constructor() {
    }

    /**
     * Fields constructor
     */
    constructor(count: Int, name: String) {
        this.count = count
        this.name = name
    }

    /**
     * name is lateinit, so this throws if the empty constructor was used and name was never set,
     * while an unset count simply prints 0.
     */
    override fun toString(): String {
        var result = ""
        result += "LootBoxPackageCC [" + "count = " + count + " "
        result += "name = " + name + " "
        result += "]"

        return result
    }
}
