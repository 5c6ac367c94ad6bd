/*
 * Routes incoming server calls for the composite partner model to abstract handlers that a
 * subclass implements. At construction, initCodecs creates the outgoing server proxy, registers
 * the CompositePartnerCC codec as this model's constructor codec and fetches the game-object
 * codec. invoke then compares each incoming method id with the fixed constants. For
 * setPartnerObject it decodes an IGameObject from the buffer before calling the handler.
 */
package projects.tanks.multiplatform.entrance.model.entrance.partners

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CompositePartnerModelBase() : Model<CompositePartnerCC>(){
    lateinit private var _setPartnerObject_partnerObjectCodec: ICodec
    protected lateinit var server: CompositePartnerModelServer
    private val protocol : IProtocol by ServiceDelegate ()
    private val modelRegistry : ModelRegistry by ServiceDelegate ()
    private var modelId : Long = 513176302374590130L

    val _linkAlreadyExistsId = 5633963799060031149L
    val _loginFailedId = 8163438958342957025L
    val _setPartnerObjectId = 8258419313269914260L
    val _showTutorialId = 5360154047954216322L
    val _startPartnerRegistrationId = 2351885759278528358L
    val _wrongPasswordId = 3548591940929833025L


    /**
     * initCodecs reads the protocol and model registry services here, so both are needed when a
     * subclass is constructed, before any invoke call.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = CompositePartnerModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(CompositePartnerCC::class, false)))
        _setPartnerObject_partnerObjectCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    /**
     * An unmatched method id does nothing and leaves the buffer unread, and only setPartnerObject
     * consumes bytes from it.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _linkAlreadyExistsId) {
            linkAlreadyExists()
        } else if (methodId == _loginFailedId) {
            loginFailed()
        } else if (methodId == _setPartnerObjectId) {
            setPartnerObject(_setPartnerObject_partnerObjectCodec.decode(protocolBuffer) as IGameObject)
        } else if (methodId == _showTutorialId) {
            showTutorial()
        } else if (methodId == _startPartnerRegistrationId) {
            startPartnerRegistration()
        } else if (methodId == _wrongPasswordId) {
            wrongPassword()
        }
    }

    abstract fun linkAlreadyExists ()

    abstract fun loginFailed ()

    abstract fun setPartnerObject (partnerObject: IGameObject)

    abstract fun showTutorial ()

    abstract fun startPartnerRegistration ()

    abstract fun wrongPassword ()

}
