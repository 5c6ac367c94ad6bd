/*
 * Creates a battle entity holding a FreeCamera configured with the given speeds, plus a
 * FreeCameraTouchControls component, and returns the entity.
 */
package alternativa.tanks.battle.camera.freecamera

import alternativa.tanks.World
import alternativa.tanks.entity.BattleEntity

object FreeCameraBuilder {
    fun create(world: World, moveSpeed: Float, angularSpeed: Float): BattleEntity {
        return world.createEntity {
            createComponent<FreeCamera> {
                init(moveSpeed, angularSpeed)
            }
            createComponent<FreeCameraTouchControls>()
        }
    }
}
