/*
 * Builds a 5×5 color transform whose rows are output red, green, blue, alpha and a spare row. The
 * first four columns weight the input channels and the fifth adds an offset. Each setter writes
 * only its own cells over the identity set up at construction, so setters combine, except
 * SetHueMatrix, which resets to identity first. flatArray then exports the top four rows.
 */
package tanks.material.paint

class ColorMatrix : DynamicMatrix(5, 5) {

    init {
        LoadIdentity()
    }

    fun SetBrightnessMatrix(value: Float) {
        m_matrix[0][4] = value
        m_matrix[1][4] = value
        m_matrix[2][4] = value
    }


    /**
     * Value 127 gives scale 1 and offset 0, while value 254 gives scale 2 and offset -63.5,
     * spreading colors away from the midpoint. It overwrites the same offset cells that
     * SetBrightnessMatrix writes.
     */
    fun SetContrastMatrix(value: Float) {
        val translate = .5f * (127f - value)
        val scale = value / 127f
        m_matrix[0][0] = scale
        m_matrix[1][1] = scale
        m_matrix[2][2] = scale
        m_matrix[0][4] = translate
        m_matrix[1][4] = translate
        m_matrix[2][4] = translate
    }


    /**
     * Value 1 leaves the diagonal at 1 and the other cells at 0. Value 0 makes every row the three
     * luminance weights, so red, green and blue all come out as the same gray.
     */
    fun SetSaturationMatrix(value: Float) {
        val l = 1f - value
        val i0 = LUMINANCER * l
        m_matrix[0][0] = i0 + value
        m_matrix[1][0] = i0
        m_matrix[2][0] = i0
        val i1 = LUMINANCEG * l
        m_matrix[0][1] = i1
        m_matrix[1][1] = i1 + value
        m_matrix[2][1] = i1
        val i2 = LUMINANCEB * l
        m_matrix[0][2] = i2
        m_matrix[1][2] = i2
        m_matrix[2][2] = i2 + value
    }


    fun SetHueMatrix(angle: Float) {
        LoadIdentity()
        val lumR = 0.213f
        val lumG = 0.715f
        val lumB = 0.072f
        val z = 1f
        val luminance = DynamicMatrix(3, 3)
        val rotation = DynamicMatrix(3, 3)
        val saturation = DynamicMatrix(3, 3)
        val cosA = Math.cos(angle.toDouble()).toFloat()
        val sinA = Math.sin(angle.toDouble()).toFloat()
        luminance.SetValue(0, 0, lumR)
        luminance.SetValue(1, 0, lumR)
        luminance.SetValue(2, 0, lumR)
        luminance.SetValue(0, 1, lumG)
        luminance.SetValue(1, 1, lumG)
        luminance.SetValue(2, 1, lumG)
        luminance.SetValue(0, 2, lumB)
        luminance.SetValue(1, 2, lumB)
        luminance.SetValue(2, 2, lumB)
        rotation.SetValue(0, 0, z - lumR)
        rotation.SetValue(1, 0, 0f - lumR)
        rotation.SetValue(2, 0, 0f - lumR)
        rotation.SetValue(0, 1, 0f - lumG)
        rotation.SetValue(1, 1, z - lumG)
        rotation.SetValue(2, 1, 0f - lumG)
        rotation.SetValue(0, 2, 0f - lumB)
        rotation.SetValue(1, 2, 0f - lumB)
        rotation.SetValue(2, 2, z - lumB)
        rotation.MultiplyNumber(cosA)
        saturation.SetValue(0, 0, 0f - lumR)
        saturation.SetValue(1, 0, .143f)
        saturation.SetValue(2, 0, -(z - lumR))
        saturation.SetValue(0, 1, 0f - lumG)
        saturation.SetValue(1, 1, .140f)
        saturation.SetValue(2, 1, lumG)
        saturation.SetValue(0, 2, z - lumB)
        saturation.SetValue(1, 2, -.283f)
        saturation.SetValue(2, 2, lumB)
        saturation.MultiplyNumber(sinA)
        // The result is luminance + cos·rotation + sin·saturation. At angle 0, rotation equals the
        // identity minus luminance and sin is 0, so the 3×3 block becomes the identity.
        luminance.Add(rotation)
        luminance.Add(saturation)
        for (y in 0..2) {
            for (x in 0..2) {
                m_matrix[y][x] = luminance.GetValue(y, x)
            }
        }
    }

    fun flatArray(): FloatArray {
        val array = FloatArray(20)
        var i = 0

        // Drops the fifth row, leaving 20 values in row-major order: four rows of five.
        for (row in 0..3) {
            for (col in 0..4) {
                array[i++] = m_matrix[row][col]
            }
        }
        return array
    }

    companion object {
        // Luminance matrix values
        private var LUMINANCER = 0.3086f
        private var LUMINANCEG = 0.6094f
        private var LUMINANCEB = 0.0820f
    }
}
