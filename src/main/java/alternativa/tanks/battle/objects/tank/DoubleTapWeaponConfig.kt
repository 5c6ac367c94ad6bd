/*
 * Entity configurator, applied as a function, that adds a DoubleTapInput component to a battle
 * entity. Its setup comes from three injected sources: the HUD service, the internal control
 * settings and the lobby controls settings.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.hud.DoubleTapInput
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.services.hud.BattleHudService
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import tanks.client.lobby.redux.settings.ControlsSettings

class DoubleTapWeaponConfig(
        private val battleHudService: BattleHudService,
        private val controlsSettings: ControlsSettings,
        private val internalControlSettings: InternalControlSettings
) : (BattleEntity) -> Unit {

    /**
     * Called once for each entity being configured; this class keeps no state besides the three
     * injected services.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(DoubleTapInput::class) {
            // The HUD viewport parameters, the shooting settings and the fireOnDoubleTap flag are
            // read at the moment the entity is configured.
            init(battleHudService.viewportParams, internalControlSettings.shooting, controlsSettings.fireOnDoubleTap)
        }
    }
}
