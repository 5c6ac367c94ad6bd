/*
 * Works as an entity setup function that attaches the tank's HUD components to a battle entity. It
 * initialises each of them from the shared textures, from the battle HUD service's parameters, or
 * from settings read from the Redux store. It keeps no state beyond its three dependencies, and
 * each call creates six components on the given entity.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.hud.CameraPointerInputComponent
import alternativa.tanks.battle.objects.tank.hud.HealthBarComponent
import alternativa.tanks.battle.objects.tank.hud.JoystickHudComponent
import alternativa.tanks.battle.objects.tank.hud.SuppliesHudComponent
import alternativa.tanks.battle.objects.tank.hud.TankHudComponent
import alternativa.tanks.battle.objects.tank.hud.TankHudTextures
import alternativa.tanks.battle.objects.tank.hud.supplymessage.SupplyMessageComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.settings.ControlsSettings

class TankHudConfig(private val hudTextures: TankHudTextures, private val battleHudService: BattleHudService, private val gateway: ReduxToModelGateway<TOState>) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(TankHudComponent::class) {
            init(hudTextures)
        }
        entity.createComponent(HealthBarComponent::class) {
            init(battleHudService.healthBarParams)
        }
        entity.createComponent(JoystickHudComponent::class) {
            // The store's state is read once, when the component is created, so joystick settings
            // changed later are not picked up by this call.
            val controlsSettings: ControlsSettings = gateway.store.state.settings.controlsSettings
            init(battleHudService.joystickParams, controlsSettings.rotateJoystick, controlsSettings.floatingJoystick)
        }
        entity.createComponent(SuppliesHudComponent::class) {
            // The supplies HUD receives the gateway itself rather than a snapshot, together with
            // its parameters and the English text flag.
            init(gateway, battleHudService.suppliesParams, battleHudService.showEnglishText)
        }
        entity.createComponent(SupplyMessageComponent::class) {
            init(battleHudService.showEnglishText)
        }
        entity.createComponent(CameraPointerInputComponent::class) {
            init(battleHudService.viewportParams)
        }
    }
}
