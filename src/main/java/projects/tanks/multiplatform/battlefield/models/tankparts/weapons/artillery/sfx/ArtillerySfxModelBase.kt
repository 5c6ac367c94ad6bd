/*
 * Sets the model id, creates the server wrapper and registers the ArtillerySfxCC constructor codec
 * with the model registry whenever a subclass is constructed. Incoming method calls are ignored.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ArtillerySfxModelBase : Model<ArtillerySfxCC>() {

    protected lateinit var server: ArtillerySfxModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 4499337062875496540L
    /**
     * Initializers and init blocks run in declaration order, so modelId is already set here and
     * when initCodecs runs.
     */
    init { id = modelId }

    private var currentId: Long

    init {
        initCodecs()
         currentId = modelId
    }
    protected fun initCodecs(){
        server = ArtillerySfxModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ArtillerySfxCC::class, false)))
    }

    /**
     * Every methodId is accepted and nothing is read from the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
