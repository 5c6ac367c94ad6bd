/*
 * Serializes an SMSOperator as an int id, written directly to the buffer, followed by its name
 * through a String codec obtained in init.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.sms.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.sms.types.SMSOperator

class CodecSMSOperator : ICodec {
    private lateinit var codec_name: ICodec

    override fun init(protocol: IProtocol) {
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val operator = SMSOperator()
        // The id is read before the name because encode writes it first; reading them in the other
        // order would misread the bytes.
        operator.id = protocolBuffer.buffer.readInt()
        operator.name = codec_name.decode(protocolBuffer) as String
        return operator
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null operator throws before anything is written to the buffer.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val operator = obj as SMSOperator
        protocolBuffer.buffer.writeInt(operator.id)
        codec_name.encode(protocolBuffer, operator.name)
    }
}
