/*
 * Supplies a garage item's 3DS model resource by looking up the init parameter's resource id in
 * the resource registry service.
 */
package tanks.client.lobby.models.garage

import alternativa.ServiceDelegate
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.Tanks3DSResource

import projects.tanks.multiplatform.garage.models.item.object3ds.Object3DSModelBase
import projects.tanks.resources.model.IObject3DS

class Object3DSModel : Object3DSModelBase(), IObject3DS {
    private val resourceRegistry: ResourceRegistry by ServiceDelegate(ResourceRegistry::class, null)

    /**
     * This is looked up again on every read and not cached, and the cast throws if the entry is
     * missing or has another type.
     */
    override val resource3DS: Tanks3DSResource
        get() = resourceRegistry.getResource(initParam.resourceId) as Tanks3DSResource
}
