/*
 * Base for a login model that carries no method calls in either direction. Construction builds the
 * server-side object bound to this model and then copies the fixed modelId into the public id.
 */
package projects.tanks.multiplatform.partners.impl.odnoklassniki

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class OdnoklassnikiInternalLoginModelBase : Model<Unit>() {
    protected lateinit var server: OdnoklassnikiInternalLoginModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 6221006752764862616L

    public override var id: Long = 0L

    // Services and ids must be set up before the codecs are created.
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = OdnoklassnikiInternalLoginModelServer(this)
    }

    /**
     * No method ids are handled here, so every incoming call is ignored and its buffer is left
     * unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
