/*
 * Produces the audiovisual feedback of an artillery shot and of reloading for one entity.
 * initComponent resolves GunParamsCalculator, ArtillerySkinComponent and WeaponMount and
 * subscribes to shot, reload-sound and stun messages, and startComponent then builds the recoil
 * effect from the barrel mesh. On a ShotMessage, the barrel parameters are read once and drive the
 * shot sound, a muzzle light, three flames and the recoil. Sound and flame assets come from
 * ArtillerySfxData, so init must run before any shot or reload message arrives.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.WeaponMount
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.PlayReloadSoundMessage
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxData
import alternativa.tanks.battle.weapons.types.artillery.sfx.ArtilleryFlame
import alternativa.tanks.battle.weapons.types.artillery.sfx.BarrelRecoilEffect
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.sfx.AbstractObject3DPositionProvider
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.MobileSound3DEffect
import kotlin.math.PI

class ArtilleryShotEffects : EntityComponent() {

    /**
     * A single provider is reused by every muzzle light this component spawns.
     */
    private val muzzlePositionProvider = MuzzlePositionProvider()

    /**
     * Positional reload sound that re-reads the turret root position on each update, so the sound
     * moves with the turret; stun messages pause and resume it.
     */
    private val reloadSound = MobileSound3DEffect { position: Vector3 ->
        val turret = artillerySkin.getRoot()
        position.init(turret.x, turret.y, turret.z)
    }

    private lateinit var artillerySfxData: ArtillerySfxData

    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var artillerySkin: ArtillerySkinComponent
    private lateinit var  weaponMount: WeaponMount
    private lateinit var barrelRecoilEffect: BarrelRecoilEffect

    fun init(artillerySfxData: ArtillerySfxData) {
        this.artillerySfxData = artillerySfxData
    }

    /**
     * Component lookups happen here, before startComponent, which relies on artillerySkin already
     * being resolved.
     */
    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        artillerySkin = entity.getComponent(ArtillerySkinComponent::class)
        weaponMount = entity.getComponent(WeaponMount::class)

        entity.on(ShotMessage::class, 0, false) {
            createShotEffects(it)
        }

        entity.on(PlayReloadSoundMessage::class, 0, false) {
            playReloadSound()
        }

        entity.on(EnableStunEffect::class, 0, false) {
            reloadSound.pause()
        }

        entity.on(DisableStunEffect::class, 0, false) {
            reloadSound.resume()
        }
    }

    override fun startComponent() {
        // Built in start rather than at construction because it needs the barrel mesh from the
        // skin; the same instance is re-added to the world on every shot.
        barrelRecoilEffect = BarrelRecoilEffect(artillerySkin.getBarrel(), 75f, 35f, 450f)
    }

    private fun createShotEffects(m: ShotMessage) {
        val barrelParams = gunParamsCalculator.getBarrelParams()
        playShotSound(m.shotPower, barrelParams.muzzlePosition)
        createLightEffect()
        createMuzzleFlash(barrelParams)
        world.addGraphicEffect(barrelRecoilEffect)
    }

    /**
     * Chooses at most one sound. Near the camera it plays a positional sound graded by power;
     * farther away it plays a flat sound only for strong, steep shots. Example: with the camera
     * 12000 away, power 0.7 and elevation 0.2 rad (under the 15-degree threshold), nothing plays.
     */
    private fun playShotSound(shotPower: Float, muzzlePosition: Vector3) {
        val cameraPosition = world.camera.position
        if (cameraPosition.distance(muzzlePosition) < FAR_SHOT_MIN_DISTANCE) {
            playNearShotSound(shotPower, muzzlePosition)
        } else if (shotPower > FAR_SHOT_MIN_POWER) {
            if (weaponMount.barrelElevation > FAR_SHOT_MIN_ANGLE) {
                playFarShotSound()
            }
        }
    }

    private fun playNearShotSound(shotPower: Float, position: Vector3) {
        // Picks the first threshold not below the power: a power of 0.45 skips 0.3 and matches
        // 0.6, giving shotSounds[1].
        val shotSoundIndex = SHOT_SOUND_BY_POWER.indexOfFirst { shotPower <= it }
        val shotSound = world.audio.createSound3D(artillerySfxData.shotSounds[shotSoundIndex])
        shotSound.setPosition(position.x, position.y, position.z)
        shotSound.play()
    }

    private fun playFarShotSound() {
        val sound = world.audio.createSound(artillerySfxData.farShotSound)
        sound.play()
    }

    private fun createLightEffect() {
        // Taken from the world's object pool rather than allocated per shot.
        val lightEffect: AnimatedLightEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        lightEffect.init(muzzlePositionProvider, artillerySfxData.shotLightAnimation)
        world.addGraphicEffect(lightEffect)
    }

    private fun createMuzzleFlash(gunParams: GlobalGunParams) {
        // leftAxis is a companion scratch vector shared by all instances and overwritten here. It
        // holds the negated elevation axis, so the first and third flames point in opposite
        // directions along that axis, while the second follows the barrel direction.
        leftAxis.init(gunParams.elevationAxis).scale(-1f)

        val topFlashEffect = world.objectPool.getObject(ArtilleryFlame::class)
        val bottomFlashEffect = world.objectPool.getObject(ArtilleryFlame::class)
        val leftFlashEffect = world.objectPool.getObject(ArtilleryFlame::class)

        topFlashEffect.init(gunParams.muzzlePosition, leftAxis, artillerySfxData)
        bottomFlashEffect.init(gunParams.muzzlePosition, gunParams.direction, artillerySfxData, true)
        leftFlashEffect.init(gunParams.muzzlePosition, gunParams.elevationAxis, artillerySfxData)

        world.addGraphicEffect(bottomFlashEffect)
        world.addGraphicEffect(topFlashEffect)
        world.addGraphicEffect(leftFlashEffect)
    }

    private fun playReloadSound() {
        val sound = world.audio.createSound3D(artillerySfxData.reloadSound)
        // Hands the new sound to the shared reloadSound effect, which keeps it positioned at the
        // turret root.
        reloadSound.activate(sound, world, true)
        sound.play()
    }

    private inner class MuzzlePositionProvider : AbstractObject3DPositionProvider() {
        override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
            // Queried on each update, so the light follows the muzzle while the barrel moves.
            obj.setPosition(gunParamsCalculator.getBarrelParams().muzzlePosition)
        }
    }

    companion object {
        // Близкие расстояния
        private const val FAR_SHOT_MIN_DISTANCE = 10000f // Максимальное расстояние, на котором играется звук выстрела в зависимости от выполненного выстрела
        // Средние расстояния
        private const val FAR_SHOT_MIN_POWER = 0.5f // Минимальная сила заряда, начиная с которой зависит проигрывание звука выстрела от угла возвышения
        /**
         * 15 degrees expressed in radians, compared against WeaponMount.barrelElevation.
         */
        private val FAR_SHOT_MIN_ANGLE = (15 * PI / 180).toFloat() // Минимальный угол возвышения, начиная с которого игрок услышит звук выстрела со средней удалённости

        /**
         * Ascending power thresholds; each index selects the shot sound with the same index.
         */
        private val SHOT_SOUND_BY_POWER = floatArrayOf(0.3f, 0.6f, 0.9f, 1f)

        private val leftAxis = Vector3()
    }
}
