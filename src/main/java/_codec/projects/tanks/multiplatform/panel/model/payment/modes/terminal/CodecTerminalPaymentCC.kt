/*
 * Serializes a TerminalPaymentCC as a single list of TerminalInstance values. In init the protocol
 * is asked for a list codec built from a non-optional TerminalInstance type, so each element is
 * handled by the codec the protocol supplies for that type.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.terminal

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.modes.terminal.TerminalInstance
import projects.tanks.multiplatform.panel.model.payment.modes.terminal.TerminalPaymentCC

class CodecTerminalPaymentCC : ICodec {
  private lateinit var codec_terminals: ICodec

  override fun init(protocol: IProtocol) {
    val type0 = (TypeCodecInfo(TerminalInstance::class, false))
    // The false flag marks the list itself as non-optional, so a null terminals value is not
    // expected on the wire.
    val multiTypeInfoList0 = ListCodecInfo(type0, false)
    codec_terminals = protocol.getCodec(multiTypeInfoList0)
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = TerminalPaymentCC()
    // The list codec's result is only cast here, so its elements are whatever that codec produced.
    cc.terminals = codec_terminals.decode(protocolBuffer) as List<TerminalInstance>
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
    optionalObject ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = optionalObject as TerminalPaymentCC
    codec_terminals.encode(protocolBuffer, cc.terminals)
  }
}
