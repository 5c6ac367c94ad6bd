/*
 * Supplies the freeze weapon's stream visuals and sound. Colour transform entries passed to
 * initColorTransform are kept in the object's data. On first read, sfxData builds
 * StreamWeaponSFXData from the init textures, sound, lighting entity and those entries, then
 * stores it. Because the result is stored once, transforms must arrive before the first sfxData
 * read to take effect.
 */
package alternativa.tanks.models.weapon.freeze

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import alternativa.tanks.models.sfx.colortransform.ColorTransformConsumer
import alternativa.tanks.models.sfx.colortransform.ColorTransformEntry
import alternativa.tanks.models.weapon.streamweapon.StreamWeaponSFXData
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze.FreezeSFXModelBase

class FreezeSFXModel : FreezeSFXModelBase(), IFreezeSFXModel, ColorTransformConsumer {
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    override fun initColorTransform(entries: List<ColorTransformEntry>) {
        val colorTransformData = ColorTransformData(entries)
        putData(ColorTransformData::class, colorTransformData)
    }

    override val sfxData: StreamWeaponSFXData
        get() {
            val effectsTexturesRegistry = battleService.world.effectsTexturesRegistry
            // Built once and cached in the object's data
            var data = getData(StreamWeaponSFXData::class)
            if (data == null) {
                // When no colour transforms were given, an empty list is used instead. The second
                // list passed here is always empty.
                data = StreamWeaponSFXData.build(effectsTexturesRegistry, initParam.particleTextureResource,
                        initParam.planeTextureResource,
                        initParam.buffedShardsTextureResource,
                        getData(ColorTransformData::class)?.entries ?: listOf(),
                        listOf(),
                        100.0f, initParam.shotSoundResource.audioData, initParam.lightingSFXEntity)
                putData(StreamWeaponSFXData::class, data)
            }
            return data
        }

    /**
     * This private class acts as the type key, so the entries can be stored and read with putData
     * and getData.
     */
    private class ColorTransformData(val entries: List<ColorTransformEntry>)

}
