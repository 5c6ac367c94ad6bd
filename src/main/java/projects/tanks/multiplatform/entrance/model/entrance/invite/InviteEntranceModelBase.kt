/*
 * Client side of the invite entrance model. The constructor creates the InviteEntranceModelServer
 * proxy, registers an InviteEntranceCC codec as this model's constructor data and prepares a
 * String codec. Incoming calls arrive in invoke, which matches methodId against three ids and
 * forwards each match to an abstract handler that a subclass must implement.
 */
package projects.tanks.multiplatform.entrance.model.entrance.invite

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("NonAsciiCharacters", "PrivatePropertyName", "ConvertSecondaryConstructorToPrimary")
abstract class InviteEntranceModelBase : Model<InviteEntranceCC> {
    lateinit var server: InviteEntranceModelServer
        protected set
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    override var id: Long = 0
    private var modelId: Long = 9117714962311439886
    val _inviteAlreadyActivatedId: Long = 3119382294408125449
    val _inviteFreeId: Long = 4369879803010801180
    val _inviteNotFoundId: Long = 7777574822513948703
    private lateinit var _inviteAlreadyActivated_uidCodec: ICodec

    constructor() {
        initCodecs()
        id = modelId
    }

    @Suppress("MemberVisibilityCanBePrivate")
    protected fun initCodecs() {
        server = InviteEntranceModelServer(this)
        // The codec is registered under modelId rather than id, because id stays 0 until the
        // constructor assigns it after initCodecs returns.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(
                InviteEntranceCC::class, false)))
        _inviteAlreadyActivated_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A methodId that matches none of the three ids falls through every check and is ignored.
        if (methodId == _inviteAlreadyActivatedId) {
            // Only this call carries a payload. Its uid string is decoded from the buffer before
            // the handler runs. The other two calls read nothing.
            inviteAlreadyActivated(_inviteAlreadyActivated_uidCodec.decode(protocolBuffer) as String)
            return
        }
        if (methodId == _inviteFreeId) {
            inviteFree()
            return
        }
        if (methodId == _inviteNotFoundId) {
            inviteNotFound()
            return
        }
    }

    abstract fun inviteAlreadyActivated(uid: String)
    abstract fun inviteFree()
    abstract fun inviteNotFound()
}
