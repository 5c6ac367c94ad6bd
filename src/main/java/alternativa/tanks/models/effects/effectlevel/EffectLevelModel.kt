/*
 * Answers IEffectLevel with effectLevel from the model's init parameters, read on each access.
 */
package alternativa.tanks.models.effects.effectlevel

import projects.tanks.multiplatform.battlefield.models.effects.effectlevel.EffectLevelModelBase

class EffectLevelModel : EffectLevelModelBase(), IEffectLevel {
    override val effectLevel: Int
        get() = initParam.effectLevel
}
