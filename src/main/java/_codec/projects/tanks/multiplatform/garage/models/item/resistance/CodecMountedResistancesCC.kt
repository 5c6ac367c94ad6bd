/*
 * Reads and writes a MountedResistancesCC as a single list of game objects, handing all byte-level
 * work to a list codec that it gets from the protocol. init must run before decode or encode,
 * because the lateinit field is otherwise unset and Kotlin throws when it is accessed.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.resistance

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.resistance.MountedResistancesCC

class CodecMountedResistancesCC : ICodec {

	private lateinit var codec_resistances : ICodec

	override fun init(protocol : IProtocol) {
		this.codec_resistances = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, true), false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		val cc = MountedResistancesCC()
		// The unchecked cast relies on the list codec to return IGameObject elements. A result
		// that is not a List fails here with a ClassCastException.
		cc.resistances = this.codec_resistances.decode(protocolBuffer) as List<IGameObject>
		return cc
	}

	override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?) {
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as MountedResistancesCC
		this.codec_resistances.encode(protocolBuffer, cc.resistances)
	}
}
