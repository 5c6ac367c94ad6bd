/*
 * Links a client model that has no constructor data (Model<Unit>) to its server proxy. The
 * constructor builds FacebookEntranceModelServer and then copies modelId into id. invoke ignores
 * every incoming call, so this model only sends requests, through server.login.
 */
package projects.tanks.multiplatform.entrance.model.entrance.facebook

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("NonAsciiCharacters", "PrivatePropertyName", "ConvertSecondaryConstructorToPrimary")
abstract class FacebookEntranceModelBase : Model<Unit> {
    lateinit var server: FacebookEntranceModelServer
        protected set
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    override var id: Long = 0
    private var modelId: Long = 743702014493292526

    constructor() {
        initCodecs()
        id = modelId
    }

    @Suppress("MemberVisibilityCanBePrivate")
    protected fun initCodecs() {
        server = FacebookEntranceModelServer(this)
    }

    /**
     * Every methodId, and any bytes left in protocolBuffer, are ignored here. Nothing is decoded.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
