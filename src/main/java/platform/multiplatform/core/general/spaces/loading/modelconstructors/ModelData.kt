/*
 * Wraps an arbitrary data object with a Long id; data is lateinit, so reading it or calling
 * toString before it is set throws.
 */
package platform.multiplatform.core.general.spaces.loading.modelconstructors

open class ModelData {
    lateinit var data: Any
    var id: Long  = 0L

    constructor() {
    }

    constructor(data: Any, id: Long) {
        this.data = data
        this.id = id
    }

    override fun toString() : String {
        var output: String = "ModelData ["
        output += "data = " + data + " "
        output += "id = " + id + " "
        output += "]"
        return output
    }

}
