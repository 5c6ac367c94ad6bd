/*
 * Equips a local player's battle entity for an artillery weapon with an elevating barrel: as a
 * function object, each call adds a manual artillery controller, an artillery HUD seeded from the
 * artillery parameters, two HUD buttons tied to the barrel down and up keys, status and shot-input
 * components, and double-tap input.
 */
package alternativa.tanks.battle.weapons.types.artillery

import alternativa.tanks.battle.objects.tank.hud.DoubleTapInput
import alternativa.tanks.battle.objects.tank.hud.HudButtonComponent
import alternativa.tanks.battle.objects.tank.hud.ShotButtonInputHandlerComponent
import alternativa.tanks.battle.objects.tank.hud.TankHudTextures
import alternativa.tanks.battle.objects.tank.hud.WeaponStatusHudComponent
import alternativa.tanks.battle.objects.tank.hud.getTexture
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryHUD
import alternativa.tanks.battle.weapons.types.artillery.components.ManualArtilleryController
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.input.DeviceKey
import alternativa.tanks.services.hud.BattleHudService
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting.ShootingControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC

class LocalArtilleryWithElevatingBarrelConfig(
        private val artilleryCC: ArtilleryCC,
        private val battleHudService: BattleHudService,
        private val shootingControlSettings: ShootingControlSettings
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(ManualArtilleryController::class)
        entity.createComponent(ArtilleryHUD::class) { init(artilleryCC) }
        // One texture set is created per call and shared by both elevation buttons, so the minus
        // and plus buttons draw from the same instance.
        val textures = TankHudTextures()
        // The minus button takes its layout from the HUD service and is bound to ARTILLERY_DOWN;
        // the next block mirrors it with the plus parameters and ARTILLERY_UP.
        entity.createComponent(HudButtonComponent::class) {
            init(
                battleHudService.weaponMinusButtonParams,
                DeviceKey.ARTILLERY_DOWN,
                textures.weaponMinusButton.getTexture()
            )
        }
        entity.createComponent(HudButtonComponent::class) {
            init(
                battleHudService.weaponPlusButtonParams,
                DeviceKey.ARTILLERY_UP,
                textures.weaponPlusButton.getTexture()
            )
        }
        entity.createComponent(WeaponStatusHudComponent::class)
        entity.createComponent(ShotButtonInputHandlerComponent::class)
        entity.createComponent(DoubleTapInput::class) {
            init(battleHudService.viewportParams, shootingControlSettings)
        }
    }
}
