/*
 * Groups the battle HUD's images as properties of one object: health bar pieces, control panel
 * buttons and joystick, supply icons, lightning frames, ultimate bitmaps and the turret rotation
 * indicator. Most properties are delegated to lazyProvider from TexturesCollection, so a
 * property's bitmap provider is fetched from its raw resource id on first read, and later reads
 * return the same function. Each such property holds a () -> Bitmap provider rather than a Bitmap,
 * and callers can turn it into a GLTexture with the getTexture extension. The ultimate and turret
 * rotation objects are built eagerly when this collection is constructed.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.battle.objects.tank.hud.ultimate.UltimateBitmaps

import android.graphics.Bitmap

import projects.tanks.battlefield.R

class TankHudTextures : TexturesCollection() {
    /**
     * Property delegation reads the Lazy's value, so the provider lookup for this id happens on
     * the first read only.
     */
    val hpLostTexture by lazyProvider(R.raw.hp_lost_effect)
    val hpBackground by lazyProvider(R.raw.hpbar_bg)
    val backgroundBar by lazyProvider(R.raw.white_cell)
    val orangeWeaponBar by lazyProvider(R.raw.orange_cell)

    // Control panel
    val artilleryCell by lazyProvider(R.raw.artillery_cell)
    val artilleryQuad by lazyProvider(R.raw.artillery_quad)
    val joystickBackground by lazyProvider(R.raw.chassis_stick_bg)
    val joystickKnob by lazyProvider(R.raw.chassis_stick_knob)
    val movementStick by lazyProvider(R.raw.movement_stick)
    val shotButton by lazyProvider(R.raw.shot_button)
    val manualShotButton by lazyProvider(R.raw.manual_shot_button)
    val manualShotButtonActive by lazyProvider(R.raw.manual_shot_button_active)
    val manualShotButtonTilted by lazyProvider(R.raw.shot_button_tilted)
    val manualShotButtonTiltedActive by lazyProvider(R.raw.shot_button_tilted_active)
    val shotButtonActiveLeft by lazyProvider(R.raw.shot_button_active_left)
    val shotButtonActiveRight by lazyProvider(R.raw.shot_button_active_right)
    val weaponPlusButton by lazyProvider(R.raw.weapon_plus_button)
    val weaponMinusButton by lazyProvider(R.raw.weapon_minus_button)

    // Supplies
    val repairIcon by lazyProvider(R.raw.supply_repair)
    val armorIcon by lazyProvider(R.raw.supply_da)
    val damageIcon by lazyProvider(R.raw.supply_dd)
    val nitroIcon by lazyProvider(R.raw.supply_nitro)
    val mineIcon by lazyProvider(R.raw.supply_mine)
    val droneIcon by lazyProvider(R.raw.suply_drone)
    val autoUse by lazyProvider(R.raw.supply_autouse)
    val supplyDescriptionBackground by lazyProvider(R.raw.supply_description_bg)

    // Lightning
    val lightingGlow by lazyProvider(R.raw.lighting_glow)
    /**
     * Built in one lazy block, so all sixteen providers are looked up together on first read;
     * index 0 holds lightning01 and index 15 holds lightning16, which keeps the frames in order.
     */
    val lightingTextures: List<() -> Bitmap> by lazy {
        listOf(
                getProvider(R.raw.lightning01),
                getProvider(R.raw.lightning02),
                getProvider(R.raw.lightning03),
                getProvider(R.raw.lightning04),
                getProvider(R.raw.lightning05),
                getProvider(R.raw.lightning06),
                getProvider(R.raw.lightning07),
                getProvider(R.raw.lightning08),
                getProvider(R.raw.lightning09),
                getProvider(R.raw.lightning10),
                getProvider(R.raw.lightning11),
                getProvider(R.raw.lightning12),
                getProvider(R.raw.lightning13),
                getProvider(R.raw.lightning14),
                getProvider(R.raw.lightning15),
                getProvider(R.raw.lightning16)
        )
    }

    val ultimate = UltimateBitmaps()

    // Turret rotation
    val turretRotationIndicatorTextures = TurretRotationIndicatorTextures("battle/hud/turret-rotation-indicator")
}
