/*
 * Aims and fires a bot tank's weapon on request. Firing calls map straight onto pulling and
 * releasing the weapon trigger. Aiming converts the position of BotData's current target into the
 * tank's local frame and sets a local target angle on the turret.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.math.choose
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType
import kotlin.math.atan2

class BotWeaponController : EntityComponent() {
    private lateinit var turret: Turret
    private lateinit var trigger: WeaponTrigger
    private lateinit var tankPhysics: TankPhysicsComponent
    private lateinit var botData: BotData
    private val positionQuery = GetPosition()

    override fun initComponent() {
        tankPhysics = entity.getComponent(TankPhysicsComponent::class)
        turret = entity.getComponent(Turret::class)
        trigger = entity.getComponent(WeaponTrigger::class)
        botData = entity.getComponent(BotData::class)
    }

    fun startShooting() {
        trigger.pull()
    }

    fun shootOnce() {
        trigger.pull()
        trigger.release()
    }

    fun stopShooting() {
        trigger.release()
    }

    fun centerWeapon() {
        rotateWeaponToLocalDirection(0f)
    }

    fun stopRotation() {
        turret.stopRotation()
    }

    fun fakeRotateWeaponToTarget() {
        // Aims about 30 degrees (0.52 rad) to one side of the target, with the side picked via
        // choose.
        rotateWeaponToTarget(choose(-0.52f, 0.52f))
    }

    fun rotateWeaponToTarget(angleOffset: Float = 0f) {
        val currentTarget = botData.currentTarget
        // Without a current target, nothing is sent to the turret.
        if (currentTarget != null) {
            currentTarget.send(positionQuery)
            val position = positionQuery.position
            position.transformInverseOrtho(tankPhysics.interpolatedMatrix)
            // The angle is measured from local forward y, positive toward -x: a target at local
            // (-100, 100) gives atan2(100, 100) ≈ 0.785 rad before the offset is added.
            rotateWeaponToLocalDirection(atan2(-position.x, position.y) + angleOffset)
        }
    }

    private fun rotateWeaponToLocalDirection(angle: Float) {
        turret.setControlState(TurretControlType.TARGET_ANGLE_LOCAL, angle, 3)
    }
}
