/*
 * Fires the machine gun at a fixed reload interval while the trigger is held and the barrel is
 * fully spun up. StartFireMessage and StopFireMessage add and remove the fixed-step tick, so tick
 * runs only during firing. The spinner component gates both starting fire and each shot. Every
 * shot sends ShotMessage, followed by either a real or a dummy shot depending on whether the
 * barrel clears static geometry.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.stream.messages.IsStartFireAllowedMessage
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics

class MachineGunShootingModule : EntityComponent(), TickFunction {
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var reloadTimeMs: DiscreteShotCharacteristics
    /**
     * Earliest tick time for the next shot; because it starts at 0, the first tick at full spin
     * fires at once.
     */
    private var reloadTimeEnd: Int = 0
    private lateinit var tankBodyComponent: TankBodyComponent
    private lateinit var spinner: MachineGunSpinner

    fun init(reloadTimeMs: DiscreteShotCharacteristics) {
        this.reloadTimeMs = reloadTimeMs
    }

    override fun initComponent() {
        tankBodyComponent = entity.getComponent(TankBodyComponent::class)
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        spinner = entity.getComponent(MachineGunSpinner::class)

        entity.on(StartFireMessage::class, 0, false) {
            world.addTickFunction(this@MachineGunShootingModule)
        }

        entity.on(StopFireMessage::class, 0, false) {
            world.removeTickFunction(this@MachineGunShootingModule)
        }

        entity.on(IsStartFireAllowedMessage::class, 0, false) {
            // Starting fire is refused while spinState is above 0.
            it.denyIf(spinner.spinState > 0.0)
        }
    }

    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    override fun tick(time: Int, deltaMillis: Int) {
        // Shoots only at full spin once the reload has elapsed; with a 100 ms reload, a shot at
        // time 1000 sets the next to 1100 or later.
        if (spinner.spinState >= 1.0 && time >= reloadTimeEnd) {
            reloadTimeEnd = time + reloadTimeMs.reloadTimeMs
            val params = gunParamsCalculator.getBarrelParams()
            entity.send(ShotMessage.get(0))
            // A barrel clear of static geometry sends a full state correction and then a real
            // shot; a barrel inside geometry produces only a dummy shot.
            if (BattleUtils.isBarrelOutsideStaticGeometry(tankBodyComponent.body, params)) {
                entity.send(FullStateCorrectionMessage)
                entity.send(RealShotMessage(0))
            } else {
                entity.send(DummyShotMessage.get(0))
            }
        }
    }
}
