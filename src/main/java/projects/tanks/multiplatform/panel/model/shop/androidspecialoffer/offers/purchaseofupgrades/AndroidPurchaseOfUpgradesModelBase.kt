/*
 * Base for the Android upgrade-purchase model. Its constructor data is Unit, so it registers no
 * constructor codec. Building it only creates its server sender and copies its fixed model id into
 * id.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.purchaseofupgrades

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class AndroidPurchaseOfUpgradesModelBase : Model<Unit>() {
    private val protocol by ServiceDelegate<IProtocol>()
    private val modelRegistry by ServiceDelegate<ModelRegistry>()

    private var modelId = 2811227871157229446L
    override var id = 0L

    protected lateinit var server: AndroidPurchaseOfUpgradesModelServer

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = AndroidPurchaseOfUpgradesModelServer(this)
    }


    /**
     * No method ids are dispatched here, so every incoming call is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}


}
