/*
 * Holds named lighting effects, each made of timed light items, and converts the whole tree into
 * the server-side entity types by mapping every effect and item in list order.
 */
package platform.client.gametypes.entities

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingEffectEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity as ServerLightingSFXEntity

data class LightingSFXEntity(
    val effects: List<LightingEffect> = emptyList(),
) {
    /**
     * Items stay in the order given, and the conversion keeps that order.
     */
    data class LightingEffect(
        val effectName: String = "",
        val items: List<LightingEffectItem> = emptyList(),
    )

    data class LightingEffectItem(
        val time: Int = 0,
        val intensity: Float = 0f,
        val color: String = "",
        val attenuationBegin: Float = 0f,
        val attenuationEnd: Float = 0f,
    )

    // Converts to the server-side model of the same effects.
    fun toServerEntity(): ServerLightingSFXEntity {
        /**
         * LightEffectItem arguments are passed positionally as attenuation begin, attenuation end,
         * color, intensity and time, unlike this class's declared order, so a change to either
         * constructor must keep them matched.
         */
        return ServerLightingSFXEntity(
            effects.map { effect ->
                LightingEffectEntity(
                    effect.effectName,
                    effect.items.map { item ->
                        LightEffectItem(
                            item.attenuationBegin,
                            item.attenuationEnd,
                            item.color,
                            item.intensity,
                            item.time,
                        )
                    },
                )
            },
        )
    }
}
