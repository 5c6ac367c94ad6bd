/*
 * Writes and reads a DroppableGoldItemCC as one Boolean, showDroppableGoldAuthor, passing the
 * bytes to a Boolean codec that init looks up from the protocol. Decode returns a new object on
 * every call.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.droppablegold

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.garage.models.item.droppablegold.DroppableGoldItemCC

class CodecDroppableGoldItemCC(): ICodec {
   private lateinit var codec_showDroppableGoldAuthor: ICodec

   override fun init(protocol: IProtocol) {
      codec_showDroppableGoldAuthor = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
   }

   override fun decode(protocolBuffer: ProtocolBuffer): Any? {
      val cc = DroppableGoldItemCC()
      val o = codec_showDroppableGoldAuthor.decode(protocolBuffer)
      cc.showDroppableGoldAuthor = o as Boolean
      return cc
   }

   override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
      // A null object is rejected outright, since nothing is written that decode could use to
      // restore null.
      if (obj == null) {
         throw Exception("Object is null. Use @ProtocolOptional annotation.")
      }
      val cc = obj as DroppableGoldItemCC
      codec_showDroppableGoldAuthor.encode(protocolBuffer, cc.showDroppableGoldAuthor)
   }
}
