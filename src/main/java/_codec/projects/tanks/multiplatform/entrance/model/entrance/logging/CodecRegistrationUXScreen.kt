/*
 * Maps each RegistrationUXScreen constant to an Int code on the wire and back. encode sends the
 * ordinal, and decode turns codes 0 to 8 back into constants through a fixed table. The table must
 * follow the enum's declaration order, or values decode as the wrong screen.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.logging

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.entrance.model.entrance.logging.RegistrationUXScreen

public class CodecRegistrationUXScreen: ICodec {

    public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
                val ordinal = protocolBuffer.buffer.readInt()
                // Any code outside 0..8, including a negative one, ends in the exception below.
                return when(ordinal) {
                            0 -> RegistrationUXScreen.MAIN
                    1 -> RegistrationUXScreen.VK
                    2 -> RegistrationUXScreen.FACEBOOK
                    3 -> RegistrationUXScreen.GOOGLE
                    4 -> RegistrationUXScreen.PARTNER
                    5 -> RegistrationUXScreen.LOGIN
                    6 -> RegistrationUXScreen.SITE
                    7 -> RegistrationUXScreen.TUTORIAL
                    8 -> RegistrationUXScreen.STANDALONE
                            else -> throw Exception("Enum item not found for code $ordinal")
                }
    }
    
    public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
                val element = obj as RegistrationUXScreen
                // For example, TUTORIAL is decoded from 7, so its ordinal must also be 7 for a
                // round trip.
                val ordinal = element.ordinal
                protocolBuffer.buffer.writeInt(ordinal)
    }
    
    /**
     * The codec is stateless, so there is nothing to initialise.
     */
    public override fun init(protocol: IProtocol) {
        
    }
}
