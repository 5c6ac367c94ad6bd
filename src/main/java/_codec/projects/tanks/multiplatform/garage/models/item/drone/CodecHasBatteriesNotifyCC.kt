/*
 * Converts a HasBatteriesNotifyCC to and from a ProtocolBuffer as one Boolean field, hasBatteries,
 * through a Boolean codec obtained in init. Init has to run first, because reading the lateinit
 * codec before then throws.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.drone

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.garage.models.item.drone.HasBatteriesNotifyCC

class CodecHasBatteriesNotifyCC(): ICodec {
   private lateinit var codec_hasBatteries: ICodec

   override fun init(protocol: IProtocol) {
      codec_hasBatteries = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
   }

   override fun decode(protocolBuffer: ProtocolBuffer): Any? {
      val cc = HasBatteriesNotifyCC()
      val o = codec_hasBatteries.decode(protocolBuffer)
      // If the Boolean codec yields null, this cast throws instead of leaving a default value.
      cc.hasBatteries = o as Boolean
      return cc
   }

   override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
      if (obj == null) {
         throw Exception("Object is null. Use @ProtocolOptional annotation.")
      }
      val cc = obj as HasBatteriesNotifyCC
      codec_hasBatteries.encode(protocolBuffer, cc.hasBatteries)
   }
}
