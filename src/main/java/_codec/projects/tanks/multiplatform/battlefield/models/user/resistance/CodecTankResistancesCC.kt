/*
 * Wraps a list of TankResistance entries as a TankResistancesCC. init builds the list codec from a
 * ListCodecInfo that names TankResistance as its element type, and decode and encode only pass the
 * whole list to it.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.resistance

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistance
import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistancesCC

class CodecTankResistancesCC : ICodec {
    private lateinit var codec_resistances: ICodec
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = TankResistancesCC()
        // The element type in this cast is unchecked because of generic erasure, so a wrong
        // element type would fail only later, when an element is read.
        res.resistances = codec_resistances!!.decode(protocolBuffer) as List<TankResistance>
        return res
    }

    /**
     * A null object is rejected with an exception rather than written, as in each codec here.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val data = obj as TankResistancesCC
        codec_resistances!!.encode(protocolBuffer, data.resistances)
    }

    override fun init(protocol: IProtocol) {
        codec_resistances = protocol.getCodec(ListCodecInfo(TypeCodecInfo(TankResistance::class, false), false))
    }
}
