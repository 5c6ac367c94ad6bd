/*
 * Fixed-length bit set packed into Int words. index shr 5 selects the word and index and 31
 * selects the bit.
 */
package alternativa.tanks.utils

class BitVector(length : Int) {
    /**
     * One Int holds 32 bits, so (length + 31) shr 5 gives the word count.
     */
    private val elements = Array((length + 31) shr 5) {0}

    fun setBit(index : Int) {
        val i = index shr 5
        elements[i] = elements[i] or (1 shl (index and 31))
    }

    fun clearBit(index : Int) {
        val i = index shr 5
        elements[i] = elements[i] and (1 shl (index and 31)).inv()
    }

    fun getBit(index : Int) : Int {
        // Returns 0 or 1. For index 37, word 1 is shifted right by 5 and masked.
        return (elements[index shr 5] shr (index and 31)) and 1
    }

    fun clear() {
        for (i in elements.indices) {
            elements[i] = 0
        }
    }
}
