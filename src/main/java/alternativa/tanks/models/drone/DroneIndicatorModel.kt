/*
 * Connects drone state from the server to the tank entity. During config collection, it adds a
 * DroneConfig only when the current tank configuration has a drone equipped. For the local tank it
 * also adds a DroneLocalConfig that carries the redux gateway. On entity creation it stores the
 * tank and, for the local tank, sends the initial battery, readiness, equip and reload state.
 * Later server calls forward updates through the stored tank, and do nothing until that tank
 * exists.
 */
package alternativa.tanks.models.drone

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.drone.DroneBatteriesAmountMessage
import alternativa.tanks.battle.objects.tank.drone.DroneConfig
import alternativa.tanks.battle.objects.tank.drone.DroneLocalConfig
import alternativa.tanks.battle.objects.tank.drone.DroneReadinessMessage
import alternativa.tanks.battle.objects.tank.drone.DroneReloadMessage
import alternativa.tanks.battle.objects.tank.drone.PaintMaterialsFactory
import alternativa.tanks.battle.objects.tank.hud.DroneEquipMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.configuration.TankConfiguration
import alternativa.tanks.models.tank.event.TankEntityCreationListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battlefield.models.drone.DroneIndicatorModelBase
import projects.tanks.resources.model.IObject3DS

import tanks.client.html5.lobby.models.garage.coloring.IColoring
import tanks.client.lobby.redux.TOState

class DroneIndicatorModel : DroneIndicatorModelBase(), TankConfigProvider, TankEntityCreationListener {

    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
    private val droneMaterialsFactory by ServiceDelegate<PaintMaterialsFactory>()

    /**
     * Builds the drone config from the drone's 3DS resource, the palette adapted from the tank's
     * coloring, initParam and the materials factory.
     */
    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        val configuration = Model.currentObject.adapt(TankConfiguration::class)
        val initParam = initParam
        configuration.drone?.let {
            val resource3DS = it.adapt(IObject3DS::class).resource3DS
            val palette = configuration.coloring.adapt(IColoring::class)
            configCollector.addConfig(DroneConfig(initParam, resource3DS, palette, droneMaterialsFactory))
            if (isLocal) {
                configCollector.addConfig(DroneLocalConfig(gateway))
            }
        }
    }

    /**
     * Unlike the local-only setup below, the tank is stored for local and remote tanks alike, so
     * the update methods also reach remote tanks.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        putData(BattleEntity::class, tank)
        if (isLocal) {
            val initParam = initParam
            tank.send(DroneBatteriesAmountMessage(initParam.batteryAmount))
            tank.send(DroneReadinessMessage(initParam.droneReady))
            tank.send(DroneEquipMessage(drone != null))
            // A reload time of zero or less is treated as no reload in progress, so no reload
            // message is sent; for example, 1500 sends DroneReloadMessage(1500).
            if (initParam.timeToReloadMs > 0) {
                tank.send(DroneReloadMessage(initParam.timeToReloadMs))
            }
        }
    }

    /**
     * Read again on each access from the object Model.currentObject refers to at that moment, so
     * the result depends on which object is current.
     */
    private val drone: IGameObject?
        get() = Model.currentObject.adapt(TankConfiguration::class).drone


    override fun reload(durationMs: Int) {
        tank?.send(DroneReloadMessage(durationMs))
    }

    override fun ready() {
        tank?.send(DroneReadinessMessage(true))
    }

    override fun notReady() {
        tank?.send(DroneReadinessMessage(false))
    }

    override fun setBatteriesAmount(amount: Int) {
        tank?.send(DroneBatteriesAmountMessage(amount))
    }

    /**
     * Null until onTankEntityCreated has stored an entity.
     */
    private val tank: BattleEntity?
        get() {
            return getData(BattleEntity::class)
        }
}
