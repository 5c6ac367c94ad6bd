/*
 * Converts a SpectatorInfo to and from a ProtocolBuffer. init must run before decode or encode,
 * because it fills the lateinit sub-codecs those methods use; without it they throw
 * UninitializedPropertyAccessException. Both directions handle the fields in one fixed order: id,
 * inPunishersGroup, inSupportGroup, uid.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.spectators

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.model.spectators.SpectatorInfo

class CodecSpectatorInfo : ICodec {
    private lateinit var codec_inPunishersGroup: ICodec
	private lateinit var codec_inSupportGroup: ICodec
	private lateinit var codec_uid: ICodec
    
	override fun init(protocol: IProtocol) {
        codec_inPunishersGroup = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_inSupportGroup = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_uid = protocol.getCodec(TypeCodecInfo(String::class, false))

    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = SpectatorInfo()
		// id is a raw long read from the underlying buffer rather than through a sub-codec; since
		// it comes first here, encode must also write it first.
		res.id = protocolBuffer.buffer.readLong()
		res.inPunishersGroup = codec_inPunishersGroup.decode(protocolBuffer) as Boolean
		res.inSupportGroup = codec_inSupportGroup.decode(protocolBuffer) as Boolean
		res.uid = codec_uid.decode(protocolBuffer) as String

        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
	}

        // A non-null object of any other type fails this cast with ClassCastException before
        // anything is written.
        obj as SpectatorInfo
		protocolBuffer.buffer.writeLong(obj.id)
		codec_inPunishersGroup.encode(protocolBuffer, obj.inPunishersGroup)
		codec_inSupportGroup.encode(protocolBuffer, obj.inSupportGroup)
		codec_uid.encode(protocolBuffer, obj.uid)

    }
}
