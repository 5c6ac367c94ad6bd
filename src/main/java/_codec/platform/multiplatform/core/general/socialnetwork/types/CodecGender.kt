/*
 * Converts Gender values to and from a single int on the protocol buffer. Decode maps the codes 0,
 * 1 and 2 explicitly, while encode writes the enum ordinal.
 */
package _codec.platform.multiplatform.core.general.socialnetwork.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import platform.multiplatform.core.general.socialnetwork.types.Gender

class CodecGender : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        // Any code other than 0, 1 or 2, for example 3 or -1, raises an exception instead of
        // returning null.
        return when (val code = protocolBuffer.buffer.readInt()) {
            0 -> Gender.MALE
            1 -> Gender.FEMALE
            2 -> Gender.NONE
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        value ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val enum = value as Gender
        protocolBuffer.buffer.writeInt(enum.ordinal)
    }

    override fun init(protocol: IProtocol) {
    }
}
