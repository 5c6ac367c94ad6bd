/*
 * Binds the time-zone offset model to a fixed id and creates its outbound server proxy while it is
 * being built. Its constructor data type is Unit, so no constructor codec is registered. Incoming
 * method calls are discarded.
 */
package projects.tanks.multiplatform.entrance.model.entrance.timezone

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class TimeZoneOffsetModelBase() : Model<Unit>() {
  protected lateinit var server: TimeZoneOffsetModelServer

  private val protocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId: Long = 2642146783969719957U.toLong()
  init { id = modelId }

  private var id_: Long = 0L

  protected fun initCodecs() {
    server = TimeZoneOffsetModelServer(this)
  }

  public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }

  /**
   * Runs after modelId is initialized, so id_ receives the fixed id rather than zero.
   */
  init {
    initCodecs()
    id_ = modelId
  }
}
