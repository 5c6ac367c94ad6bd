/*
 * Converts a RulesUpdateShowingCC to and from a ProtocolBuffer as a boolean followed by a text
 * field. Both values go through codecs that init must fetch from the protocol before any decode or
 * encode call. Decode and encode handle the fields in the same order, so that order is the wire
 * layout.
 */
package _codec.projects.tanks.multiplatform.panel.model.rulesupdate.showing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.rulesupdate.showing.RulesUpdateShowingCC

public class CodecRulesUpdateShowingCC : ICodec {
  private lateinit var codec_showAcceptRulesAlert: ICodec

  private lateinit var codec_text: ICodec

  public override fun init(protocol: IProtocol) {
    codec_showAcceptRulesAlert = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    // The text codec is requested with the flag set to true, which matches the String? cast in
    // decode, while the boolean codec uses false.
    codec_text = protocol.getCodec(TypeCodecInfo(String::class, true))
  }

  public override fun decode(buffer: ProtocolBuffer): Any {
    val res = RulesUpdateShowingCC()
    res.showAcceptRulesAlert = codec_showAcceptRulesAlert.decode(buffer) as Boolean
    res.text = codec_text.decode(buffer) as String?
    return res
  }

  public override fun encode(buffer: ProtocolBuffer, value: Any?) {
    if (value == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    value as RulesUpdateShowingCC
    codec_showAcceptRulesAlert.encode(buffer, value.showAcceptRulesAlert)
    codec_text.encode(buffer, value.text)
  }
}
