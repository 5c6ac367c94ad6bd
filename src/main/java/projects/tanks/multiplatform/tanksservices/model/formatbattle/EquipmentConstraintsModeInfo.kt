/*
 * One entry of the constraints list, made up of an integer index and the mode and name strings.
 */
package projects.tanks.multiplatform.tanksservices.model.formatbattle

class EquipmentConstraintsModeInfo {
    var index: Int = 0
    /**
     * mode and name are lateinit, so after the no-argument constructor both must be set before
     * toString or any other read, or the read throws.
     */
    lateinit var mode: String
    lateinit var name: String

    // Default constructor.
    constructor() {
    }

    constructor(index: Int, mode: String, name: String) {
        this.index = index
        this.mode = mode
        this.name = name
    }

    override fun toString(): String {
        var result: String = "EquipmentConstraintsModeInfo ["
        result += "index = $index "
        result += "mode = $mode "
        result += "name = $name "
        result += "]"
        return result
    }

}
