/*
 * Binds the Telegram entrance model to a fixed model id. While it is being built, it creates the
 * outbound server proxy and registers a codec that decodes TelegramEntranceModelCC constructor
 * data for that id. Incoming method calls are accepted and discarded without reading the buffer.
 */
package projects.tanks.multiplatform.entrance.model.entrance.telegram

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class TelegramEntranceModelBase() : Model<TelegramEntranceModelCC>() {
  protected lateinit var server: TelegramEntranceModelServer

  private val protocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

  /**
   * The same fixed id is assigned to id, to id_, and to the codec registration.
   */
  private var modelId: Long = 4847045464927670706U.toLong()
  init { id = modelId }

  private var id_: Long = 0L

  protected fun initCodecs() {
    server = TelegramEntranceModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId,protocol.getCodec(TypeCodecInfo(TelegramEntranceModelCC::class,false)))
  }

  public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }

  /**
   * This block runs after the property initializers, so modelId is already set when initCodecs
   * registers the codec.
   */
  init {
    initCodecs()
    id_ = modelId
  }
}
