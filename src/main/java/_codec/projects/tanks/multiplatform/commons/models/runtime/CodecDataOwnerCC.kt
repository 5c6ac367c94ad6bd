/*
 * Serializes a DataOwnerCC as its dataOwnerId alone, written and read as one 64-bit long, with
 * nothing for init to resolve.
 */
package _codec.projects.tanks.multiplatform.commons.models.runtime

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.commons.models.runtime.DataOwnerCC

public class CodecDataOwnerCC(): ICodec {

 override fun decode(protocolBuffer: ProtocolBuffer): Any? {
   val ret = DataOwnerCC()
    ret.dataOwnerId = (protocolBuffer.buffer.readLong())
    return ret
  }

 override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
     // Null input throws before any write, so the buffer is left unchanged.
     if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
     val ret = obj as DataOwnerCC
    protocolBuffer.buffer.writeLong(ret.dataOwnerId)
  }

  override fun init(protocol: IProtocol) {
  }
  
}
