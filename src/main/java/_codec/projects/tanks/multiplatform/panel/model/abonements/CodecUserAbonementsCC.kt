/*
 * Handles a UserAbonementsCC, whose abonementDataList is written by a list codec the protocol
 * builds in init. The element codec is looked up by the ShopAbonementData type, so each element's
 * layout is whatever codec the protocol has for that class. decode wraps the decoded list in a new
 * UserAbonementsCC.
 */
package _codec.projects.tanks.multiplatform.panel.model.abonements

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.abonements.ShopAbonementData
import projects.tanks.multiplatform.panel.model.abonements.UserAbonementsCC

class CodecUserAbonementsCC() : ICodec {
	
	private lateinit var codec_abonementDataList: ICodec
	
	override fun init(protocol: IProtocol) {
		codec_abonementDataList = protocol.getCodec(
			ListCodecInfo(
				TypeCodecInfo(
					ShopAbonementData::class, false
				), false
			)
		)
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		var result = UserAbonementsCC()
		result.abonementDataList = codec_abonementDataList.decode(protocolBuffer) as List<projects.tanks.multiplatform.panel.model.abonements.ShopAbonementData>
		
		return result
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Only the outer object is checked for null here; the list is handed to the list codec as
		// it is.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		
		var input = obj as UserAbonementsCC
		
		codec_abonementDataList.encode(protocolBuffer, input.abonementDataList)
	}
}
