/*
 * Keeps the drone's model resource, coloring and paint materials factory so that, when the
 * component is destroyed, the paint textures tied to that resource and coloring are released
 * through the factory. init must be called before destruction, since destroyComponent reads the
 * lateinit fields and would throw if they were never set.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.engine3d.core.Object3D
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.entity.EntityComponent
import tanks.client.html5.lobby.models.garage.coloring.IColoring

class DroneCleanupComponent : EntityComponent() {
    private lateinit var object3d: Object3D
    private lateinit var resource: Tanks3DSResource
    private lateinit var coloring: IColoring
    private lateinit var materialsFactory: PaintMaterialsFactory

    fun init(
            object3d: Object3D,
            resource: Tanks3DSResource,
            coloring: IColoring,
            materialsFactory: PaintMaterialsFactory
    ) {
        this.object3d = object3d
        this.resource = resource
        this.coloring = coloring
        this.materialsFactory = materialsFactory

    }

    override fun destroyComponent() {
        // Release paint textures
        materialsFactory.releaseTanksPaintTextures(resource, coloring)
    }
}
