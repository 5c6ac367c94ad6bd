/*
 * Serializes a TutorialHintsCC, whose only field is a TutorialHintsData, by handing that field to
 * the codec the protocol supplies for TutorialHintsData. init must run before decode or encode,
 * because the delegate is a lateinit field and reading it before assignment throws.
 */
package _codec.projects.tanks.multiplatform.panel.model.tutorialhints

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.tutorialhints.TutorialHintsCC
import projects.tanks.multiplatform.panel.model.tutorialhints.TutorialHintsData

class CodecTutorialHintsCC : ICodec {
 private lateinit var  `codec_tutorialHintsData`: ICodec

  override fun init(protocol: IProtocol) {
    codec_tutorialHintsData = protocol.getCodec(TypeCodecInfo(TutorialHintsData::class, false))
  }

  @Suppress("UNCHECKED_CAST") 
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val obj = TutorialHintsCC()
    obj.tutorialHintsData = codec_tutorialHintsData.decode(protocolBuffer) as projects.tanks.multiplatform.panel.model.tutorialhints.TutorialHintsData
    return obj
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // Null is rejected with an exception before anything is written to the buffer.
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    obj as projects.tanks.multiplatform.panel.model.tutorialhints.TutorialHintsCC
    codec_tutorialHintsData.encode(protocolBuffer, obj.tutorialHintsData)
  }
}
