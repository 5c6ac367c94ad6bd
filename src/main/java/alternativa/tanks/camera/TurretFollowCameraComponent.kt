/*
 * Turns the tank turret to face the follow camera's yaw while isActive is on. The activate lambda
 * registers this component as a fixed-step tick function and sends the yaw at once; each tick
 * sends it again; the trailing block unregisters the tick and stops the turret. initComponent must
 * run first, because it fetches the required FollowCameraController.
 */
package alternativa.tanks.camera

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.toggler
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType

class TurretFollowCameraComponent : EntityComponent(), TickFunction {

    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    private lateinit var followCameraController: FollowCameraController
    /**
     * This is null when the entity has no Turret, and then every turret call below is skipped.
     */
    private var turret: Turret? = null

    override fun initComponent() {
        followCameraController = entity.getComponent(FollowCameraController::class)
        turret = entity.getComponentOrNull(Turret::class)
    }

    /**
     * This is declared above isActive because property initializers run in order, so the toggler
     * delegate must see an initialized lambda.
     */
    private val activate: () -> Unit = {
        world.addTickFunction(this)

        turret?.setControlState(TurretControlType.TARGET_ANGLE_WORLD, followCameraController.yaw, 3)
    }

    /**
     * Turn on/off following.
     */
    var isActive by toggler(false, activate) {
        world.removeTickFunction(this)

        turret?.stopRotation()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        turret?.setControlState(TurretControlType.TARGET_ANGLE_WORLD, followCameraController.yaw, 3)
    }

}
