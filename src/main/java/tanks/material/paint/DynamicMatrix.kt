/*
 * Holds a dense float matrix as an array of height rows, each width columns wide, and supports
 * element access, identity and zero fills, scaling, addition and resizing multiplication.
 * Out-of-range reads yield 0 and out-of-range writes are ignored. Multiply and Add report a size
 * mismatch by returning false and leave the matrix untouched. Otherwise Multiply replaces the
 * backing array with one sized for the product.
 */
package tanks.material.paint

open class DynamicMatrix(width: Int, height: Int) {

    companion object {
        val MATRIX_ORDER_PREPEND = 0
        var MATRIX_ORDER_APPEND = 1
            private set
    }

    /**
     * These must stay declared before m_matrix. create sets them while m_matrix is being
     * initialized, and initializers placed after it would reset them to 0.
     */
    protected var m_height: Int = 0
    protected var m_width: Int = 0
    protected var m_matrix: Array<FloatArray> = create(width, height);

    /**
     * Throws on a zero or negative size. It also updates m_width and m_height as a side effect,
     * which Multiply relies on when it swaps in the result array.
     */
    private fun create(w: Int, h: Int): Array<FloatArray> {

        if (w <= 0 || h <= 0) {
            throw RuntimeException("Wrong dimensions " + w + ", " + h)
        }

        m_width = w;
        m_height = h;

        return  Array(m_height) {
            FloatArray(
                m_width
            )
        }
    }

    fun GetWidth(): Int {
        return m_width;
    }

    fun GetHeight(): Int {
        return m_height;
    }

    fun GetValue(row: Int, col: Int): Float {
        return if ( row in 0..(m_height-1) && (col in 0 until m_width)) m_matrix[row][col] else 0.0f
    }

    fun SetValue( row:Int, col:Int,  value: Float) {
        if ( row in 0..(m_height-1) && (col in 0 until m_width)) m_matrix[row][col] = value
    }

    fun LoadIdentity() {
        for (row in 0 until m_height) {
            for (col in 0 until m_width) {
                m_matrix[row][col] = if(row == col) 1f else 0f
            }
        }
    };

    fun LoadZeros() {
        for (row in 0 until m_height) {
            for (col in 0 until m_width) {
                m_matrix[row][col] = 0f
            }
        }
    };

    open fun Multiply(inMatrix: DynamicMatrix, order: Int = MATRIX_ORDER_PREPEND): Boolean {
        val secondHeight = inMatrix.GetHeight()
        val secondWidth = inMatrix.GetWidth()
        // APPEND computes this × inMatrix, so m_width must equal the other height. For example, a
        // matrix of height 2 and width 3 times one of height 3 and width 4 yields height 2 and
        // width 4.
        if (order == MATRIX_ORDER_APPEND) {
            if (m_width != secondHeight) {
                return false
            }
            val resultMatrix = DynamicMatrix(secondWidth, m_height)
            for (row in 0 until m_height) {
                for (col in 0 until secondWidth ) {
                    var value = 0f
                    var a = 0
                    var b = 0
                    while (a < secondHeight && b < m_width) {
                        value += inMatrix.GetValue(a, col) * m_matrix[row][b]
                        a++
                        b++
                    }
                    resultMatrix.SetValue(row, col, value)
                }
            }
            m_matrix = create(secondWidth, m_height)
            for (row in 0 until m_height ) {
                for (col in 0 until m_width) {
                    m_matrix[row][col] = resultMatrix.GetValue(row, col)
                }
            }
            return true
        } else {
            // PREPEND computes inMatrix × this, so the other width must equal this height. The
            // result keeps this width and takes the other height.
            if (m_height != secondWidth) {
                return false
            }
            val resultMatrix = DynamicMatrix(m_width, secondHeight);
            for (row in 0 until secondHeight ) {
                for (col in 0 until m_width) {
                    var value = 0f
                    var a = 0
                    var b = 0
                    while (a < m_height && b < secondWidth) {
                        value += m_matrix[a][col] * inMatrix.GetValue(row, b)
                        a++
                        b++
                    }
                    resultMatrix.SetValue(row, col, value)
                }
            }
            m_matrix = create(m_width, secondHeight)
            for (row in 0 until secondHeight ) {
                for (col in 0 until m_width ) {
                    m_matrix[row][col] = resultMatrix.GetValue(row, col)
                }
            }
            return true
        }
    }

    /**
     * Scales every element in place and always returns true.
     */
    fun MultiplyNumber(value: Float): Boolean {
        for (a in 0 until m_height) {
            for (b in 0 until m_width) {
                m_matrix[a][b] = m_matrix[a][b] * value
            }
        }
        return true
    }

    /**
     * Sums element by element in place. Both height and width must match exactly.
     */
    fun Add(inMatrix: DynamicMatrix): Boolean {
        val height = inMatrix.GetHeight()
        val width = inMatrix.GetWidth()
        if (m_width != width || m_height != height) {
            return false
        }
        for (a in 0 until m_height) {
            for (b in 0 until m_width) {
                m_matrix[a][b] = m_matrix[a][b] + inMatrix.GetValue(a, b)
            }
        }
        return true
    }


}
