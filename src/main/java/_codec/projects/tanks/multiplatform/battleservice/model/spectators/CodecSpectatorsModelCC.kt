/*
 * Converts a SpectatorsModelCC, whose only field is a list of SpectatorInfo, to and from a
 * ProtocolBuffer. init asks the protocol for a list codec over SpectatorInfo elements, and decode
 * and encode hand the whole list to it, so each element's layout is set by the protocol's
 * SpectatorInfo codec.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.spectators

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.model.spectators.SpectatorInfo
import projects.tanks.multiplatform.battleservice.model.spectators.SpectatorsModelCC

class CodecSpectatorsModelCC : ICodec {
    private lateinit var codec_spectators: ICodec
    
	override fun init(protocol: IProtocol) {
        // Both false flags, for the list and for its elements, match the setting the other codecs
        // here use for fields cast to non-null types.
        codec_spectators = protocol.getCodec(ListCodecInfo(TypeCodecInfo(projects.tanks.multiplatform.battleservice.model.spectators.SpectatorInfo::class, false), false))

    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = SpectatorsModelCC()
		res.spectators = codec_spectators.decode(protocolBuffer) as List<SpectatorInfo>

        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
	}

        obj as SpectatorsModelCC
		codec_spectators.encode(protocolBuffer, obj.spectators)

    }
}
