/*
 * Configures an artillery weapon whose barrel does not elevate. Every tank, local or remote, gets
 * an ArtilleryFixedBarrelElevation component initialised to the initial turret angle from
 * ArtilleryModel's init params. Only the local tank also gets a generic HUD and camera config,
 * plus manual fire handling when auto fire is off. The settings are read from the redux store when
 * configs are collected.
 */
package alternativa.tanks.battle.weapons.types.artillery.models.rotation

import alternativa.ServiceDelegate
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryFixedBarrelElevation
import alternativa.tanks.battle.weapons.types.artillery.models.ArtilleryModel
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.ArtilleryRotatingTurretModelBase

import tanks.client.lobby.redux.TOState

class ArtilleryRotatingTurretModel : ArtilleryRotatingTurretModelBase(), WeaponConfigProvider {
    private val battleHudService: BattleHudService by ServiceDelegate()
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val internalControlSettings: InternalControlSettings by ServiceDelegate()

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        // Read before the lambda, so the component gets this weapon's angle even if currentObject
        // has changed by the time the lambda runs.
        val initialTurretAngle = currentObject.getInitParam(ArtilleryModel::class).initialTurretAngle
        configCollector.addConfig({ tank ->
            tank.createComponent(ArtilleryFixedBarrelElevation::class) {
                init(initialTurretAngle)
            }
        })
        // Remote tanks get nothing beyond the fixed-elevation component.
        if (isLocal) {
            configCollector.addConfig(GenericWeaponHudAndCameraConfig(
                battleHudService = battleHudService,
                gameSettings = gateway.store.state.settings.gameSettings,
                controlsSettings = gateway.store.state.settings.controlsSettings,
                internalControlSettings = internalControlSettings
            ))
            // Manual-fire handling is added only when the auto fire setting is off.
            if (!gateway.store.state.settings.controlsSettings.autoFire) {
                configCollector.addConfig(ManualFireWeaponConfig(battleHudService))
            }
        }
    }
}
