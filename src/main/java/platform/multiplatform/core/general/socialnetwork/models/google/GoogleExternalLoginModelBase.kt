/*
 * Base for a Google external login model whose constructor data is Unit, so it registers no
 * constructor codec. Construction runs initCodecs to create the server object bound to this model,
 * and invoke ignores every method id.
 */
package platform.multiplatform.core.general.socialnetwork.models.google

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class GoogleExternalLoginModelBase: Model<Unit>() {
    protected lateinit var server: GoogleExternalLoginModelServer

    private val protocol by ServiceDelegate<IProtocol>()
    private val modelRegistry by ServiceDelegate<ModelRegistry>()

    private var modelId: Long = 568842221895257351

    init {
        initCodecs()
    }

    /**
     * Takes the constant from modelId, which is initialized earlier because initializers run in
     * declaration order.
     */
    public override var id: Long = modelId

    protected fun initCodecs() {
        server = GoogleExternalLoginModelServer(this)
    }

    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
    }
}
