/*
 * Serializes DiscountCC as a float discount followed by two ints, timeLeftInSeconds and
 * timeToStartInSeconds. All three are read and written directly on the buffer, and init is empty
 * because no nested codecs are used.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.discount

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.garage.models.item.discount.DiscountCC

class CodecDiscountCC : ICodec{
		override fun init(protocol: IProtocol) {
		}
	
		override fun decode(protocolBuffer: ProtocolBuffer): Any {
			val result = DiscountCC()
		    // Fields are read in the same order encode writes them: float, then the two ints.
		    result.discount = protocolBuffer.buffer.readFloat()
		    result.timeLeftInSeconds = protocolBuffer.buffer.readInt()
		    result.timeToStartInSeconds = protocolBuffer.buffer.readInt()
			return result
		}

		@Suppress("UNCHECKED_CAST")
		override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
			if(obj == null) {
				// A null object is rejected with an exception instead of being encoded as absent.
				throw Exception("Object is null. Use @ProtocolOptional annotation.")
			}
			obj as DiscountCC
		    protocolBuffer.buffer.writeFloat(obj.discount)
		    protocolBuffer.buffer.writeInt(obj.timeLeftInSeconds)
		    protocolBuffer.buffer.writeInt(obj.timeToStartInSeconds)
		}
}
