/*
 * Converts a RankNotifierData to and from a ProtocolBuffer as an int rank followed by a long user
 * id. Both are read and written directly on the buffer, so init has nothing to prepare.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier.rank

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.tanksservices.model.notifier.rank.RankNotifierData

class CodecRankNotifierData : ICodec {
  
  override fun init(protocol: IProtocol) {
  }
  
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val data = RankNotifierData()
    data.rank = protocolBuffer.buffer.readInt()
    data.userId = protocolBuffer.buffer.readLong()
    return data
  }
  
  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val data = obj as RankNotifierData
    // Must stay in step with decode: the int comes first, then the long.
    protocolBuffer.buffer.writeInt(data.rank)
    protocolBuffer.buffer.writeLong(data.userId)
  }
}
