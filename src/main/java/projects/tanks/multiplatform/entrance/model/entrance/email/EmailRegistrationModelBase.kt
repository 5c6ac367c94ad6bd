package projects.tanks.multiplatform.entrance.model.entrance.email

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Uses Unit as its context, so unlike the halt model it registers no constructor codec.
 */
abstract class EmailRegistrationModelBase : Model<Unit>() {

    /** Adapter to server. */
    protected lateinit var server: EmailRegistrationModelServer

    /** Protocol. Used for registration in protocol of codecs for context variables. */
    private val protocol: IProtocol by ServiceDelegate()

    /** Models registry. Used for registration of model constructor codec. */
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    /** Typical id of current model. */
    private val modelId: Long = 2899012334549785581L

    /** This model supports following commands. */

    /** emailDomainIsForbidden() command id. */
    val _emailDomainIsForbiddenId = 4435409247351191753L

    /** emailIsBusy() command id. */
    val _emailIsBusyId = 3086716454112291095L

    /** emailIsFree() command id. */
    val _emailIsFreeId = 3086716454112406922L

    /** emailIsInvalid() command id. */
    val _emailIsInvalidId = 649322976836510183L

    /** emailWithPasswordSuccessfullySent() command id. */
    val _emailWithPasswordSuccessfullySentId = 358567823731064492L

    /** Id of current model. */
    override var id: Long = modelId

    init {
        initCodecs()
        this.id = modelId
    }

    /**
     * Registration codecs for certain invocations of current model.
     */
    protected fun initCodecs() {
        // This is the only assignment of the lateinit server, made during base construction.
        server = EmailRegistrationModelServer(this)
    }

    ////////////////////////
    // Methods that are invoked when an event is came to client from server for given model

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Exactly one handler runs for a known id. An unknown id is ignored. None of these
        // commands carry parameters, so the buffer is never read.
        if (methodId == _emailDomainIsForbiddenId) {
            emailDomainIsForbidden()
        }
        else
        if (methodId == _emailIsBusyId) {
            emailIsBusy()
        }
        else
        if (methodId == _emailIsFreeId) {
            emailIsFree()
        }
        else
        if (methodId == _emailIsInvalidId) {
            emailIsInvalid()
        }
        else
        if (methodId == _emailWithPasswordSuccessfullySentId) {
            emailWithPasswordSuccessfullySent()
        }
    }

    /** Email domain is forbidden */
    abstract fun emailDomainIsForbidden()

    /** Email is already used */
    abstract fun emailIsBusy()

    /** Email is free */
    abstract fun emailIsFree()

    /** Invalid email */
    abstract fun emailIsInvalid()

    /** Email with password successful sent to user */
    abstract fun emailWithPasswordSuccessfullySent()

}
