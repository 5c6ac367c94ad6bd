/*
 * Serializes ExternalAuthParameters as one string-to-string map by delegating all reading and
 * writing to a map codec that init obtains from the protocol; init has to run first so the
 * lateinit field is set.
 */
package _codec.projects.tanks.multiplatform.commons.models.externalauth

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.MapCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.commons.models.externalauth.ExternalAuthParameters

public class CodecExternalAuthParameters(): ICodec {
 private lateinit var codec_parameters: ICodec

  override fun init(protocol: IProtocol) {
    // Keys, values and the map itself are all requested with false, and decode casts the result to
    // a non-null Map<String, String>.
    codec_parameters = protocol.getCodec(MapCodecInfo(TypeCodecInfo(String::class, false), TypeCodecInfo(String::class, false), false))
  }

 override fun decode(protocolBuffer: ProtocolBuffer): Any? {
   val ret = ExternalAuthParameters()
    ret.parameters = 
      codec_parameters.decode(protocolBuffer) as Map<String, String>
    return ret
  }

 override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
     if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
     val ret = obj as ExternalAuthParameters
    codec_parameters.encode(protocolBuffer, ret.parameters)
  }
  
}
