/*
 * Merges the weapon HUD setup and the camera-controller setup into one entity configurator, so a
 * caller applies both with a single call.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.services.hud.BattleHudService
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import tanks.client.lobby.redux.settings.ControlsSettings
import tanks.client.lobby.redux.settings.GameSettings

class GenericWeaponHudAndCameraConfig(
        battleHudService: BattleHudService,
        gameSettings: GameSettings,
        controlsSettings: ControlsSettings,
        internalControlSettings: InternalControlSettings
) : (BattleEntity) -> Unit {
    /**
     * Both sub-configs are built once here and reused for every entity this instance configures.
     */
    private val hudConfig = GenericWeaponHudConfig(controlsSettings)
    private val cameraSystemConfig = GenericCameraControllersConfig(
            gameSettings,
            controlsSettings,
            internalControlSettings,
            battleHudService)

    override fun invoke(entity: BattleEntity) {
        // HUD components are created on the entity before the camera components.
        hudConfig(entity)
        cameraSystemConfig(entity)
    }
}
