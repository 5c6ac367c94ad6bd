/*
 * Converts DevicePropertiesCC to and from a protocol buffer by passing its one properties list to
 * a list codec that the protocol supplies. The codec field is lateinit and set only in init, so
 * init must run before decode or encode. Calling either one earlier throws
 * UninitializedPropertyAccessException.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.device.property

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.garage.models.item.device.property.DevicePropertiesCC
import projects.tanks.multiplatform.garage.models.item.device.property.entity.DevicePropertyEntity

class CodecDevicePropertiesCC : ICodec{
		private lateinit var codec_properties : ICodec
	
		override fun init(protocol: IProtocol) {
			// Both false flags mark the list and each DevicePropertyEntity element as
			// non-optional. Each element is handled by whatever codec the protocol has for that
			// type.
			codec_properties = protocol.getCodec(ListCodecInfo(TypeCodecInfo(DevicePropertyEntity::class, false), false))
		}
	
		@Suppress("UNCHECKED_CAST")
		override fun decode(protocolBuffer: ProtocolBuffer): Any {
			val result = DevicePropertiesCC()
			// The unchecked cast trusts the list codec to return DevicePropertyEntity elements.
			result.properties = codec_properties.decode(protocolBuffer) as List<DevicePropertyEntity>
			return result
		}
	
		override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
			if(obj == null) {
				throw Exception("Object is null. Use @ProtocolOptional annotation.")
			}
			obj as DevicePropertiesCC
			codec_properties.encode(protocolBuffer, obj.properties)
		}
}
