/*
 * Serializes a TemperatureCC as one float, read and written directly on the underlying buffer. No
 * delegate codecs are needed, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.garage.models.garage.temperature

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.garage.models.garage.temperature.TemperatureCC

public class CodecTemperatureCC() : ICodec {
  public override fun init(protocol: IProtocol) {
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val newObject = TemperatureCC()
    
	// decode and encode must stay in step: the payload is exactly this one float, and nothing else
	// follows it.
	newObject.temperatureAutoDecrement = protocolBuffer.buffer.readFloat()
	return newObject  
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
    if (optionalMap == null)
     throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val castedObject = optionalMap as TemperatureCC
    protocolBuffer.buffer.writeFloat(castedObject.temperatureAutoDecrement)
  }
}
