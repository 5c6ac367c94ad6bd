/*
 * Base for the social network parameters model, whose constructor data is
 * SocialNetworkParametersCC. Construction runs initCodecs, which creates the server object and
 * registers the protocol's codec for that class under this model's id, so the registry can decode
 * the model's constructor data.
 */
package platform.multiplatform.core.general.socialnetwork.models.socialnetworkparameters

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SocialNetworkParametersModelBase: Model<SocialNetworkParametersCC>() {
    protected lateinit var server: SocialNetworkParametersModelServer

    private val protocol by ServiceDelegate<IProtocol>()
    private val modelRegistry by ServiceDelegate<ModelRegistry>()

    private var modelId: Long = 6359692933626160397

    /**
     * Runs after modelId and the service delegates because they are declared above it, so
     * initCodecs sees the real modelId.
     */
    init {
        initCodecs()
    }

    public override var id: Long = modelId

    protected fun initCodecs() {
        server = SocialNetworkParametersModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SocialNetworkParametersCC::class, false)))
    }

    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
    }
}
