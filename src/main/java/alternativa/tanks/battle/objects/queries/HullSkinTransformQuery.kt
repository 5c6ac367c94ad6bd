package alternativa.tanks.battle.objects.queries

import alternativa.math.Matrix4
import alternativa.tanks.entity.EntityMessage

/**
 * Asks a tank for the transform of its visible hull mesh. The answer is written into [matrix] in
 * place.
 */
class HullSkinTransformQuery : EntityMessage {
    val matrix = Matrix4()
}
