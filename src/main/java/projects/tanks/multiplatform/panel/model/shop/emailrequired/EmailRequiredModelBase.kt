/*
 * Base for a model whose construction data is EmailRequiredCC. Its init block creates the server
 * helper, registers that class's codec with the model registry under modelId, and then stores
 * modelId in id.
 */
package projects.tanks.multiplatform.panel.model.shop.emailrequired

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class EmailRequiredModelBase() : Model<EmailRequiredCC>() {

    protected lateinit var server: EmailRequiredModelServer

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private var modelId: Long = 6744857484209767976L

    override var id: Long = 0

    init {

        // modelId is initialized above this block, so the registration gets its value and not
        // zero.
        initCodecs()

        this.id = modelId
    }

    protected fun initCodecs() {

        // server is lateinit, so it is unset until this line runs.
        server = EmailRequiredModelServer(this)

        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(EmailRequiredCC::class, false))
        )
    }


    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // No branches exist, so every method id is ignored.
        when (methodId) {

        }
    }
}
