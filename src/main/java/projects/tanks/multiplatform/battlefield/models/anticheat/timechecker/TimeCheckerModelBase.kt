/*
 * Receives the server's time-check ping and passes its two values to a subclass; construction
 * builds the reply stub and sets the fixed model id.
 */
package projects.tanks.multiplatform.battlefield.models.anticheat.timechecker

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class TimeCheckerModelBase : Model<Unit>() {
  private val protocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId = 3212313432839858454L

  val _pingId = 3548323294445661361L

  protected lateinit var server: TimeCheckerModelServer

  private var _id: Long = 0

  override var id: Long
    get()  = _id
    set(value)  { _id = value}

  init {
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = TimeCheckerModelServer(this)
  }

  /**
   * Method ids other than _pingId are ignored and leave the buffer unread.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer)  {
    when (methodId) {
      _pingId -> {
        // Reads the raw buffer without codecs; arguments are evaluated left to right, so the int
        // session time must come before the float on the wire.
        ping(protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readFloat())
      }
    }
  }

  public abstract fun ping(serverSessionTime: Int, clientPing: Float)

}
