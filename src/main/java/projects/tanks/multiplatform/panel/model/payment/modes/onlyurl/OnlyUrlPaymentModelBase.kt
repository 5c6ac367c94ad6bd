/*
 * Receives a payment URL from the server and passes it to a subclass. Construction calls
 * initCodecs, which creates the outbound sender and looks up the decoder for the incoming URL.
 * invoke then matches the method id, decodes one PaymentRequestUrl from the buffer and calls
 * receiveUrl with it.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.onlyurl

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

abstract class OnlyUrlPaymentModelBase : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()

    override var id: Long = 4165038254183547572

    init {
        initCodecs()
    }

    protected lateinit var server : OnlyUrlPaymentModelServer

    protected fun initCodecs() {
        server = OnlyUrlPaymentModelServer(this)
        _receiveUrl_urlCodec = protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, false))
    }

    val _receiveUrlId: Long = 3001767731778492629

    /**
     * This codec is assigned only in initCodecs, which the init block runs during construction, so
     * it is already set before any invoke can decode with it.
     */
    private lateinit var _receiveUrl_urlCodec: ICodec

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
            _receiveUrlId -> receiveUrl(_receiveUrl_urlCodec.decode(protocolBuffer) as PaymentRequestUrl)
    
        }
    }

    abstract fun receiveUrl(url: PaymentRequestUrl)

}
