/*
 * Maps ConfirmEmailStatus to and from a raw Int in the buffer. No sub-codecs are needed, so init
 * is empty.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.emailconfirm

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.entrance.model.entrance.emailconfirm.ConfirmEmailStatus

class CodecConfirmEmailStatus: ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        // Codes 0, 1 and 2 map to OK_EXISTS, OK and ERROR in turn. Any other code, such as 3 or
        // -1, throws.
        val enumIndex = protocolBuffer.buffer.readInt()
        when(enumIndex) {
            0 -> return ConfirmEmailStatus.OK_EXISTS
            1 -> return ConfirmEmailStatus.OK
            2 -> return ConfirmEmailStatus.ERROR
            else -> throw Exception("Enum item not found for code " + enumIndex)
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) { throw Exception("Object is null. Use @ProtocolOptional annotation."); }
        obj as ConfirmEmailStatus
        // The value written is the ordinal. It round-trips only while the enum declares OK_EXISTS,
        // OK, ERROR in that order; for example, OK is written as 1 and read back as OK.
        protocolBuffer.buffer.writeInt(obj.ordinal)
    }
}
