/*
 * Client side of the uid check model. Construction sets the model id, creates the server proxy,
 * registers the UidCheckCC constructor codec and fetches the ValidationStatus enum codec. Incoming
 * calls go through invoke, which decodes the status and passes it to the abstract validateResult
 * that subclasses implement.
 */
package projects.tanks.multiplatform.tanksservices.model.uidcheck

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import platform.multiplatform.models.commons.types.ValidationStatus

/*AUTO_GENERATED_FILE*/
//MODEL_BASE_CLIENT_CODE_START
abstract class UidCheckModelBase: Model<UidCheckCC>() {
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private val modelId: Long = 6627517808336136295
    init { id = modelId }
    val _validateResultId: Long = 1361803917390532801

    private lateinit var _validateResult_statusCodec: ICodec
    lateinit var server: UidCheckModelServer
        protected set

    /**
     * Initializers and init blocks run top to bottom, so modelId and id are already set when
     * initCodecs runs.
     */
    init { initCodecs() }

    protected fun initCodecs() {
        server = UidCheckModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UidCheckCC::class, false)))
        _validateResult_statusCodec = protocol.getCodec(EnumCodecInfo(ValidationStatus::class, false))
    }

    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id is ignored, and the buffer is left unread.
        if (methodId == _validateResultId) {
            validateResult(_validateResult_statusCodec.decode(protocolBuffer) as ValidationStatus)
        }
    }

//CLIENT_BASE_CODE_END

    abstract fun validateResult(status: ValidationStatus)

}
