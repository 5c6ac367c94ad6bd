/*
 * Gives the local tank crisis-mode sounds and triggers them. When the tank config is collected, it
 * adds a CrisisSoundConfig holding the protection, damage and speed sounds. When the local tank
 * entity is created, it stores that tank. Server play calls then send mode messages to the stored
 * tank.
 */
package alternativa.tanks.models.drone

import alternativa.tanks.battle.objects.tank.drone.CrisisDamageMode
import alternativa.tanks.battle.objects.tank.drone.CrisisProtectionMode
import alternativa.tanks.battle.objects.tank.drone.CrisisSoundConfig
import alternativa.tanks.battle.objects.tank.drone.CrisisSoundData
import alternativa.tanks.battle.objects.tank.drone.CrisisSpeedMode
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.event.TankEntityCreationListener

import projects.tanks.multiplatform.battlefield.models.drone.crisis.CrisisSoundModelBase

class CrisisSoundModel : CrisisSoundModelBase(), TankConfigProvider, TankEntityCreationListener {
    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // If any one of the three sounds is null, the early return skips the whole config, so a
        // partial set is never added.
        if (isLocal) {
            val protectionModeSound = initParam.protectionModeSound ?: return
            val damageModeSound = initParam.damageModeSound ?: return
            val speedModeSound = initParam.speedModeSound ?: return

            val data = CrisisSoundData(protectionModeSound, damageModeSound, speedModeSound)
            configCollector.addConfig(CrisisSoundConfig(data))
        }
    }

    /**
     * The play methods send only through the stored local tank; before that tank is created,
     * getData yields null and nothing is sent.
     */
    override fun playDamageModeSound() {
        getData(BattleEntity::class)?.send(CrisisDamageMode)
    }

    override fun playProtectionModeSound() {
        getData(BattleEntity::class)?.send(CrisisProtectionMode)
    }

    override fun playSpeedModeSound() {
        getData(BattleEntity::class)?.send(CrisisSpeedMode)
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        if (isLocal) {
            putData(BattleEntity::class, tank)
        }
    }
}
