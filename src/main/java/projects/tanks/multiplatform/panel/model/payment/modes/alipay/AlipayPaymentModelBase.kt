/*
 * Receives the payment-URL callback for the Alipay mode. invoke compares the incoming method id
 * with _receiveUrlId, decodes a PaymentRequestUrl with the codec that initCodecs prepared, and
 * passes it to the subclass's receiveUrl. The init block calls initCodecs during construction.
 * That call also creates the AlipayPaymentModelServer that subclasses use to send requests back.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.alipay

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.ICodecInfo
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

abstract class AlipayPaymentModelBase() : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    protected fun initCodecs() {
        server = AlipayPaymentModelServer(this)
        val __receiveUrlUrlCodecInfo: ICodecInfo = TypeCodecInfo(PaymentRequestUrl::class, false)
        this._receiveUrl_urlCodec = protocol.getCodec(__receiveUrlUrlCodecInfo)
    }

    private lateinit var _receiveUrl_urlCodec: ICodec

    protected lateinit var server: AlipayPaymentModelServer

    /**
     * If the method id is not _receiveUrlId, the call falls through without reading the buffer, so
     * it is ignored.
     */
    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _receiveUrlId) {
            val _receiveUrlCodec: ICodec = this._receiveUrl_urlCodec
            val url: PaymentRequestUrl = _receiveUrlCodec.decode(protocolBuffer) as PaymentRequestUrl
            receiveUrl(url)
            return
        }
    }

    public abstract fun receiveUrl(url: PaymentRequestUrl): Unit

    private var modelId: Long = 3887300142182314710L

    val _receiveUrlId: Long = 8670485658284683723L

    /**
     * Kotlin runs initializers in declaration order, so this runs after the protocol delegate and
     * both id fields are set. If this block moved above the delegate declarations, initCodecs
     * would read a delegate that is not set yet.
     */
    init {
        initCodecs()
    }

    public override var id: Long = modelId
}
