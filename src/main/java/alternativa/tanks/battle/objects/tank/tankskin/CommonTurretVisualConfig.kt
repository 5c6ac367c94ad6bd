/*
 * Builds a turret skin on a battle entity by parsing meshes from a 3D resource and passing them
 * with the materials to a new CommonTurretSkinComponent.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.entity.BattleEntity
import projects.tanks.resources.tank3d.TurretParser

class CommonTurretVisualConfig(
        private val turretResource: Tanks3DSResource,
        private val materials: AllTurretMaterials
) : (BattleEntity) -> Unit {

    /**
     * Parsing runs on every call, so each entity gets its own mesh list.
     */
    override fun invoke(entity: BattleEntity) {
        val meshes = TurretParser.parse(turretResource)
        entity.createComponent(CommonTurretSkinComponent::class) {
            init(meshes, materials)
        }
    }

}
