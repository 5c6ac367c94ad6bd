/*
 * Abstract client model that takes incoming calls keyed by a 64-bit method id and, when the id
 * equals _specialOfferLoadedId, calls the abstract specialOfferLoaded hook that subclasses
 * implement. Its server helper is built during construction.
 */
package projects.tanks.multiplatform.panel.model.payment.loader

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ShopItemLoaderForAndroidModelBase() : Model<Unit>() {
  private var modelId: Long = 8144960540559298261L

  protected lateinit var server: ShopItemLoaderForAndroidModelServer

  protected fun initCodecs() {
    server = ShopItemLoaderForAndroidModelServer(this)
  }

  override var id: Long = 0L

  val _specialOfferLoadedId: Long = 5416547104995388366L

  init {
    // The server is created and id set in the base init, so both are ready before any subclass
    // constructor body runs.
    initCodecs()
    id = modelId
  }

  /**
   * Any other method id is ignored and the buffer is left unread.
   */
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if (methodId == _specialOfferLoadedId) {
      specialOfferLoaded()
      return
    }
  }

  abstract fun specialOfferLoaded()

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
}
