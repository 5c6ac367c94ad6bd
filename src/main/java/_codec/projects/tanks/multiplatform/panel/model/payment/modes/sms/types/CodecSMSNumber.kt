/*
 * Encodes an SMSNumber as a double cost and an int crystals, written straight to the underlying
 * buffer. Three Strings follow: currency, number and smsText, each through a codec from init.
 * decode mirrors encode step by step, so any reordering or new field must be made in both methods
 * together.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.sms.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.sms.types.SMSNumber

class CodecSMSNumber : ICodec {
    private lateinit var codec_currency: ICodec
    private lateinit var codec_number: ICodec
    private lateinit var codec_smsText: ICodec

    override fun init(protocol: IProtocol) {
        codec_currency = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_number = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_smsText = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val number = SMSNumber()
        // The numeric fields skip the codecs and use the buffer's own read calls, so init needs no
        // codec lookup for them.
        number.cost = protocolBuffer.buffer.readDouble()
        number.crystals = protocolBuffer.buffer.readInt()
        number.currency = codec_currency.decode(protocolBuffer) as String
        number.number = codec_number.decode(protocolBuffer) as String
        number.smsText = codec_smsText.decode(protocolBuffer) as String
        return number
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val number = obj as SMSNumber
        // cost must be written before crystals to match readDouble then readInt in decode.
        protocolBuffer.buffer.writeDouble(number.cost)
        protocolBuffer.buffer.writeInt(number.crystals)
        codec_currency.encode(protocolBuffer, number.currency)
        codec_number.encode(protocolBuffer, number.number)
        codec_smsText.encode(protocolBuffer, number.smsText)
    }
}
