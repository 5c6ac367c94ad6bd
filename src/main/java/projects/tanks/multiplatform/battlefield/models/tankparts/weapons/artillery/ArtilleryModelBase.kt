/*
 * Base model for artillery whose construction builds its server wrapper and registers, under its
 * model id, the codec for ArtilleryCC as constructor data.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("RedundantVisibilityModifier")
public abstract class ArtilleryModelBase : Model<ArtilleryCC>() {
    /**
     * Assigned in initCodecs during construction; reading it earlier throws.
     */
    protected lateinit var server: ArtilleryModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    /**
     * Must stay above the init block: initializers run in text order, so placed below it,
     * registration would use 0.
     */
    private var modelId: Long = 6642061974307112160L
    init {initCodecs()}
    protected fun initCodecs() {
        server = ArtilleryModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ArtilleryCC::class, false)))
    }
    /**
     * Every incoming method id is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
    override var id: Long = modelId
}
