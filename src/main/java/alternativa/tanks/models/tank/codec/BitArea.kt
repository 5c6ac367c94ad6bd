/*
 * Reads and writes unsigned bit fields of up to 32 bits over an IntArray that holds one byte per
 * element, with a single cursor shared by read and write. Bits go most significant first, both
 * within each value and within each byte, so position 0 is bit 7 of element 0. The area is filled
 * either from a reader through reset(reader, count) or by writes after reset(), and length bounds
 * both directions.
 */
package alternativa.tanks.models.tank.codec

import alternativa.protocol.ByteBufferWrapper

/** Area for bit manipulation.  */
class BitArea(
        private var data: IntArray,
        lengthInBytes: Int) {

    /** Moves area data to the start.  */
    fun reset() {
        // Only the cursor moves back; old bits stay in the array until they are overwritten.
        position = 0
    }
    fun getData(): IntArray {
        return data
    }

    /**
     * Loads count bytes and sets length to count * 8 bits; count must not exceed the array size.
     * Signed bytes stay negative as Ints, which getBit tolerates because it only tests bits 0 to
     * 7.
     */
    fun reset(reader: ByteBufferWrapper, count: Int) {
        for (i in 0..count - 1) {
            data[i] = reader.readByte().toInt()
        }
        position = 0
        length = count * 8
    }

    /**
     * Returns next value which lenght is `bits`.
     *
     * @param bits amount of bits to read
     * @return next value
     */
    fun read(bits: Int): Int {
        if (bits > 32) {
            throw Error("Cannot read more that 32 bit at once (requested " + bits + ")")
        }
        if (position + bits > length) {
            throw Error("BitArea is out of data: requesed " + bits + " bits, avaliable:" + (length - position))
        }
        var res = 0
        var i = bits - 1
        while (i >= 0) {
            val z = getBit(position)
            if (z) {
                res += 1 shl i
            }
            position++
            i--
        }
        return res
    }

    /**
     * Writes the value with specified length in bits.
     *
     * @param bits   bits length
     * @param value  value
     */
    fun write(bits: Int, value: Int) {
        if (bits > 32) {
            throw Error("Cannot write more that 32 bit at once (requested " + bits + ")")
        }
        if (position + bits > length) {
            throw Error("BitArea overflow attempt to write " + bits + " bits, space avaliable:" + (length - position))
        }
        var i = bits - 1
        while (i >= 0) {
            val z = 1 shl i and value != 0
            setBit(position, z)
            position++
            i--
        }
    }

    /**
     * Joins the hex digits of each element with commas; an empty array gives an empty string.
     */
    fun arrayToHezString(data: Array<Int>): String {
        var res = ""
        var first = true
        for (item in data) {
            if (!first) {
                res += ", "
            }

            val hex = item.toString(16)
            res += hex
            first = false
        }
        return res
    }

    fun getBit(position: Int): Boolean {
        val index = position shr 3
        // Example: position 10 gives index 1 and shift 7 xor 2 = 5.
        val shift = 7 xor position and 7
        return 1 shl shift and get(index) != 0
    }

    fun setBit(position: Int, value: Boolean) {
        val index = position shr 3
        val shift = 7 xor (position and 7)
        if (value)
            set(index, get(index) or (1 shl shift))
        else
            set(index, get(index) and (255 xor (1 shl shift)))
    }


    private var position = 0
    var length = lengthInBytes * 8 // in bits
        private set

    operator fun get(index: Int): Int {
        return data[index]
    }

    operator fun set(index: Int, value: Int) {
        data[index] = value
    }
}
