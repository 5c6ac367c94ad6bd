/*
 * Constructor data for a paint package: a required name and an optional description.
 */
package projects.tanks.multiplatform.panel.model.shop.paintpackage

class PaintPackageCC {
    var description: String?
    lateinit var name: String

    /**
     * name stays unset here, so toString or reading name throws until it is assigned.
     */
    constructor() {
        this.description = null
    }

    constructor(description: String?, name: String) {
        this.description = description
        this.name = name
    }

    override fun toString(): String {
        var _global_result = "PaintPackageCC ["
        _global_result += "description = " + description + " "
        _global_result += "name = " + name + " "
        _global_result += "]"
        return _global_result
    }
}
