/*
 * Reads and writes a ContainerOpeningCC as a list of ints followed by a boolean, using two codecs
 * that init gets and so must run first. Decode reads the list and then the flag into a new object.
 * Encode rejects null and writes the same two fields in the same order.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.container

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.container.ContainerOpeningCC

public class CodecContainerOpeningCC: ICodec {
	lateinit private var codec_buttons:ICodec
	lateinit private var codec_hasOpenAllButton:ICodec

	
	override fun init(protocol:IProtocol) {
		// Both the outer and the inner false flags are passed, so this codec handles a
		// non-nullable list whose elements are also non-nullable ints.
		codec_buttons = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Int::class,false),false))
		codec_hasOpenAllButton = protocol.getCodec(TypeCodecInfo(Boolean::class,false))
	}
	
	override fun decode(protocolBuffer:ProtocolBuffer):Any? {
		val res = ContainerOpeningCC()
		res.buttons = codec_buttons.decode(protocolBuffer) as List<Int>
		res.hasOpenAllButton = codec_hasOpenAllButton.decode(protocolBuffer) as Boolean
		return res
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, optional:Any?) {
		if (optional == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val obj = optional as ContainerOpeningCC
		codec_buttons!!.encode(protocolBuffer, obj.buttons)
		codec_hasOpenAllButton!!.encode(protocolBuffer, obj.hasOpenAllButton)
	}

}
