/*
 * Serializes ProAbonementRankDiscountCC as a single double, percentDiscountPerRank, read and
 * written directly on the buffer. init is empty because no other codec is involved.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.discount.proabonement

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.garage.models.item.discount.proabonement.ProAbonementRankDiscountCC

class CodecProAbonementRankDiscountCC : ICodec{
		override fun init(protocol: IProtocol) {
		}
	
		override fun decode(protocolBuffer: ProtocolBuffer): Any {
			val result = ProAbonementRankDiscountCC()
		    // This is a double, unlike the float discount in DiscountCC, so both sides must use
		    // the eight-byte type.
		    result.percentDiscountPerRank = protocolBuffer.buffer.readDouble()
			return result
		}

		@Suppress("UNCHECKED_CAST")
		override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
			if(obj == null) {
				// Null is rejected instead of being encoded, so callers must pass a non-null
				// value.
				throw Exception("Object is null. Use @ProtocolOptional annotation.")
			}
			obj as ProAbonementRankDiscountCC
		    protocolBuffer.buffer.writeDouble(obj.percentDiscountPerRank)
		}
}
