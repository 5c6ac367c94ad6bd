/*
 * Serializes one TankResistance entry as a byte percentage followed by an ItemProperty enum value.
 * init fetches both element codecs from the protocol, and decode and encode then use them in the
 * same fixed order, so init has to come first.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.resistance

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistance
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class CodecTankResistance : ICodec {
    private lateinit var codec_resistanceInPercent: ICodec
    private lateinit var codec_resistanceProperty: ICodec
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = TankResistance()
        // The Byte cast limits the stored percentage to the byte range, -128 to 127.
        res.resistanceInPercent = codec_resistanceInPercent!!.decode(protocolBuffer) as Byte
        res.resistanceProperty = codec_resistanceProperty!!.decode(protocolBuffer) as ItemProperty
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val data = obj as TankResistance
        codec_resistanceInPercent!!.encode(protocolBuffer, data.resistanceInPercent)
        codec_resistanceProperty!!.encode(protocolBuffer, data.resistanceProperty)
    }

    override fun init(protocol: IProtocol) {
        codec_resistanceInPercent = protocol.getCodec(TypeCodecInfo(Byte::class, false))
        // The enum goes through EnumCodecInfo rather than TypeCodecInfo, and both codecs are
        // requested with false, matching the non-null casts in decode.
        codec_resistanceProperty = protocol.getCodec(EnumCodecInfo(ItemProperty::class, false))
    }
}
