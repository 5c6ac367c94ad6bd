/*
 * Reads and writes DominationCC as three floats followed by three nested values: a list of
 * ClientPointData, a DominationResources and a DominationSounds. The nested values are handled by
 * codecs that init fetches from the protocol, so init must run before decode or encode. Both
 * directions walk the fields in the same order: floats first, then points, resources and sounds.
 * Any change must be made on both sides at the same position.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.dom

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.dom.DominationCC
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ClientPointData
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationResources
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationSounds

/**
 * Codec for [DominationCC].
 */
public class CodecDominationCC : ICodec {
	private lateinit var codec_points: ICodec
	private lateinit var codec_resources: ICodec
	private lateinit var codec_sounds: ICodec

	override fun init(protocol: IProtocol) {
		// The list codec wraps a per-element ClientPointData codec. One decode call on it
		// therefore reads the whole list, with the list codec handling its own length framing.
		codec_points = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ClientPointData::class, false), false))
		codec_resources = protocol.getCodec(TypeCodecInfo(DominationResources::class, false))
		codec_sounds = protocol.getCodec(TypeCodecInfo(DominationSounds::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = DominationCC()
		// The three radius and height floats come first, in the order encode writes them.
		res.keypointTriggerRadius = protocolBuffer.buffer.readFloat()
		res.keypointVisorHeight = protocolBuffer.buffer.readFloat()
		res.minesRestrictionRadius = protocolBuffer.buffer.readFloat()
		// The cast to List<ClientPointData> is unchecked at runtime because of type erasure. A
		// wrong element type would only show up when an item is later read.
		res.points = codec_points.decode(protocolBuffer) as List<ClientPointData>
		res.resources = codec_resources.decode(protocolBuffer) as DominationResources
		res.sounds = codec_sounds.decode(protocolBuffer) as DominationSounds
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Null is refused here rather than written, because this codec has no way to mark an
		// absent object.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val objCasted = obj as DominationCC
		protocolBuffer.buffer.writeFloat(objCasted.keypointTriggerRadius)
		protocolBuffer.buffer.writeFloat(objCasted.keypointVisorHeight)
		protocolBuffer.buffer.writeFloat(objCasted.minesRestrictionRadius)
		// The nested codecs write after the floats, in the same points, resources, sounds order
		// that decode reads them.
		codec_points.encode(protocolBuffer, objCasted.points)
		codec_resources.encode(protocolBuffer, objCasted.resources)
		codec_sounds.encode(protocolBuffer, objCasted.sounds)
	}
}
