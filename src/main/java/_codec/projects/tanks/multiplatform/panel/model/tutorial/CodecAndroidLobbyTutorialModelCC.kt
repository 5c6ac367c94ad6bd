/*
 * Converts an AndroidLobbyTutorialModelCC to and from a ProtocolBuffer by handing each of its
 * three fields to a codec fetched from the protocol. The codec fields are lateinit and are only
 * set in init, so init must run before decode or encode. Both directions handle the fields in the
 * same order (hull, lastStep, turret), which keeps the written layout and the read layout in step.
 */
package _codec.projects.tanks.multiplatform.panel.model.tutorial

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.panel.model.tutorial.AndroidLobbyTutorialModelCC

class CodecAndroidLobbyTutorialModelCC : ICodec {
  private lateinit var codec_hull: ICodec

  private lateinit var codec_lastStep: ICodec

  private lateinit var codec_turret: ICodec

  override fun init(protocol: IProtocol) {
    // hull and turret are both fetched with true and read back as Long?, so either may be null.
    // lastStep uses false and is cast to a non-null enum.
    codec_hull = protocol.getCodec(TypeCodecInfo(Long::class, true))
    codec_lastStep = protocol.getCodec(EnumCodecInfo(AndroidLobbyTutorialStep::class, false))
    codec_turret = protocol.getCodec(TypeCodecInfo(Long::class, true))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val codecInstance = AndroidLobbyTutorialModelCC()
    codecInstance.hull = codec_hull.decode(protocolBuffer) as Long? 
    codecInstance.lastStep = codec_lastStep.decode(protocolBuffer) as AndroidLobbyTutorialStep
    codecInstance.turret = codec_turret.decode(protocolBuffer) as Long? 
    return codecInstance
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // A null top-level object is rejected with an exception and nothing is written to the buffer.
    if (obj == null) {
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    obj as AndroidLobbyTutorialModelCC
    codec_hull.encode(protocolBuffer, obj.hull)
    codec_lastStep.encode(protocolBuffer, obj.lastStep)
    codec_turret.encode(protocolBuffer, obj.turret)
  }
}
