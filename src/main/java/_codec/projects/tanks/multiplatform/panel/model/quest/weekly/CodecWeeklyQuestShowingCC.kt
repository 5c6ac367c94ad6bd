/*
 * Converts WeeklyQuestShowingCC to and from a ProtocolBuffer. init fetches a Boolean sub-codec,
 * and decode and encode then handle hasNewQuests through it, followed by timeToNextQuest as a raw
 * int.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.weekly

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestShowingCC

public class CodecWeeklyQuestShowingCC : ICodec {
  private lateinit var codec_hasNewQuests: ICodec

  override fun init(protocol: IProtocol) {
    codec_hasNewQuests = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  /**
   * The flag comes first and the int second, mirroring encode; swapping them misreads both values.
   */
  override fun decode(protocolBuffer: ProtocolBuffer): Any? = WeeklyQuestShowingCC().apply {
    hasNewQuests = codec_hasNewQuests.decode(protocolBuffer) as Boolean
    timeToNextQuest = protocolBuffer.buffer.readInt()
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // Null is refused with an exception, so an absent value is never written.
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val cc = obj as WeeklyQuestShowingCC
    codec_hasNewQuests.encode(protocolBuffer, cc.hasNewQuests)
    protocolBuffer.buffer.writeInt(cc.timeToNextQuest)
  }
}
