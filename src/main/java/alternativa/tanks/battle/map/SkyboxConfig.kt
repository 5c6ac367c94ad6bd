/*
 * Applied to a battle entity, it builds a skybox from the six face textures held by the map
 * resources and installs it on that entity's world.
 */
package alternativa.tanks.battle.map

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.battlefield.BattleSkyBox
import projects.tanks.multiplatform.battlefield.models.map.SkyboxSides
import tanks.material.paint.TextureResourcesRegistry

class SkyboxConfig(private val mapResources: MapResources) : Function1<BattleEntity, Unit> {

    override fun invoke(entity: BattleEntity) {
        // Each call makes a new texture registry, and the faces go in back, bottom, front, left,
        // right, top order.
        entity.world.setSkyBox(
            BattleSkyBox(
                TextureResourcesRegistry(),
                SkyboxSides(
                    mapResources.skyboxBack,
                    mapResources.skyboxBottom,
                    mapResources.skyboxFront,
                    mapResources.skyboxLeft,
                    mapResources.skyboxRight,
                    mapResources.skyboxTop,
                )
            )
        )
    }
}
