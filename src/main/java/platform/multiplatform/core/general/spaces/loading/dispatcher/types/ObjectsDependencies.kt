/*
 * Pairs a callback id with a list of resources; callbackId defaults to 0, while resources stays
 * unset until the second constructor or an assignment fills it, and toString reads it.
 */
package platform.multiplatform.core.general.spaces.loading.dispatcher.types

import alternativa.resources.Resource

open class ObjectsDependencies {
    var callbackId: Int  = 0
    lateinit var resources: List<Resource>

    constructor() {
    }

    constructor(callbackId: Int, resources: List<Resource>) {
        this.callbackId = callbackId
        this.resources = resources
    }

    override fun toString() : String {
        var output: String = "ObjectsDependencies ["
        output += "callbackId = " + callbackId + " "
        output += "resources = " + resources + " "
        output += "]"
        return output
    }

}
