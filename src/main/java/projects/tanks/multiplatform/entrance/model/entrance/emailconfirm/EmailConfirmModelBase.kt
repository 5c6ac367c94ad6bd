/*
 * Handles server-to-client calls for email confirmation. When invoke gets the id of
 * confirmEmailStatus, it decodes a ConfirmEmailStatus from the buffer and passes it to the
 * abstract confirmEmailStatus method, which a subclass implements. The init block creates the
 * server proxy and the enum codec before it sets id, and any other method id is ignored.
 */
package projects.tanks.multiplatform.entrance.model.entrance.emailconfirm

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import kotlin.reflect.KClass

/*
 * Предназначена для выполнения операций, связанных с подтверждением Email адреса.
 */
abstract class EmailConfirmModelBase : Model<Unit>() {
    /**
     * Set in initCodecs; subclasses send confirmation requests to the server through it.
     */
    protected lateinit var server: EmailConfirmModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId: Long = 1223644484523767160L
    private lateinit var _confirmEmailStatus_statusCodec: ICodec
    //МЕТОДЫ, ВЫЗЫВАЕМЫЕ СЕРВЕРОМ
    abstract fun confirmEmailStatus(status: ConfirmEmailStatus)

    override var id: Long = 0L

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = EmailConfirmModelServer(this)
        // The cast widens the enum class to KClass<Enum<*>> so that EnumCodecInfo accepts it.
        _confirmEmailStatus_statusCodec = protocol.getCodec(EnumCodecInfo(ConfirmEmailStatus::class as KClass<Enum<*>>, false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _confirmEmailStatusId) {
            val o = _confirmEmailStatus_statusCodec.decode(protocolBuffer)
            // The cast succeeds because the codec was built for ConfirmEmailStatus.
            confirmEmailStatus(o as ConfirmEmailStatus)
            return
        }
    }

    /**
     * Set after the init block, in declaration order; only invoke reads it.
     */
    val _confirmEmailStatusId: Long = 7275218816784644373UL.toLong()
}
