/*
 * Bridges a tank's discrete weapon and the server. The collected config gives each weapon entity a
 * component that turns DummyShotMessage and AimedShotMessage into server tryToDummyShoot and
 * tryToShoot calls stamped with physics time. Non-local entities also get a component answering
 * each DiscreteHitMessage with ShotMessage.get(0). Server results arrive in shoot, which notifies
 * the shooter's tank entity and sends hit messages for targets found on the field.
 */
package alternativa.tanks.models.weapons.discrete

import alternativa.client.type.adapt
import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.localToGlobal
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.tankBody
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.discrete.AimedShotMessage
import alternativa.tanks.battle.weapons.components.discrete.DiscreteHitMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.tankEntity
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.remote.HitMessageHelper
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.DiscreteWeaponCommunicationModelBase
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit

class DiscreteWeaponCommunicationModel : DiscreteWeaponCommunicationModelBase(), DiscreteWeapon, WeaponConfigProvider {
    private val battleService: BattleService by ServiceDelegate()
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        // Adapted now, while this model's object is current; the config runs later, when
        // Model.currentObject may point elsewhere.
        val weapon = Model.currentObject.adapt<DiscreteWeapon>()
        configCollector.addConfig {
            it.createComponent<DiscreteWeaponCommunicationComponent> {
                init(weapon)
            }
            // Only remote weapons get the component that replays server hits as shots.
            if (!isLocal) {
                it.createComponent<RemoteDiscreteWeaponShotComponent>()
            }
        }
    }

    override fun shoot(shooter: IGameObject, direction: Vector3, targets: List<TargetHit>) {
        val tankEntity = shooter.tankEntity
        tankEntity.send(DiscreteHitMessage(direction, targets))
        for (i in targets.indices) {
            val hit = targets[i]
            // Targets not registered on the field are skipped.
            val tank = tanksOnField.getTank(hit.target.id) ?: continue
            val tankBody = tank.tankBody
            // Converts in place, so afterwards hit.localHitPoint holds global coordinates; these
            // TargetHit objects are the ones in the DiscreteHitMessage sent above.
            tankBody.localToGlobal(hit.localHitPoint, hit.localHitPoint)
            // One tank hit message per counted hit, all at the same point: numberHits 3 sends
            // three, 0 sends none.
            for (j in 0 until hit.numberHits) {
                HitMessageHelper.sendTankHitMessage(tankEntity, tankBody, hit.localHitPoint, hit.direction)
            }
        }
    }

    override fun tryToShoot(clientTime: Int, direction: Vector3, targets: List<BattleEntity>) {
        // Targets go to the server as positions from BattleUtils.getTargetsPositions, not as
        // entities.
        server.tryToShoot(clientTime, direction, BattleUtils.getTargetsPositions(targets))
    }

    override fun tryToDummyShoot(clientTime: Int, direction: Vector3) {
        server.tryToDummyShoot(clientTime, direction)
    }

    /**
     * Routes the entity's shot messages to the DiscreteWeapon given by init, which must run before
     * either message arrives because callback is lateinit.
     */
    class DiscreteWeaponCommunicationComponent : EntityComponent() {
        private lateinit var callback: DiscreteWeapon

        override fun initComponent() {
            entity.on<DummyShotMessage> {
                // A dummy shot message carries no direction, so it is read from the gun parameters
                // of the message's barrel.
                callback.tryToDummyShoot(world.physicsTime, entity.getComponent<GunParamsCalculator>().getBarrelParams(it.barrelIndex).direction)
            }

            entity.on<AimedShotMessage> {
                callback.tryToShoot(world.physicsTime, it.direction, it.targets)
            }
        }

        fun init(callback: DiscreteWeapon) {
            this.callback = callback
        }
    }

    class RemoteDiscreteWeaponShotComponent : EntityComponent() {
        override fun initComponent() {
            entity.on<DiscreteHitMessage> {
                // Barrel index 0 is used for every replayed shot.
                entity.send(ShotMessage.get(0))
            }
        }
    }
}
