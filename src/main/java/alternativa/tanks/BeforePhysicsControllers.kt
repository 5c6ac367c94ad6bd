/*
 * Runs a physics controller's before-physics update, passing the frame's time step dt.
 */
package alternativa.tanks

import alternativa.tanks.battle.PhysicsController

class BeforePhysicsControllers : PhysicsControllers<PhysicsController>() {

    override fun run(dt: Float, controller: PhysicsController) {
        controller.runBeforePhysicsUpdate(dt)
    }
}
