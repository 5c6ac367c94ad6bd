@file:JvmName("MultiplyMM4Kt")

package alternativa.engine3d.core

/**
 * result = lhs × rhs for 4x4 matrices stored column-major in float[16], as GL and
 * android.opengl.Matrix.multiplyMM keep them (translation in elements 12, 13, 14). result must be
 * neither lhs nor rhs.
 */
fun multiplyMM4(lhs: FloatArray, rhs: FloatArray, result: FloatArray) {
    for (column in 0 until 4) {
        val r0 = rhs[column * 4]
        val r1 = rhs[column * 4 + 1]
        val r2 = rhs[column * 4 + 2]
        val r3 = rhs[column * 4 + 3]
        for (row in 0 until 4) {
            result[column * 4 + row] = lhs[row] * r0 + lhs[4 + row] * r1 + lhs[8 + row] * r2 + lhs[12 + row] * r3
        }
    }
}
