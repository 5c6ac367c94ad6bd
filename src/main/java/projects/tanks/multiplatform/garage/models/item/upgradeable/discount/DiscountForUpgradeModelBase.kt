/*
 * The abstract base of a client model under a fixed model id, which is set in the property
 * declaration and again in init. During construction it creates a DiscountForUpgradeModelServer
 * bound to itself; invoke reads nothing from the buffer it is given.
 */
package projects.tanks.multiplatform.garage.models.item.upgradeable.discount

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class DiscountForUpgradeModelBase : Model<Unit>() {

    private var modelId: Long = 3127254869076158060

    override var id: Long = modelId
    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()
    protected lateinit var server: DiscountForUpgradeModelServer

    /**
     * Init runs after the property initializers above, so modelId already holds its value when the
     * server is built and id is reassigned.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = DiscountForUpgradeModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
