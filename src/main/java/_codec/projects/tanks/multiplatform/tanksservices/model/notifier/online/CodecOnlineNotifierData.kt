/*
 * Converts an OnlineNotifierData to and from a ProtocolBuffer as four fields in a fixed order. The
 * online flag goes through a Boolean codec from init, then come the server number as an int, the
 * seconds since last visit as a long and the user id as a long.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier.online

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.tanksservices.model.notifier.online.OnlineNotifierData

class CodecOnlineNotifierData : ICodec {
  private lateinit var codec_online: ICodec
  
  
  override fun init(protocol: IProtocol) {
    codec_online = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }
  
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val data = OnlineNotifierData()
    data.online = codec_online.decode(protocolBuffer) as Boolean
    // The raw int and long reads follow the flag, so changing the order here or in encode alone
    // misaligns every later field.
    data.serverNumber = protocolBuffer.buffer.readInt()
    data.timeSinceLastVisitInSec = protocolBuffer.buffer.readLong()
    data.userId = protocolBuffer.buffer.readLong()
    return data
  }
  
  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val data = obj as OnlineNotifierData
    codec_online.encode(protocolBuffer, data.online)
    protocolBuffer.buffer.writeInt(data.serverNumber)
    protocolBuffer.buffer.writeLong(data.timeSinceLastVisitInSec)
    protocolBuffer.buffer.writeLong(data.userId)
  }
}
