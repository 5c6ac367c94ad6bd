/*
 * Priority constants for tank controllers in physics and post-physics stages.
 */
package alternativa.tanks.models.tank

object TankControllersPriority {
    const val CONTROL_CHASSIS = -2
    const val PHYSICS_CHASSIS = -1
    const val PHYSICS_TANK_COMPONENT = 0
    const val PHYSICS_SOARING_CHECKER = 1
    /**
     * The post-physics values reuse -2..1 in a different order. For example, the tank component is
     * 0 in physics and -1 here.
     */
    const val POST_PHYSICS_CHASSIS_SERVER_INTERFACE = 0
    const val POST_PHYSICS_TANK_COMPONENT = -1
    const val POST_PHYSICS_SOARING_CHECKER = -2
    const val POST_PHYSICS_TURRET_SERVER_INTERFACE = 1
}
