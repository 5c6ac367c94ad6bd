/*
 * Builds a painted drone mesh when applied to a battle entity and attaches the components that use
 * it. invoke clones the first object of the 3DS resource and gives it a paint material made from
 * the resource and coloring. It then hands that single mesh to both the drone component, along
 * with server-supplied readiness, reload time and overheal flag, and the cleanup component.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.entity.BattleEntity

import projects.tanks.multiplatform.battlefield.models.drone.DroneIndicatorCC

import tanks.client.html5.lobby.models.garage.coloring.IColoring

class DroneConfig(private val droneCC: DroneIndicatorCC,
                  private val resource3ds: Tanks3DSResource,
                  private val coloring: IColoring,
                  private val materialsFactory: PaintMaterialsFactory
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        // The cast throws ClassCastException if that object is not a Mesh.
        val drone = resource3ds.objects[0].clone() as Mesh
        drone.material = materialsFactory.createTanksPaintMaterial(resource3ds, coloring)

        entity.createComponent(DroneComponent::class) {
            init(drone,
                    droneCC.droneReady,
                    droneCC.timeToReloadMs,
                    droneCC.canOverheal)
        }
        entity.createComponent(DroneCleanupComponent::class) {
            init(drone, resource3ds, coloring, materialsFactory)
        }
    }
}
