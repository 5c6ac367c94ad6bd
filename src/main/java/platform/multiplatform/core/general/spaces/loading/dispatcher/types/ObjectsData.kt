/*
 * Holds a list of ModelData entries alongside a list of game objects; the no-argument constructor
 * leaves both unset, so they must be assigned before anything reads them.
 */
package platform.multiplatform.core.general.spaces.loading.dispatcher.types

import alternativa.client.type.IGameObject
import platform.multiplatform.core.general.spaces.loading.modelconstructors.ModelData

open class ObjectsData {
    lateinit var modelsData: List<ModelData>
    lateinit var objects: List<IGameObject>

    constructor() {
    }

    constructor(modelsData: List<ModelData>, objects: List<IGameObject>) {
        this.modelsData = modelsData
        this.objects = objects
    }

    /**
     * Reads both lists, so it throws UninitializedPropertyAccessException if either was never
     * assigned.
     */
    override fun toString() : String {
        var output: String = "ObjectsData ["
        output += "modelsData = " + modelsData + " "
        output += "objects = " + objects + " "
        output += "]"
        return output
    }

}
