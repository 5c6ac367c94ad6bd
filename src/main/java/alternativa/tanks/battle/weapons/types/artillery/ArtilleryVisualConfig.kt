/*
 * Adds the artillery turret's visuals to an entity: a common turret skin built from the parsed 3DS
 * resource and the shared materials, then the artillery-specific skin component.
 */
package alternativa.tanks.battle.weapons.types.artillery

import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.battle.weapons.types.artillery.components.ArtillerySkinComponent
import alternativa.tanks.entity.BattleEntity
import projects.tanks.resources.tank3d.TurretParser

class ArtilleryVisualConfig(
    private val resource: Tanks3DSResource,
    private val materials: AllTurretMaterials
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent<CommonTurretSkinComponent> {
            // Parsing sits inside the initializer, so it runs again for each entity this config is
            // applied to, not once per config.
            val turret = TurretParser.parse(resource)
            init(turret, materials)
        }
        entity.createComponent<ArtillerySkinComponent>()
    }
}
