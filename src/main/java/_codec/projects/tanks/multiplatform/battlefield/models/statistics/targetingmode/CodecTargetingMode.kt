/*
 * Maps TargetingMode to an int code on the wire and back. encode writes the enum's ordinal, while
 * decode uses a fixed table of codes 0 to 2. The two agree only while the enum's declaration order
 * stays NONE, KEYBOARD, MOUSE_LOOK.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.statistics.targetingmode

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.statistics.targetingmode.TargetingMode

class CodecTargetingMode : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val ordinal = protocolBuffer.buffer.readInt()

        // Any code outside 0..2, such as 3 or -1, throws with the code in the message rather than
        // returning a default.
        return when (ordinal) {
            0 -> TargetingMode.NONE

            1 -> TargetingMode.KEYBOARD

            2 -> TargetingMode.MOUSE_LOOK

            else -> throw Exception("Enum item not found for code $ordinal")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")

        val ordinal = (value as TargetingMode).ordinal
        protocolBuffer.buffer.writeInt(ordinal)
    }
}
