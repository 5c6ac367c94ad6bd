/*
 * Serializes a GoldBoxPackageCC as one integer, count, which is read and written directly on the
 * buffer without any sub-codec.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.goldboxpackage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.panel.model.shop.goldboxpackage.GoldBoxPackageCC

class CodecGoldBoxPackageCC : ICodec {
   /**
    * There is nothing to look up, because count is handled by the buffer itself. So init does no
    * work, and decode or encode need no prior setup.
    */
   override fun init(protocol: IProtocol) {
   }

   override fun decode(protocolBuffer: ProtocolBuffer): Any? {
      val cc = GoldBoxPackageCC()
      cc.count = protocolBuffer.buffer.readInt()
      return cc
   }

   override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
      if (obj == null) {
         throw Exception("Object is null. Use @ProtocolOptional annotation.")
      }
      val cc = obj as GoldBoxPackageCC
      protocolBuffer.buffer.writeInt(cc.count)
   }
}
