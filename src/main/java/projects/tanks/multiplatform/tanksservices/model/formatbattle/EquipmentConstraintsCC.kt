/*
 * Constructor data for the equipment-constraints naming model, made up of a list of
 * EquipmentConstraintsModeInfo entries.
 */
package projects.tanks.multiplatform.tanksservices.model.formatbattle

class EquipmentConstraintsCC {
    /**
     * Because this is lateinit, reading it before the second constructor or a setter assigns it
     * throws UninitializedPropertyAccessException, and that includes reads from toString.
     */
    lateinit var equipmentConstraintsModeInfos: List<EquipmentConstraintsModeInfo>

    // Default constructor.
    constructor() {
    }

    constructor(equipmentConstraintsModeInfos: List<EquipmentConstraintsModeInfo>) {
        this.equipmentConstraintsModeInfos = equipmentConstraintsModeInfos
    }

    override fun toString(): String {
        var result: String = "EquipmentConstraintsCC ["
        result += "equipmentConstraintsModeInfos = $equipmentConstraintsModeInfos "
        result += "]"
        return result
    }

}
