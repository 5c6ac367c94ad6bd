/*
 * Supplies the flamethrower's stream-weapon visual and sound data and caches it in the model's
 * data store the first time it is read. initColorTransform stores color-transform entries, but
 * they affect the result only if they arrive before that first read. After that, the cached
 * StreamWeaponSFXData is returned unchanged.
 */
package alternativa.tanks.models.weapon.flamethrower

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import alternativa.tanks.models.sfx.colortransform.ColorTransformConsumer
import alternativa.tanks.models.sfx.colortransform.ColorTransformEntry
import alternativa.tanks.models.weapon.streamweapon.StreamWeaponSFXData

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird.FlameThrowingSFXModelBase

class FlamethrowerSFXModel: FlameThrowingSFXModelBase(), IFlamethrowerSFXModel, ColorTransformConsumer {
    private val battleService: BattleService by ServiceDelegate()

    override fun initColorTransform(entries: List<ColorTransformEntry>) {
        putData(ColorTransformData::class, ColorTransformData(entries))
    }

    override val sfxData: StreamWeaponSFXData
        get() = getData(StreamWeaponSFXData::class) ?: with(initParam) {
            StreamWeaponSFXData.build(
                battleService.world.effectsTexturesRegistry,
                fireTexture,
                muzzlePlaneTexture,
                buffedFireSparksTexture,
                getData(ColorTransformData::class)?.entries ?: emptyList(),
                emptyList(),
                100f,
                flameSound.audioData,
                lightingSFXEntity
            ).also { putData(StreamWeaponSFXData::class, it) }
        }

    /**
     * Private wrapper that serves as the data-store key type for the entries.
     */
    private class ColorTransformData(val entries: List<ColorTransformEntry>)
}
