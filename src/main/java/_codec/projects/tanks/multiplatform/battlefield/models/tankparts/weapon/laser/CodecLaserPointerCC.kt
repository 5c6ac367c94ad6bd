/*
 * Reads and writes a LaserPointerCC as an int fade-in time followed by two strings and a boolean,
 * in that fixed order. The int goes directly to the buffer, but the other three fields go through
 * codecs looked up from the protocol. init must therefore run before decode or encode, or the
 * lateinit fields throw.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser.LaserPointerCC

class CodecLaserPointerCC : ICodec { 
  private lateinit var codec_laserPointerBlueColor: ICodec
  private lateinit var codec_laserPointerRedColor: ICodec
  private lateinit var codec_locallyVisible: ICodec
  /**
   * Both colour lookups pass identical type info, so both fields are handled by whatever codec the
   * protocol returns for that non-flagged String type.
   */
  override fun init(protocol: IProtocol) {
        codec_laserPointerBlueColor = protocol.getCodec(TypeCodecInfo(String::class, false))
    	codec_laserPointerRedColor = protocol.getCodec(TypeCodecInfo(String::class, false))
    	codec_locallyVisible = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val cc = LaserPointerCC()
    
      cc.fadeInTimeMs = protocolBuffer.buffer.readInt()
    
      cc.laserPointerBlueColor = codec_laserPointerBlueColor.decode(protocolBuffer) as String
    
      cc.laserPointerRedColor = codec_laserPointerRedColor.decode(protocolBuffer) as String
    
      cc.locallyVisible = codec_locallyVisible.decode(protocolBuffer) as Boolean
    
    return cc
  }

  /**
   * A null object or a wrong type fails up front. fadeInTimeMs is forced with !!.
   */
  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    
    val cc = obj as LaserPointerCC
        
protocolBuffer.buffer.writeInt(cc.fadeInTimeMs!!)
      
// The delegated fields get no !! check here, so what a null property does is left to the looked-up
// codec.
codec_laserPointerBlueColor.encode(protocolBuffer, cc.laserPointerBlueColor)
    
codec_laserPointerRedColor.encode(protocolBuffer, cc.laserPointerRedColor)
    
codec_locallyVisible.encode(protocolBuffer, cc.locallyVisible)
    
  }
}
