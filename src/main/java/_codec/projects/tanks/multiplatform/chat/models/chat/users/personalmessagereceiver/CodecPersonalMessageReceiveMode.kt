/*
 * Converts PersonalMessageReceiveMode values to and from a single int in the protocol buffer. No
 * nested codecs are involved, so init has nothing to resolve.
 */
package _codec.projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode

class CodecPersonalMessageReceiveMode : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        // Codes 0 to 2 map to the three constants. Any other value, such as 3 or a negative
        // number, throws rather than falling back to a default.
        when (code) {
            0 -> return PersonalMessageReceiveMode.ALL
            1 -> return PersonalMessageReceiveMode.FRIENDS_ONLY
            2 -> return PersonalMessageReceiveMode.NONE
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // Writes the ordinal, so decode reverses this only while ALL, FRIENDS_ONLY and NONE keep
        // ordinals 0, 1 and 2 in the enum.
        val code = (`object` as PersonalMessageReceiveMode).ordinal
        protocolBuffer.buffer.writeInt(code)
    }

    override fun init(protocol: IProtocol) {
    }
}
