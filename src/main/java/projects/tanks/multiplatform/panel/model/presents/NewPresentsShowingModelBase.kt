/*
 * Client-side model that receives a single server call with no arguments and forwards it to the
 * subclass's showAlert. It also builds a NewPresentsShowingModelServer for calls going the other
 * way. The init block creates that server before any dispatch can reach invoke.
 */
package projects.tanks.multiplatform.panel.model.presents

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class NewPresentsShowingModelBase : Model<Unit>() {

    protected lateinit var server: NewPresentsShowingModelServer

    @Suppress("UNUSED_VARIABLE")
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    @Suppress("UNUSED_VARIABLE")
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 4346538757972811623L

    val _showAlertId: Long = 6808900680442431069L

    override var id: Long = 4346538757972811623L

    protected fun initCodecs() {
        server = NewPresentsShowingModelServer(this)
    }

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Dispatch matches only _showAlertId; any other method id is ignored, and the buffer is left
     * unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _showAlertId) {
            showAlert()
        }
    }

    abstract fun showAlert()

}
