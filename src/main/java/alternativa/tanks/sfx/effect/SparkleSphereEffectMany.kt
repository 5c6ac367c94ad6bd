/*
 * A sparkle sphere effect variant that only passes its own fixed constructor arguments.
 */
package alternativa.tanks.sfx.effect

import alternativa.tanks.sfx.SparkleSphereEffect
import alternativa.tanks.utils.objectpool.Pool

class SparkleSphereEffectMany(pool: Pool) : SparkleSphereEffect(pool, 2, 700f, 0f, 0.5f, 1f)
