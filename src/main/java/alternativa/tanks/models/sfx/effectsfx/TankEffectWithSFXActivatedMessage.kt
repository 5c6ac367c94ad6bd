package alternativa.tanks.models.sfx.effectsfx

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.effects.activationsfx.EffectSFXRecordCC

/**
 * The textures of one effect's activation flash, keyed by its effect tag.
 */
typealias EffectSFXData = EffectSFXRecordCC

/**
 * An effect with an activation flash (tag [effectTag]) was activated on the tank.
 */
class TankEffectWithSFXActivatedMessage(val effectTag: Int) : EntityMessage
