/*
 * Maps a Country to two Strings in a row, id then name, each read or written by a String codec
 * fetched in init.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.sms.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.sms.types.Country

class CodecCountry : ICodec {
    private lateinit var codec_id: ICodec
    private lateinit var codec_name: ICodec

    override fun init(protocol: IProtocol) {
        codec_id = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    /**
     * Decode reads the fields in the same order that encode writes them. Swapping either pair
     * would put the name into id and the id into name with no error, since both are Strings.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val country = Country()
        country.id = codec_id.decode(protocolBuffer) as String
        country.name = codec_name.decode(protocolBuffer) as String
        return country
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val country = obj as Country
        codec_id.encode(protocolBuffer, country.id)
        codec_name.encode(protocolBuffer, country.name)
    }
}
