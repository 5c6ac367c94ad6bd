/*
 * Converts a PremiumNotifierData to and from a ProtocolBuffer. The premium flag goes through a
 * Boolean codec looked up in init, and the user id follows as a raw long. Init has to run first
 * because the codec field is lateinit.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier.premium

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.tanksservices.model.notifier.premium.PremiumNotifierData

class CodecPremiumNotifierData : ICodec {
  private lateinit var codec_hasPremium: ICodec
  
  
  override fun init(protocol: IProtocol) {
    codec_hasPremium = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }
  
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val data = PremiumNotifierData()
    data.hasPremium = codec_hasPremium.decode(protocolBuffer) as Boolean
    data.userId = protocolBuffer.buffer.readLong()
    return data
  }
  
  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // A null object is rejected with an exception instead of being written as nothing.
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val data = obj as PremiumNotifierData
    codec_hasPremium.encode(protocolBuffer, data.hasPremium)
    protocolBuffer.buffer.writeLong(data.userId)
  }
}
