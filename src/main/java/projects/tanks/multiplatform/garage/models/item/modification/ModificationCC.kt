/*
 * Data for the modification model: the base item id and a byte modification index, both printed by
 * toString.
 */
package projects.tanks.multiplatform.garage.models.item.modification

class ModificationCC {
    var baseItemId: Long = 0L
    var modificationIndex: Byte = 0

    constructor(baseItemId: Long, modificationIndex: Byte) {
        this.baseItemId = baseItemId
        this.modificationIndex = modificationIndex
    }

    /**
     * Leaves both fields at zero.
     */
    constructor()

    override fun toString(): String {
        return "ModificationCC [baseItemId = ${baseItemId} " +
        "modificationIndex = ${modificationIndex} " +
        "]"
    }
}
