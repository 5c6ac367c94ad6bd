/*
 * Message that announces a shield generator by id, with its TitanUltimateGeneratorCC settings and
 * the shield radius to use.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator.TitanUltimateGeneratorCC

class AddShieldGenerator(val id: Long, val cc: TitanUltimateGeneratorCC, val shieldRadius: Float) : EntityMessage
