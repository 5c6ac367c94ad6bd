/*
 * Client-side base for the shotgun effects model: construction registers a codec for ShotgunSFXCC
 * under modelId and creates a ShotgunSFXModelServer bound to this model, while invoke accepts
 * incoming server calls but acts on none of them.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShotgunSFXModelBase : Model<ShotgunSFXCC>() {
    protected lateinit var server: ShotgunSFXModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 770654516236272028L

    override var id: Long = 0L

    /**
     * Runs after the property initializers above it, so both service delegates and modelId are
     * ready when initCodecs reads them; it still runs before any subclass initializers.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ShotgunSFXModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShotgunSFXCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
