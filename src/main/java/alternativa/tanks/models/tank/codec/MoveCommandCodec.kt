/*
 * Converts tank movement state to and from a fixed binary layout. The layout is one control byte
 * holding a turn speed number and control flags, then position, orientation, linear velocity and
 * angular velocity packed per component into a bit area and sent as 21 bytes. Encode and decode
 * walk the vectors in the same order with the same bit widths and scale factors. Decode fills and
 * returns one cached MoveCommand whose vectors are created in init, so init must run first and
 * every decode overwrites the previous result.
 */
package alternativa.tanks.models.tank.codec

import alternativa.math.Vector3
import alternativa.protocol.ByteBufferWrapper
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.MoveCommand

class MoveCommandCodec : ICodec {
    /**
     * Shared by encode and decode, and each of them resets it before use.
     */
    private val bitArea = BitArea(IntArray(BIT_AREA_SIZE), BIT_AREA_SIZE)
    private val cachedMoveCommand = MoveCommand()

    override fun init(protocol: IProtocol) {
        cachedMoveCommand.position = Vector3()
        cachedMoveCommand.orientation = Vector3()
        cachedMoveCommand.linearVelocity = Vector3()
        cachedMoveCommand.angularVelocity = Vector3()
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        obj as MoveCommand
        // High 3 bits: turn speed number, low 5 bits: control flags
        val control =
                obj.turnSpeedNumber.toInt() shl 5 and 0xE0 or (obj.control.toInt() and CONTROL_MASK)
        // Example: turnSpeedNumber 3 and control 5 give 0x60 or 0x05 = 0x65, while turn values
        // above 7 lose their high bits to the 0xE0 mask.
        protocolBuffer.buffer.writeByte(control.toByte())
        bitArea.reset()
        writeVector3(bitArea, obj.position, POSITION_COMPONENT_BITSIZE, 1.0f)
        writeVector3(bitArea, obj.orientation, ORIENTATION_COMPONENT_BITSIZE,
                ANGLE_FACTOR)
        writeVector3(bitArea, obj.linearVelocity, LINEAR_VELOCITY_COMPONENT_BITSIZE, 1.0f)
        writeVector3(bitArea, obj.angularVelocity, ANGULAR_VELOCITY_COMPONENT_BITSIZE,
                ANGULAR_VELOCITY_FACTOR)
        // Each int element goes out as its low 8 bits, giving BIT_AREA_SIZE bytes after the
        // control byte.
        writeArray(protocolBuffer.writer, bitArea.getData(), BIT_AREA_SIZE)
    }

    private fun writeArray(
        writer: ByteBufferWrapper,
        data: IntArray,
        count: Int
    ) {
        for (i in 0 until count) {
            writer.writeByte(data[i].toByte())
        }
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val controlByte = protocolBuffer.reader.readByte()
        // Loads the bytes that follow the control byte, so it must come after readByte for the bit
        // data to start at the right offset.
        bitArea.reset(protocolBuffer.reader, BIT_AREA_SIZE)
        readVector3(bitArea, POSITION_COMPONENT_BITSIZE, 1.0f, cachedMoveCommand.position)
        readVector3(bitArea, ORIENTATION_COMPONENT_BITSIZE, ANGLE_FACTOR,
                cachedMoveCommand.orientation)
        readVector3(bitArea, LINEAR_VELOCITY_COMPONENT_BITSIZE, 1.0f,
                cachedMoveCommand.linearVelocity)
        readVector3(bitArea, ANGULAR_VELOCITY_COMPONENT_BITSIZE, ANGULAR_VELOCITY_FACTOR,
                cachedMoveCommand.angularVelocity)
        cachedMoveCommand.control = (controlByte.toInt() and CONTROL_MASK).toByte()
        // toInt sign-extends the byte, so the mask 7 drops the copied sign bits: 0xE5 (-27)
        // shifted right by 5 is -1, which masks to 7.
        cachedMoveCommand.turnSpeedNumber = (controlByte.toInt() shr 5 and 7).toByte()
        return cachedMoveCommand
    }

    private fun readVector3(
        bitArea: BitArea,
        size: Int,
        factor: Float,
        outVector: Vector3
    ) {
        val x = bitArea.read(size)
        // The offset is 2^(size-1): 65536 for 17-bit position and 4096 for 13-bit components. With
        // factor 1, a raw position of 65536 decodes to 0 and a raw 0 decodes to -65536.
        val offset = 1 shl size - 1
        outVector.x = (x - offset) * factor
        outVector.y = (bitArea.read(size) - offset) * factor
        outVector.z = (bitArea.read(size) - offset) * factor
    }

    private fun writeVector3(
        bitArea: BitArea,
        value: Vector3,
        size: Int,
        factor: Float
    ) {
        val offset = 1 shl size - 1
        bitArea.write(size, prepareValue(value.x, offset, factor))
        bitArea.write(size, prepareValue(value.y, offset, factor))
        bitArea.write(size, prepareValue(value.z, offset, factor))
    }

    private fun prepareValue(value: Float, offset: Int, factor: Float): Int {
        val tmp = (value / factor).toInt()
        return Math.min(offset, if (tmp < -offset) 0 else tmp - offset)
    }

    companion object {
        private const val CONTROL_MASK = 31
        private const val ORIENTATION_COMPONENT_BITSIZE = 13
        private const val ANGULAR_VELOCITY_COMPONENT_BITSIZE = 13
        private const val POSITION_COMPONENT_BITSIZE = 17
        private const val LINEAR_VELOCITY_COMPONENT_BITSIZE = 13
        /**
         * 3 × 17 position bits plus 9 × 13 bits for the other three vectors make 168 bits, exactly
         * 21 bytes, so any change to a bit size must keep this count in step.
         */
        private const val BIT_AREA_SIZE = 21
        private const val ANGULAR_VELOCITY_FACTOR = 0.005f
        private const val ANGLE_FACTOR = 0.0007669904f
    }
}
