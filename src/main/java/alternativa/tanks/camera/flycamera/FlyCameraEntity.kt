/*
 * Creates a world entity tagged FlyCamera that carries a FlyCameraComponent, so fly-camera
 * messages can reach it.
 */
package alternativa.tanks.camera.flycamera

import alternativa.tanks.World
import alternativa.tanks.entity.BattleEntity

object FlyCameraEntity {
    const val TAG = "FlyCamera"

    fun create(world: World): BattleEntity {
        return world.createEntity {
            tag = TAG
            createComponent(FlyCameraComponent::class)
        }
    }
}
