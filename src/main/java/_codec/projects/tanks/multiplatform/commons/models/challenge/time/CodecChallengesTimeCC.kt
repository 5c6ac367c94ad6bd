/*
 * Serializes a ChallengesTimeCC as its timeLeftSec field alone, one int read or written, with no
 * nested codecs for init to resolve.
 */
package _codec.projects.tanks.multiplatform.commons.models.challenge.time

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.commons.models.challenge.time.ChallengesTimeCC

public class CodecChallengesTimeCC(): ICodec {

 override fun decode(protocolBuffer: ProtocolBuffer): Any? {
   val ret = ChallengesTimeCC()
    ret.timeLeftSec = (protocolBuffer.buffer.readInt())
    return ret
  }

 override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
     // Null is rejected before anything is written, so absent values must be handled outside this
     // codec.
     if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
     val ret = obj as ChallengesTimeCC
    protocolBuffer.buffer.writeInt(ret.timeLeftSec)
  }

  override fun init(protocol: IProtocol) {
  }
  
}
