/*
 * Reads and writes one DevicePropertyEntity as three fields in a fixed order: operation, then
 * property, then a float value. The two enum fields go through codecs that init fetches from the
 * protocol, so init must be called first. The float is read and written directly on the underlying
 * buffer. decode and encode must keep the same order, or every later field in the stream shifts.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.device.property.entity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

import projects.tanks.multiplatform.garage.models.item.device.property.entity.DevicePropertyEntity
import projects.tanks.multiplatform.garage.models.item.device.property.entity.DevicePropertyOperation
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class CodecDevicePropertyEntity : ICodec{
		private lateinit var codec_operation : ICodec
	    private lateinit var codec_property : ICodec
		
		override fun init(protocol: IProtocol) {
		    codec_operation = protocol.getCodec(EnumCodecInfo(DevicePropertyOperation::class, false))
		    codec_property = protocol.getCodec(EnumCodecInfo(ItemProperty::class, false))
		}
		
		override fun decode(protocolBuffer: ProtocolBuffer): Any {
			val result = DevicePropertyEntity()
		    result.operation = codec_operation.decode(protocolBuffer) as DevicePropertyOperation
		    result.property = codec_property.decode(protocolBuffer) as ItemProperty
		    // The value is read last, after both enum codecs have consumed their bytes.
		    result.value = protocolBuffer.buffer.readFloat()
			return result
		}

		@Suppress("UNCHECKED_CAST")
		override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
			if(obj == null) {
				throw Exception("Object is null. Use @ProtocolOptional annotation.")
			}
			// The cast throws ClassCastException for any type other than DevicePropertyEntity.
			obj as DevicePropertyEntity
		    codec_operation.encode(protocolBuffer, obj.operation)
		    codec_property.encode(protocolBuffer, obj.property)
		    protocolBuffer.buffer.writeFloat(obj.value)
		}
}
