/*
 * ShieldGeneratorEffects handles this message by starting a beam textured with beamTexture from
 * generatorPosition toward the tank.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage
import alternativa.utils.resources.textures.GLTexture

class EnterGeneratorZone(val generatorId: Long, val beamTexture: GLTexture, val generatorPosition: Vector3) : EntityMessage
