/*
 * Turns an SNUidNotifierData into protocol bytes and back. The snUid string goes through the
 * String codec fetched in init, and userId is written as a raw long. init must run before decode
 * or encode, because both use the lateinit codec.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks.SNUidNotifierData

public class CodecSNUidNotifierData(): ICodec {
  
  private lateinit var codec_snUid: ICodec
  
  override fun init(protocol: IProtocol) {
    codec_snUid = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val data= SNUidNotifierData()
    data.snUid = codec_snUid.decode(protocolBuffer) as String
    // The long comes after the string here and in encode. If the order changes on only one side,
    // every byte after it is misread.
    data.userId = protocolBuffer.buffer.readLong()
    return data
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if(obj == null) throw Exception("Object is null. Use @" + "ProtocolOptional annotation.")
    val data = obj as SNUidNotifierData
    codec_snUid.encode(protocolBuffer, data.snUid)
    protocolBuffer.buffer.writeLong(data.userId)
  }
}
