/*
 * Base for the client side of the user country model. On construction it creates its server proxy
 * and registers the codec for UserCountryCC under its model id. It then routes incoming method
 * calls by id to abstract handlers that a subclass implements.
 */
package projects.tanks.multiplatform.panel.model.usercountry

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class UserCountryModelBase : Model<UserCountryCC> {
    private val protocol by ServiceDelegate<IProtocol>()
    private val modelRegistry by ServiceDelegate<ModelRegistry>()

    private lateinit var _requestUserCountry_defaultCountryCodeCodec: ICodec

    lateinit var server: UserCountryModelServer
        protected set

    private var modelId: Long = 2080556892932195426L

    val _requestUserCountryId: Long = 6980490784847947699L
    val _showPaymentWindowId: Long = 1855922599480816194L


    /**
     * initCodecs runs before id is set, but it reads the modelId field directly, and the property
     * initializer has already filled that field.
     */
    constructor() {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = UserCountryModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(UserCountryCC::class, false))
        )
        _requestUserCountry_defaultCountryCodeCodec =
            protocol.getCodec(TypeCodecInfo(String::class, true))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _requestUserCountryId) {
            // The codec is built with the true flag and the result is cast to String?, so a null
            // default country code reaches requestUserCountry as null.
            val defaultCountryCodeData = _requestUserCountry_defaultCountryCodeCodec.decode(protocolBuffer) as String?
            requestUserCountry(defaultCountryCodeData)
            return
        }
        // An id that matches neither method falls through and is ignored without error.
        if (methodId == _showPaymentWindowId) {
            showPaymentWindow()
            return
        }
    }

    /**
     * Запрашивает страну пользователя.
     */
    abstract fun requestUserCountry(defaultCountryCode: String?)

    /**
     * Показывает панель платежей.
     */
    abstract fun showPaymentWindow()
}
