/*
 * Reads and writes a UserDroppableGoldSettingsCC as one boolean field. The boolean codec is
 * fetched from the protocol in init, so init must run before decode or encode. Otherwise the
 * uninitialized lateinit field throws on first use.
 */
package _codec.projects.tanks.multiplatform.panel.model.droppablegold

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.droppablegold.UserDroppableGoldSettingsCC

class CodecUserDroppableGoldSettingsCC : ICodec {
    private lateinit var codec_showDroppableGoldAuthor: ICodec

	override fun init(protocol: IProtocol) {
        codec_showDroppableGoldAuthor = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	/**
	 * Decode consumes exactly what encode writes, so the two must change together if a field is
	 * added.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = UserDroppableGoldSettingsCC()
        res.showDroppableGoldAuthor = codec_showDroppableGoldAuthor.decode(protocolBuffer) as Boolean
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Null is refused because nothing in the encoded form marks absence.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val data = obj as UserDroppableGoldSettingsCC
        codec_showDroppableGoldAuthor.encode(protocolBuffer, data.showDroppableGoldAuthor)
	}
}
