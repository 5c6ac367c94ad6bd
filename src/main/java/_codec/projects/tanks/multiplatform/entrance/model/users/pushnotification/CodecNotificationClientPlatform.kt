/*
 * Maps NotificationClientPlatform to and from a raw Int on the buffer, with the enum ordinal as
 * the wire code. It needs no sub-codecs, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.entrance.model.users.pushnotification

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.entrance.model.users.pushnotification.NotificationClientPlatform

class CodecNotificationClientPlatform: ICodec {
    override fun init(protocol: IProtocol) {}

     override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val ordinal = protocolBuffer.buffer.readInt()
        // Only codes 0 and 1 are known: 0 gives ANDROID, 1 gives WEB, and any other Int, such as 2
        // or -1, throws.
        return when(ordinal) {
        0 -> {
        NotificationClientPlatform.ANDROID
        }
            1 -> {
        NotificationClientPlatform.WEB
        }
            else -> {
            throw Exception("Enum item not found for code $ordinal")
        }
        }
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        value as NotificationClientPlatform
        // Because encode writes ordinal while decode hardcodes 0 and 1, reordering the enum
        // constants would break the match between them.
        protocolBuffer.buffer.writeInt(value.ordinal)
    }
}
