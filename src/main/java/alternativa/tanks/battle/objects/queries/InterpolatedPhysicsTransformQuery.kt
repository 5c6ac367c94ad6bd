package alternativa.tanks.battle.objects.queries

import alternativa.math.Matrix4
import alternativa.tanks.entity.EntityMessage

/**
 * Asks a tank for its hull transform interpolated to render time. The answer is written into
 * [matrix] in place.
 */
class InterpolatedPhysicsTransformQuery : EntityMessage {
    val matrix = Matrix4()
}
