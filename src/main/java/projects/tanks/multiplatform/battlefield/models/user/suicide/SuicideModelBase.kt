/*
 * Connects the suicide model to the protocol layer. Construction creates the SuicideModelServer
 * that sends outgoing commands and registers a SuicideCC codec under modelId. Incoming calls are
 * then routed by method id, and a call carrying the suicide id reaches the abstract suicide
 * handler that a subclass supplies. Calls with any other id are ignored.
 */
package projects.tanks.multiplatform.battlefield.models.user.suicide

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SuicideModelBase : Model<SuicideCC>() {
    abstract fun suicide(respawnDelay: Int)



    private val protocol: IProtocol by ServiceDelegate()


    private val modelRegistry: ModelRegistry by ServiceDelegate()

    val _suicideId: Long = 6374471164629053857

    override var id: Long = 0

    private var modelId: Long = 2271787261806799336
    protected lateinit var server : SuicideModelServer

    init {
	initCodecs()
        id = modelId
    }


    protected fun initCodecs() {
        server = SuicideModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SuicideCC::class, false)))
    }

    // Decodes the arguments of a server call and dispatches it by method id.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _suicideId) {
            // The single int read from the buffer is passed on as respawnDelay.
            suicide( protocolBuffer.buffer.readInt())
            return
        }
    }
}
