/*
 * Converts a LightEffectItem to and from a ProtocolBuffer as a fixed sequence: attenuationBegin
 * and attenuationEnd as floats, color through a string codec, intensity as a float, then time as
 * an int. init must run first because it fills the lateinit string codec from the protocol. decode
 * and encode must keep the same field order, or every later field is read from the wrong position.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem

class CodecLightEffectItem() : ICodec {
	private lateinit var codec_color:ICodec


	override fun init(protocol: IProtocol) {
		codec_color = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	override fun decode(protocolBuffer:ProtocolBuffer):Any? {
		val obj = LightEffectItem()
		obj.attenuationBegin = protocolBuffer.buffer.readFloat()
		obj.attenuationEnd = protocolBuffer.buffer.readFloat()
		// The colour is not read straight from the buffer; the string codec from init decides how
		// it is laid out, between the two raw floats around it.
		obj.color = codec_color.decode(protocolBuffer) as String
		obj.intensity = protocolBuffer.buffer.readFloat()
		obj.time = protocolBuffer.buffer.readInt()
		return obj
	}

	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
		// A null item is rejected with an exception instead of being written as an absent value.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val shell = obj as LightEffectItem
		protocolBuffer.buffer.writeFloat(shell.attenuationBegin)
		protocolBuffer.buffer.writeFloat(shell.attenuationEnd)
		codec_color.encode(protocolBuffer, shell.color)
		protocolBuffer.buffer.writeFloat(shell.intensity)
		protocolBuffer.buffer.writeInt(shell.time)
	}

}
