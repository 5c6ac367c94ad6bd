/*
 * Defines a client model with a fixed id that accepts no commands and only holds a server-command
 * sender, created in initCodecs from init.
 */
package projects.tanks.multiplatform.partners.impl.steam

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class SteamLoginModelBase : Model<Unit>(){

    private var modelId: Long = 837282364443996203L


    /** Server command codecs **/

    protected lateinit var server: SteamLoginModelServer

    protected fun initCodecs() {

        server = SteamLoginModelServer(this)
    }


    /** Implementation **/

    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // this model has no client commands
    }


    /**
     * Runs after the property initializers above, so the protocol delegate and modelId are ready
     * when initCodecs and the id assignment run.
     */
    init {
        initCodecs()
        id = modelId
    }

}
