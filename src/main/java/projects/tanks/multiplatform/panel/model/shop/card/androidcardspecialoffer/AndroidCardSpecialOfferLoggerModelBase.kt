/*
 * An abstract client model whose constructor data is Unit. Its public server stub, which only
 * subclasses may set, sends offer action logs. Construction builds the stub and sets id to the
 * fixed model id.
 */
package projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class AndroidCardSpecialOfferLoggerModelBase() : Model<Unit>() {

    lateinit var server: AndroidCardSpecialOfferLoggerModelServer
        protected set

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 4608768445147409110
    override var id: Long = 0

    init {
        // This must finish before anyone reads server, since the lateinit property is assigned
        // only here.
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = AndroidCardSpecialOfferLoggerModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
