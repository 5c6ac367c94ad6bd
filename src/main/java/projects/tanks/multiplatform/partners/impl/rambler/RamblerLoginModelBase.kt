/*
 * Declares a client model with a fixed id that only holds a sender for server commands;
 * initialization builds that sender, then assigns the id.
 */
package projects.tanks.multiplatform.partners.impl.rambler

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class RamblerLoginModelBase : Model<Unit>(){

    private var modelId: Long = 2766593337098932447L


    /** Server command codecs **/

    protected lateinit var server: RamblerLoginModelServer

    protected fun initCodecs() {

        server = RamblerLoginModelServer(this)
    }


    /** Implementation **/

    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Every method id is ignored, so any command arriving for this model is dropped without
     * reading the buffer.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // this model has no client commands
    }


    init {
        initCodecs()
        id = modelId
    }

}
