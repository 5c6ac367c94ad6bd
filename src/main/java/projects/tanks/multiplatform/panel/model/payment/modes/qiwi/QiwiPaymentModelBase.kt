/*
 * A client-side model that turns incoming server calls for this payment mode into subclass
 * callbacks. At construction it creates the outgoing QiwiPaymentModelServer. It also registers the
 * QiwiPaymentCC codec under modelId and prepares a PaymentRequestUrl codec. invoke then routes
 * each method id to error or receiveUrl, and subclasses supply both handlers.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.qiwi

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

abstract class QiwiPaymentModelBase : Model<QiwiPaymentCC>() {
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private var modelId : Long = 5987813493265221974
    private val _errorId : Long = 652577138744854249
    private val _receiveUrlId : Long = 3826037929347450037


    lateinit protected var server: QiwiPaymentModelServer
    private lateinit var _receiveUrl_urlCodec: ICodec

    protected fun initCodecs() {
        server = QiwiPaymentModelServer(this)

        // With this registration, the constructor data for this model id is decoded as
        // QiwiPaymentCC.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(QiwiPaymentCC::class, false)))
        
        _receiveUrl_urlCodec = protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class,false))
    }

    init {
        // Инициализируем кодеки
        initCodecs()
        // initCodecs reads modelId directly rather than id, so assigning id afterwards does not
        // change which id the codec is registered under.
        id = modelId
        
    }

    /**
     * Only receiveUrl reads the buffer, decoding one PaymentRequestUrl. error takes no arguments,
     * and any other method id is ignored without reading.
     */
    override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
        when (methodId) {
        
            _errorId -> {
                error()
            }
        
            _receiveUrlId -> {
                val url = _receiveUrl_urlCodec.decode(protocolBuffer) as PaymentRequestUrl
                receiveUrl(url)
            }
        
            else -> {}
        }
    }
    

    fun get_errorId(): Long {
        return _errorId
    }

    fun get_receiveUrlId(): Long {
        return _receiveUrlId
    }

    abstract fun error()

    abstract fun receiveUrl(url: PaymentRequestUrl)

}
