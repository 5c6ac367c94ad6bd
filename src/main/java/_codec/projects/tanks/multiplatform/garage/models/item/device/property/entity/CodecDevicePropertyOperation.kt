/*
 * Maps DevicePropertyOperation to a plain int code and back. init does nothing because this codec
 * uses no nested codecs.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.device.property.entity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.garage.models.item.device.property.entity.DevicePropertyOperation

class CodecDevicePropertyOperation : ICodec{
		override fun init(protocol: IProtocol) {
		}
	
		override fun decode(protocolBuffer: ProtocolBuffer): Any {
		    // Only codes 0 and 1 are accepted, and any other int, for example 2, throws.
		    return when(val code = protocolBuffer.buffer.readInt()){
				0->DevicePropertyOperation.DELTA_PERCENT
				1->DevicePropertyOperation.OVERRIDE_VALUE
				else->throw Exception("Enum item not found for code $code")
		    }
		}
	
		override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
			if(obj == null) {
				throw Exception("Object is null. Use @ProtocolOptional annotation.")
			}
			obj as DevicePropertyOperation
		    // Writing the ordinal matches decode only while DELTA_PERCENT and OVERRIDE_VALUE keep
		    // ordinals 0 and 1.
		    protocolBuffer.buffer.writeInt(obj.ordinal)
		}
}
