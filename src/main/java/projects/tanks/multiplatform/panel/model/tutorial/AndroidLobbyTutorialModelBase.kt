/*
 * Base for the Android lobby tutorial model, with AndroidLobbyTutorialModelCC as its construction
 * data. On construction it creates the server proxy used for outgoing calls and registers the
 * codec for that construction data. It then sets id to modelId. invoke has an empty body, so
 * incoming method calls are ignored.
 */
package projects.tanks.multiplatform.panel.model.tutorial

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AndroidLobbyTutorialModelBase : Model<AndroidLobbyTutorialModelCC>() {

    protected fun initCodecs() {
        server = AndroidLobbyTutorialModelServer(this)
        val codecInfo = protocol.getCodec(TypeCodecInfo(AndroidLobbyTutorialModelCC::class ,false))
        // The codec is registered under modelId, the same value init copies into id, so
        // construction data is decoded for this model's id.
        modelRegistry.registerModelConstructorCodec(modelId, codecInfo)
    }

    lateinit var server: AndroidLobbyTutorialModelServer
        protected set

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }

    private var modelId: Long = 8779881513731519211

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    override var id: Long = 0

    // Runs after the service delegates above are set up, since initCodecs needs them
    init {
        initCodecs()
        this.id = modelId
    }
}
