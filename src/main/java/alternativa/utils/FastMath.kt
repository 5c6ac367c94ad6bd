/*
 * Approximates sine and cosine from a sine table sampled every 1/precision degree over one full
 * turn, built once when the object is first used. Angles in radians become whole table steps, and
 * cosine adds 90 degrees first.
 */
package alternativa.utils

object FastMath {

    private var precision = 100
    private var modulus = precision * 360

    private val sin: FloatArray

    init {
        precision = 100 //Чем больше, тем точнее вычисления;
        modulus = precision * 360

        val sin = FloatArray(modulus)
        for (i in sin.indices) {
            sin[i] = kotlin.math.sin(i * Math.PI.toFloat() / (precision * 180f))
        }
        this.sin = sin
    }

    private fun sinLookup(a: Int): Float {
        if (a >= 0) {
            return sin[a % modulus]
        } else {
            // Uses sin(-x) = -sin(x).
            return -sin[-a % modulus]
        }
    }

    fun sin(a: Float): Float {
        val degree = (a * 180.0 / Math.PI * precision + 0.5f).toInt()
        return sinLookup(degree)
    }

    fun cos(a: Float): Float {
        val degree = ((a * 180.0 / Math.PI + 90) * precision + 0.5f).toInt()
        return sinLookup(degree)
    }


}
