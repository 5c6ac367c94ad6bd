/*
 * Converts an Item3DCC to and from a ProtocolBuffer as a single Boolean, mounted, through a
 * Boolean codec resolved from the protocol in init, which must be called before either decode or
 * encode.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.item3d

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.garage.models.item.item3d.Item3DCC

class CodecItem3DCC() : ICodec {
    private lateinit var codec_mounted: ICodec

    override fun init(protocol: IProtocol) {
        codec_mounted = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val dcc = Item3DCC()
        val o = codec_mounted.decode(protocolBuffer)
        dcc.mounted = o as Boolean
        return dcc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null input throws here because decode always builds a new object and cannot return null.
        if (obj === null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val dcc = obj as Item3DCC
        codec_mounted.encode(protocolBuffer, dcc.mounted)
    }
}
