/*
 * Reads and writes a UidNotifierData as the uid string, using the non-optional String codec looked
 * up in init, followed by userId as a long. Both directions share this field order, so a change to
 * one must be made in the other as well.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier.uid

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.tanksservices.model.notifier.uid.UidNotifierData

public class CodecUidNotifierData(): ICodec {
  
  private lateinit var codec_uid: ICodec
  
  override fun init(protocol: IProtocol) {
    codec_uid = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val data= UidNotifierData()
    data.uid = codec_uid.decode(protocolBuffer) as String
    data.userId = protocolBuffer.buffer.readLong()
    return data
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // Null input throws at once, before any bytes reach the buffer.
    if(obj == null) throw Exception("Object is null. Use @" + "ProtocolOptional annotation.")
    val data = obj as UidNotifierData
    codec_uid.encode(protocolBuffer, data.uid)
    protocolBuffer.buffer.writeLong(data.userId)
  }
}
