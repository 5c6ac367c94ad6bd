/*
 * Decodes the server's random gold bonus notification call and hands its arguments to a subclass.
 * Construction runs initCodecs, which creates the server stub and looks up one codec per argument,
 * and then sets id to the fixed model id. When invoke gets the matching method id, it reads uid,
 * tank, top message and log message from the buffer in that order and passes them to the abstract
 * showBonusNotification.
 */
package projects.tanks.multiplatform.battlefield.bonus.randomgold.notification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RandomGoldBonusTakeModelBase() : Model<Unit>() {
  private val protocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId = 2831778065257484757L

  /**
   * invoke compares incoming method ids against this value.
   */
  val _showBonusNotificationId = 6374265883164580909L

  /* showBonusNotification */
  private lateinit var _showBonusNotification_battleLogMessageCodec: ICodec

  /* showBonusNotification */
  private lateinit var _showBonusNotification_battleTopMessageCodec: ICodec

  /* showBonusNotification */
  private lateinit var _showBonusNotification_tankCodec: ICodec

  /* showBonusNotification */
  private lateinit var _showBonusNotification_uidCodec: ICodec

  protected lateinit var server: RandomGoldBonusTakeModelServer

  private var _id: Long = 0

  override var id: Long
    get()  = _id
    set(value)  { _id = value}

  init {
    // Codecs are fetched here in the constructor, so the protocol service is needed as soon as the
    // model is created.
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = RandomGoldBonusTakeModelServer(this)
    _showBonusNotification_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    _showBonusNotification_tankCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    _showBonusNotification_battleTopMessageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    // Three of the four arguments are Strings, so three of these lookups use identical
    // TypeCodecInfo.
    _showBonusNotification_battleLogMessageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer)  {
    // Any other method id matches no branch, so nothing is read from the buffer and nothing is
    // called.
    when (methodId) {
      _showBonusNotificationId -> {
        // Reads follow the wire order uid, tank, top message, log message; swapping any two would
        // misalign every later field.
        val uid = _showBonusNotification_uidCodec.decode(protocolBuffer) as String
        val tank = _showBonusNotification_tankCodec.decode(protocolBuffer) as IGameObject
        val battleTopMessage = _showBonusNotification_battleTopMessageCodec.decode(protocolBuffer) as String
        val battleLogMessage = _showBonusNotification_battleLogMessageCodec.decode(protocolBuffer) as String
        showBonusNotification(uid, tank, battleTopMessage, battleLogMessage)
      }
    }
  }

  public abstract fun showBonusNotification(uid: String, tank: IGameObject, battleTopMessage: String, battleLogMessage: String)

}
