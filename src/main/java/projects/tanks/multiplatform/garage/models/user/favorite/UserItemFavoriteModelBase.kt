package projects.tanks.multiplatform.garage.models.user.favorite

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Its constructor data type is UserItemFavoriteCC; construction creates the server helper and
 * registers the matching codec.
 */
abstract class UserItemFavoriteModelBase internal constructor(): Model<UserItemFavoriteCC>() {
    protected lateinit var server: UserItemFavoriteModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId = 701801920209410257

    /**
     * This block runs after modelId is assigned, because of declaration order. With modelId
     * declared below it, registration would use 0.
     */
    init {
        initCodecs()
    }

    override var id: Long = modelId


    protected fun initCodecs() {
        server = UserItemFavoriteModelServer(this)
        // Lets constructor data arriving for this model id be decoded into a UserItemFavoriteCC.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserItemFavoriteCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
