/*
 * Serializes a GroupedCC as an int, group, written straight to the underlying buffer, followed by
 * a Boolean, grouped, handled by the codec set up in init. Decode and encode must keep this exact
 * order, or the int and Boolean bytes would be misread.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.grouped

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.garage.models.item.grouped.GroupedCC

class CodecGroupedCC() : ICodec {
    private lateinit var codec_grouped: ICodec

    override fun init(protocol: IProtocol) {
        codec_grouped = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = GroupedCC()
        // Group bypasses any codec and is read directly from the inner buffer, so it has no null
        // handling.
        cc.group = protocolBuffer.buffer.readInt()
        val o = codec_grouped.decode(protocolBuffer)
        cc.grouped = o as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj === null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as GroupedCC
        protocolBuffer.buffer.writeInt(cc.group)
        codec_grouped.encode(protocolBuffer, cc.grouped)
    }
}
