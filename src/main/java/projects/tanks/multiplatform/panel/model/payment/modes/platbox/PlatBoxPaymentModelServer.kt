/*
 * Sends client requests for the payment flow to the server. Each method encodes its arguments into
 * the shared Model.modelProtocolBuffer and wraps them in a SpaceCommand with the current object's
 * id and the method id. It then flips the buffer, sends the command through the current object's
 * space and clears the buffer. Because the buffer is shared, calls must not overlap, and
 * Model.currentObject must be set before any call.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.platbox

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Payment for platbox
 */
public class PlatBoxPaymentModelServer(
  private val model : IModel
) {
  private val protocol : IProtocol by ServiceDelegate()

  private val _checkNumberId : Long = 5847091954520219506L

  public fun get_checkNumberId() : Long = _checkNumberId

  private val _initPaymentId : Long = 5842011691201729293L

  public fun get_initPaymentId() : Long = _initPaymentId

  private val protocolBuffer : ProtocolBuffer =
      Model.modelProtocolBuffer

  private val _checkNumber_phoneCodec : ICodec

  private val _initPayment_phoneCodec : ICodec

  private val _initPayment_shopItemIdCodec : ICodec

  init {
    _checkNumber_phoneCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    _initPayment_phoneCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    _initPayment_shopItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
  }

  public fun checkNumber(phone : String) {
    _checkNumber_phoneCodec.encode(protocolBuffer, phone)
    // The command holds the same buffer, so the flip that follows still affects what the command
    // sends.
    val command = SpaceCommand(Model.currentObject.id, _checkNumberId, protocolBuffer)
    val space : ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    // Clearing resets the shared buffer so the next request starts empty.
    protocolBuffer.clear()
  }

  public fun initPayment(phone : String, shopItemId : Long) {
    // The phone is encoded before the shopItemId, which fixes the field order the server reads.
    _initPayment_phoneCodec.encode(protocolBuffer, phone)

    _initPayment_shopItemIdCodec.encode(protocolBuffer, shopItemId)
    val command = SpaceCommand(Model.currentObject.id, _initPaymentId, protocolBuffer)
    val space : ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
