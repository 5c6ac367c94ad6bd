/*
 * Each tick, this spins the second mesh of the turret skin around its Y axis. At full spin the
 * barrel advances one sixth of a turn per reload period, and it stands still when the spinner
 * state is zero. The tick function is registered on AddToBattleMessage and removed on
 * RemoveFromBattleMessage, and init must supply the shot characteristics before the first tick.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics

/**
 * Rotates the barrel mesh by one barrel step per reload period, scaled by the spinner state.
 */
class MachineGunBarrelRotationEffect : EntityComponent(), TickFunction {
    override val tickGroup = TickGroup.AFTER_PHYSICS_TANKS

    private lateinit var reloadTimeMs: DiscreteShotCharacteristics
    private lateinit var spinner: MachineGunSpinner
    private lateinit var turretSkin: CommonTurretSkinComponent

    fun init(reloadTimeMs: DiscreteShotCharacteristics) {
        this.reloadTimeMs = reloadTimeMs
    }

    override fun initComponent() {
        spinner = entity.getComponent()
        turretSkin = entity.getComponent()
        entity.on<AddToBattleMessage> {
            world.addTickFunction(this@MachineGunBarrelRotationEffect)
        }
        entity.on<RemoveFromBattleMessage> {
            world.removeTickFunction(this@MachineGunBarrelRotationEffect)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val barrel = turretSkin.meshes[1]
        // Example: with spinState 1, deltaMillis 20 and a reload of 100 ms, the barrel turns
        // 1.0471976 * 20 / 100 ≈ 0.209 rad this tick, so five such ticks add up to one barrel
        // step.
        barrel.rotationY += ROTATION_PER_SHOT * spinner.spinState * deltaMillis/reloadTimeMs.reloadTimeMs
    }

    companion object {
        private const val BARRELS = 6
        // 2 * PI / BARRELS
        private const val ROTATION_PER_SHOT = 1.0471976f
    }
}
