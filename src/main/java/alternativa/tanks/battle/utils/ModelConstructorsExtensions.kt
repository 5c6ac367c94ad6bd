package alternativa.tanks.battle.utils

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

/**
 * Returns the items of the first effect whose effectName equals name, and throws RuntimeException
 * when no effect matches.
 */
operator fun LightingSFXEntity.get(name: String): List<LightEffectItem> =
        effects.find { it.effectName == name }?.items
                ?: throw RuntimeException("Effect '$name' not found")
