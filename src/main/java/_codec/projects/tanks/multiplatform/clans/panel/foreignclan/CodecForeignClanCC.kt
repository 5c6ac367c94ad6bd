/*
 * Converts a ForeignClanCC to and from a ProtocolBuffer, carrying only its list of clan flags.
 * init must run first to fetch the list codec, and decode and encode both delegate entirely to it.
 */
package _codec.projects.tanks.multiplatform.clans.panel.foreignclan

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.clanflag.ClanFlag
import projects.tanks.multiplatform.clans.panel.foreignclan.ForeignClanCC

class CodecForeignClanCC : ICodec
{
	private lateinit var codecFlags: ICodec

	override fun init(protocol: IProtocol) {
		codecFlags = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ClanFlag::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		return ForeignClanCC().apply {
			this.flags = codecFlags.decode(protocolBuffer) as List<ClanFlag>
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		// A null object is rejected rather than encoded, since this codec writes no presence
		// marker of its own.
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val obj = optionalObject as ForeignClanCC
		codecFlags.encode(protocolBuffer, obj.flags)
	}
}
