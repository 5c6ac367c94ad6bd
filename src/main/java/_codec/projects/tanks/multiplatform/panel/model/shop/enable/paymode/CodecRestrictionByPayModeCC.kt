/*
 * Converts a RestrictionByPayModeCC to and from a ProtocolBuffer as a single game-object
 * reference, its payMode. init must run before decode or encode, because it fills the lateinit
 * codec they delegate to. Calling either one earlier throws UninitializedPropertyAccessException.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.enable.paymode

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.shop.enable.paymode.RestrictionByPayModeCC

class CodecRestrictionByPayModeCC : ICodec {
   private lateinit var codec_payMode: ICodec

   override fun init(protocol: IProtocol) {
      codec_payMode = protocol.getCodec(
              TypeCodecInfo(IGameObject::class, false)
      )
   }

   override fun decode(protocolBuffer: ProtocolBuffer): Any? {
      val cc = RestrictionByPayModeCC()
      cc.payMode = codec_payMode.decode(protocolBuffer) as IGameObject
      return cc
   }

   override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
      // Null is rejected with an exception, and nothing is written to the buffer before the throw.
      if (obj == null) {
         throw Exception("Object is null. Use @ProtocolOptional annotation.")
      }
      val cc = obj as RestrictionByPayModeCC
      codec_payMode.encode(protocolBuffer, cc.payMode)
   }
}
