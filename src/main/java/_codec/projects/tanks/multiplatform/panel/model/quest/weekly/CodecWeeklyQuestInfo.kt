/*
 * Converts WeeklyQuestInfo to and from a ProtocolBuffer stream. init must run first, because it
 * fetches the sub-codecs for the string, image, enum and prize list from the protocol into
 * lateinit fields. decode and encode then walk the same seven fields in the same order. The
 * numeric fields go straight to the raw buffer, and the rest go through those sub-codecs.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.weekly

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel
import projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo
import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestInfo

public class CodecWeeklyQuestInfo : ICodec {
  private lateinit var codec_description: ICodec

  private lateinit var codec_image: ICodec

  private lateinit var codec_level: ICodec

  private lateinit var codec_prizes: ICodec

  override fun init(protocol: IProtocol) {
    codec_description = protocol.getCodec(TypeCodecInfo(String::class, false))
    codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
    codec_level = protocol.getCodec(EnumCodecInfo(QuestLevel::class, false))
    codec_prizes = protocol.getCodec(ListCodecInfo(TypeCodecInfo(QuestPrizeInfo::class, false), false))
  }

  /**
   * Fields are read in exactly the order encode writes them; reordering either side shifts every
   * later field and corrupts the decode.
   */
  override fun decode(protocolBuffer: ProtocolBuffer): Any? = WeeklyQuestInfo().apply {
    description = codec_description.decode(protocolBuffer) as String
    // finishCriteria, progress and questId skip sub-codecs and are read directly from the
    // underlying buffer, so their width is fixed by readInt and readLong.
    finishCriteria = protocolBuffer.buffer.readInt()
    image = codec_image.decode(protocolBuffer) as ImageResource
    level = codec_level.decode(protocolBuffer) as QuestLevel
    prizes = codec_prizes.decode(protocolBuffer) as List<projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo>
    progress = protocolBuffer.buffer.readInt()
    questId = protocolBuffer.buffer.readLong()
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // A null object is rejected with an exception before anything reaches the buffer.
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    // Any object that is not a WeeklyQuestInfo makes this cast throw a ClassCastException.
    val info = obj as WeeklyQuestInfo
    codec_description.encode(protocolBuffer, info.description)
    protocolBuffer.buffer.writeInt(info.finishCriteria)
    codec_image.encode(protocolBuffer, info.image)
    codec_level.encode(protocolBuffer, info.level)
    codec_prizes.encode(protocolBuffer, info.prizes)
    protocolBuffer.buffer.writeInt(info.progress)
    protocolBuffer.buffer.writeLong(info.questId)
  }
}
