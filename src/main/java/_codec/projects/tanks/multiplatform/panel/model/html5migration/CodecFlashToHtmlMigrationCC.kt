/*
 * Maps a FlashToHtmlMigrationCC to and from the protocol buffer as six fields in fixed order:
 * downloadLink, flashDisableDate, the two Boolean flags, then inactiveTimeSec and timerTimeSec.
 * The first four go through codecs that init looks up by type, while the two ints are read and
 * written directly on the underlying buffer. decode must read in exactly the order encode writes,
 * so adding or moving a field means changing both methods together. init must run first to set the
 * lateinit codecs.
 */
package _codec.projects.tanks.multiplatform.panel.model.html5migration

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import java.util.Date

import projects.tanks.multiplatform.panel.model.html5migration.FlashToHtmlMigrationCC

class CodecFlashToHtmlMigrationCC : ICodec {
  private lateinit var codec_downloadLink: ICodec

  private lateinit var codec_flashDisableDate: ICodec

  private lateinit var codec_flashDisabled: ICodec

  private lateinit var codec_flashTemporarilyDisabled: ICodec

  override fun init(protocol: IProtocol) {
    codec_downloadLink = protocol.getCodec(TypeCodecInfo(String::class, false))
    codec_flashDisableDate = protocol.getCodec(TypeCodecInfo(Date::class, false))
    // Each of the two Boolean fields gets its own codec reference, both fetched with the same
    // TypeCodecInfo.
    codec_flashDisabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_flashTemporarilyDisabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = FlashToHtmlMigrationCC()
    res.downloadLink = codec_downloadLink.decode(protocolBuffer) as String
    res.flashDisableDate = codec_flashDisableDate.decode(protocolBuffer) as Date
    res.flashDisabled = codec_flashDisabled.decode(protocolBuffer) as Boolean
    res.flashTemporarilyDisabled = codec_flashTemporarilyDisabled.decode(protocolBuffer) as Boolean
    // The two int fields come after the four codec-handled fields and are read raw,
    // inactiveTimeSec first, matching the order encode writes them.
    res.inactiveTimeSec = protocolBuffer.buffer.readInt()
    res.timerTimeSec = protocolBuffer.buffer.readInt()
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, optionalValue: Any?) {
    if (optionalValue == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    } else{
      val value: FlashToHtmlMigrationCC = optionalValue as FlashToHtmlMigrationCC
      
      codec_downloadLink.encode(protocolBuffer, value.downloadLink)
      codec_flashDisableDate.encode(protocolBuffer, value.flashDisableDate)
      codec_flashDisabled.encode(protocolBuffer, value.flashDisabled)
      codec_flashTemporarilyDisabled.encode(protocolBuffer, value.flashTemporarilyDisabled)
      protocolBuffer.buffer.writeInt(value.inactiveTimeSec)
      protocolBuffer.buffer.writeInt(value.timerTimeSec)
    }
  }


}
