/*
 * Packs a TankState into a fixed 21-byte block and back. Each component of the four vectors is
 * quantized to a signed range, shifted to unsigned and written through one reusable BitArea.
 * Position uses 17 bits per component and the other three vectors use 13, so 3*17 + 9*13 = 168
 * bits fill the 21 bytes exactly. decode reads the fields in the same order as encode and fills
 * one cached TankState, returning that same object each time, so its values change on the next
 * decode.
 */
package alternativa.tanks.models.tank.codec

import alternativa.math.Vector3
import alternativa.protocol.ByteBufferWrapper
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.types.TankState

/** Optimized codec for tank state packing/unpacking.  */
class TankStateCommandCodec : ICodec {

    override fun init(protocol: IProtocol) {
        // decode writes into these vectors in place rather than allocating new ones.
        cached.position = Vector3(0.0f, 0.0f, 0.0f)
        cached.orientation = Vector3(0.0f, 0f, 0.0f)
        cached.linearVelocity = Vector3(0.0f, 0.0f, 0.0f)
        cached.angularVelocity = Vector3(0.0f, 0.0f, 0.0f)
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val tankState = obj as TankState
        bitArea.reset()
        writeVector3(bitArea, tankState.position, POSITION_COMPONENT_BITSIZE, 1.0f)
        writeVector3(bitArea, tankState.orientation, ORIENTATION_COMPONENT_BITSIZE, ANGLE_FACTOR)
        writeVector3(bitArea, tankState.linearVelocity, LINEAR_VELOCITY_COMPONENT_BITSIZE, 1.0f)
        writeVector3(bitArea, tankState.angularVelocity, ANGULAR_VELOCITY_COMPONENT_BITSIZE, ANGULAR_VELOCITY_FACTOR)
        writeArray(protocolBuffer.writer, bitArea.getData(), BIT_AREA_SIZE)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        bitArea.reset(protocolBuffer.reader, BIT_AREA_SIZE)
        readVector3(bitArea, POSITION_COMPONENT_BITSIZE, 1.0f, cached.position)
        readVector3(bitArea, ORIENTATION_COMPONENT_BITSIZE, ANGLE_FACTOR, cached.orientation)
        readVector3(bitArea, LINEAR_VELOCITY_COMPONENT_BITSIZE, 1.0f, cached.linearVelocity)
        readVector3(bitArea, ANGULAR_VELOCITY_COMPONENT_BITSIZE, ANGULAR_VELOCITY_FACTOR, cached.angularVelocity)
        return cached
    }

    private val cached = TankState()

    private fun readVector3(bitArea: BitArea, size: Int, factor: Float, outVector: Vector3) {
        val offset = 1 shl size - 1
        outVector.x = (bitArea.read(size) - offset) * factor
        outVector.y = (bitArea.read(size) - offset) * factor
        outVector.z = (bitArea.read(size) - offset) * factor
    }

    private val bitArea = BitArea(IntArray(BIT_AREA_SIZE), BIT_AREA_SIZE)

    /**
     * Writes vector in specified bit area.
     * @param bitArea the bit area
     * @param vector the vector
     * @param bits count of bits for encoding a component of vector
     * @param factor factor
     */
    private fun writeVector3(bitArea: BitArea, vector: Vector3, bits: Int, factor: Float) {
        val offset = 1 shl bits - 1
        bitArea.write(bits, prepareValue(vector.x, offset, factor))
        bitArea.write(bits, prepareValue(vector.y, offset, factor))
        bitArea.write(bits, prepareValue(vector.z, offset, factor))
    }

    // The result is written truncated to the component bit size, so subtracting the offset wraps like adding it
    private fun prepareValue(value: Float, offset: Int, factor: Float): Int {
        val intValue = (value / factor).toInt()
        // Values below -offset map to 0, which decodes to -offset, and values above clamp to
        // offset - 1. Example for position, offset 65536: x = 100.7 truncates to 100 and gives
        // -65436, whose low 17 bits are 65636, decoded as 65636 - 65536 = 100.
        return if (intValue < -offset) 0 else minOf(intValue, offset - 1) - offset
    }

    private fun writeArray(writer: ByteBufferWrapper, data: IntArray, size: Int) {
        for (i in 0..size - 1) {
            // toByte keeps the low 8 bits of each stored value.
            writer.writeByte(data[i].toByte())
        }
    }

    companion object {
        private val POSITION_COMPONENT_BITSIZE = 17
        private val ORIENTATION_COMPONENT_BITSIZE = 13
        /**
         * With 13 bits the offset is 4096, so angles cover -π up to just under π in steps of
         * π/4096.
         */
        private val ANGLE_FACTOR = (Math.PI / 4096).toFloat()
        private val LINEAR_VELOCITY_COMPONENT_BITSIZE = 13
        private val ANGULAR_VELOCITY_COMPONENT_BITSIZE = 13
        /**
         * Angular velocity steps of 0.005 over 13 bits span about -20.48 to 20.475.
         */
        private val ANGULAR_VELOCITY_FACTOR = 0.005f
        private val BIT_AREA_SIZE = 21
    }
}
