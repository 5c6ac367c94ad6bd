/*
 * Each tick, copies the tank's interpolated physics position and orientation onto its hull skin.
 * When a turret skin is present, it also gets that pose plus the turret's interpolated direction.
 * The tick function is registered on AddToBattleMessage and removed on RemoveFromBattleMessage, so
 * skins are only updated while the tank is in battle.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent

class LocalSkinTransformUpdater : EntityComponent(), TickFunction {

    override val tickGroup = TickGroup.AFTER_PHYSICS_TANKS

    private lateinit var hullSkin: HullSkinComponent
    private lateinit var tankPhysics: TankPhysicsComponent

    /**
     * Both turret fields are optional; tick skips the turret skin when it is absent.
     */
    private var turret: Turret? = null
    private var turretSkin: CommonTurretSkinComponent? = null

    override fun initComponent() {
        tankPhysics = entity.getComponent()
        hullSkin = entity.getComponent()
        turret = entity.getComponentOrNull()
        turretSkin = entity.getComponentOrNull()

        entity.on(AddToBattleMessage::class) {
            world.addTickFunction(this)
        }
        entity.on(RemoveFromBattleMessage::class) {
            world.removeTickFunction(this)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        hullSkin.updateTransform(tankPhysics.interpolatedPosition, tankPhysics.interpolatedOrientation)
        // If there is a turret skin but no Turret component, the skin is posed with direction 0.0.
        turretSkin?.updateTurretTransform(
                tankPhysics.interpolatedPosition,
                tankPhysics.interpolatedOrientation,
                turret?.interpolatedDirection ?: 0.0f
        )
    }
}
