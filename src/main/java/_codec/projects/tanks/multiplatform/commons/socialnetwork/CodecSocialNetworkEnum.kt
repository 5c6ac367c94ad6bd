/*
 * Converts SocialNetworkEnum values to and from an Int code on the protocol buffer. Decode maps
 * codes 0 to 2 through a fixed table, while encode writes the constant's ordinal, so the two agree
 * only while the enum declares its constants in the table's order.
 */
package _codec.projects.tanks.multiplatform.commons.socialnetwork

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.socialnetwork.SocialNetworkEnum

public class CodecSocialNetworkEnum : ICodec {
     override fun init(protocol: IProtocol) {
    }
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
         val code = protocolBuffer.getBuffer().readInt()
        return when (code) {
            0 -> SocialNetworkEnum.VKONTAKTE_INTERNAL
            1 -> SocialNetworkEnum.ODNOKLASSNIKI_INTERNAL
            2 -> SocialNetworkEnum.MAIN
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val code: Int = (obj as SocialNetworkEnum).ordinal
        protocolBuffer.getBuffer().writeInt(code)
    }
}
