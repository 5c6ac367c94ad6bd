/*
 * Recolors packed ARGB pixels in place using the 20 floats in a as a row-major matrix of four rows
 * and five columns. Each pixel is unpacked into red, green, blue and alpha floats. Each output
 * channel is the dot product of one row with those four values, plus the row's fifth entry as an
 * offset. The sum is truncated to Int, clamped to 0..255 and repacked. Pixels are walked row by
 * row, so src must hold at least width * height entries.
 */
package alternativa.utils.filters

class ColorMatrixFilter(val a: FloatArray) {

    fun apply(width: Int, height: Int, src: IntArray) {
        for (y in 0 until height) {
            for (x in 0 until width) {
                val index = y * width + x
                val color = src[index]
                // Inside this block, this is the matrix, while the local a declared below is the
                // pixel's alpha and shadows the property.
                with(a) {
                    val r = ((color shr 16) and 0xFF).toFloat()
                    val g = ((color shr 8) and 0xFF).toFloat()
                    val b = (color and 0xFF).toFloat()
                    val a = ((color shr 24) and 0xFF).toFloat()
                    // Example: with this[0] = 1, this[4] = 10 and the other red weights 0, a red
                    // of 250 becomes 260, which is clamped to 255.
                    val newR = ((this[0] * r + this[1] * g + this[2] * b + this[3] * a + this[4]).toInt()).coerceIn(0, 255)
                    val newG = ((this[5] * r + this[6] * g + this[7] * b + this[8] * a + this[9]).toInt()).coerceIn(0, 255)
                    val newB = ((this[10] * r + this[11] * g + this[12] * b + this[13] * a + this[14]).toInt()).coerceIn(0, 255)
                    val newA = ((this[15] * r + this[16] * g + this[17] * b + this[18] * a + this[19]).toInt()).coerceIn(0, 255)
                    // The channels occupy disjoint bits, so adding acts like OR; an alpha above
                    // 127 makes the Int negative, as in the input format.
                    src[index] = (newA shl 24) + (newR shl 16) + (newG shl 8) + newB
                }
            }
        }
    }

}
