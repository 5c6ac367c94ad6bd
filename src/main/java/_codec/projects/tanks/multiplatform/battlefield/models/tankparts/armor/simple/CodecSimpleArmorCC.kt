/*
 * Stores a SimpleArmorCC as one int, maxHealth, read and written directly on the underlying
 * buffer, so it needs no child codecs.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple.SimpleArmorCC

class CodecSimpleArmorCC : ICodec {
	
	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val _cc:SimpleArmorCC = SimpleArmorCC();
		_cc.maxHealth = protocolBuffer.buffer.readInt();
		return _cc;
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?):Unit {
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val _cc:SimpleArmorCC = obj as SimpleArmorCC;
		protocolBuffer.buffer.writeInt(_cc.maxHealth);
	}
	
	/**
	 * This is empty because no sub-codec is looked up, so decode and encode work even if init is
	 * never called.
	 */
	override fun init(protocol:IProtocol):Unit {
	}
	
}
