/*
 * Base for the per-user upgrade-purchase model. invoke decodes incoming server calls and routes
 * them to the abstract changeLevel, which subclasses implement. While it is being built, it
 * creates the server sender that subclasses use to send purchase requests.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.purchaseofupgrades

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class AndroidPurchaseOfUpgradesUserModelBase : Model<Unit>() {
    private val protocol by ServiceDelegate<IProtocol>()
    private val modelRegistry by ServiceDelegate<ModelRegistry>()

    private var modelId = 3679616099605124101L
    override var id = 0L

    lateinit var server: AndroidPurchaseOfUpgradesUserModelServer
        protected set

    /**
     * Method id that invoke compares against to recognise a changeLevel call.
     */
    val _changeLevelId: Long = 8870422540813282532


    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = AndroidPurchaseOfUpgradesUserModelServer(this)
    }

    abstract fun changeLevel(itemId: Long, newLevel: Int)

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other methodId matches no branch and is dropped silently.
        when (methodId) {
            _changeLevelId -> {
                // Arguments are read in call order, itemId as a Long and then newLevel as an Int,
                // so this order must match the order in which they were written.
                changeLevel(protocolBuffer.buffer.readLong(), protocolBuffer.buffer.readInt())
                return
            }
        }
    }


}
