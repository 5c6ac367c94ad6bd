/*
 * Position provider that can be released with destroy. NULL writes nothing and ignores destroy.
 */
package alternativa.tanks.sfx

import alternativa.math.Vector3

interface PooledPositionProvider : PositionProvider {
    fun destroy()

    companion object {
        val NULL: PooledPositionProvider = object : PooledPositionProvider {
            override fun getPosition(position: Vector3) {
            }

            override fun destroy() {
            }
        }
    }
}
