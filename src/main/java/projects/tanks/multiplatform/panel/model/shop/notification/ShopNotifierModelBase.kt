/*
 * Base model that turns incoming method ids into two shop notifications. Its data type is Unit, so
 * it registers no codec and initCodecs only creates the server wrapper. invoke compares methodId
 * with the two stored ids, calls the matching abstract handler and never reads the buffer.
 */
package projects.tanks.multiplatform.panel.model.shop.notification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ShopNotifierModelBase() : Model<Unit>() {
  protected lateinit var server: ShopNotifierModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId: Long = 7164701156177284927

  val _notifyDiscountsInShopId = 1031014680750515534
    val _notifyNewItemsInShopId = 3711064555338923546
    override var id: Long =
            0

  init {
    initCodecs()
    this.id = modelId
  }

  protected fun initCodecs() {
    server = ShopNotifierModelServer(this)
  }

  override  operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // An id that matches neither constant falls through the when and does nothing.
    when (methodId) {
        _notifyDiscountsInShopId -> notifyDiscountsInShop()
    _notifyNewItemsInShopId -> notifyNewItemsInShop()
    }
  }

    abstract fun notifyDiscountsInShop()

  abstract fun notifyNewItemsInShop()
}
