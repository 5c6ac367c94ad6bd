/*
 * Base for the kit view model. Construction creates its KitViewResourceLocalizedModelServer and
 * registers the KitViewResourceLocalizedCC codec under a fixed model id. It then stamps that id on
 * itself, and it handles no incoming method calls.
 */
package projects.tanks.multiplatform.panel.model.shop.kitview.localized

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class KitViewResourceLocalizedModelBase : Model<KitViewResourceLocalizedCC>() {

    protected lateinit var server: KitViewResourceLocalizedModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * This line must stay above init, because Kotlin runs initializers in the order they are
     * written; below it, initCodecs would register the codec under 0. toLong keeps the bits of the
     * unsigned literal.
     */
    private val modelId: Long = 4440355418204561498uL.toLong()

    init {
        initCodecs()
        // This is set after initCodecs, so the registry call has to use modelId and not id.
        id = modelId
    }

    protected fun initCodecs() {
        server = KitViewResourceLocalizedModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(KitViewResourceLocalizedCC::class, false)))
    }

    /**
     * Ignores every methodId and leaves the buffer unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
