/*
 * Receives one server command carrying a transaction id string and passes it to the abstract
 * receivePaymentTransaction, while also holding a sender for server commands. Construction runs
 * initCodecs, which builds that sender and fetches a non-nullable String codec from the protocol
 * service, then assigns the model id. Later, invoke matches each incoming method id against the
 * stored command id and decodes the argument with that codec.
 */
package projects.tanks.multiplatform.partners.impl.rambler.payment

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RamblerPaymentModelBase : Model<Unit>(){

    private var modelId: Long = 3107606450047808838L


    /** Server command codecs **/

    protected lateinit var server: RamblerPaymentModelServer

    protected fun initCodecs() {

        server = RamblerPaymentModelServer(this)

        _receivePaymentTransaction_transactionIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }


    /** Implementation **/

    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            // Ids other than this one fall through the when, which has no else branch, and are
            // ignored.
            _receivePaymentTransactionId -> {

                receivePaymentTransaction(
                    transactionId = _receivePaymentTransaction_transactionIdCodec.decode(protocolBuffer) as String
                )
            }
        }

    }



    /** Client command prototypes **/

    abstract fun receivePaymentTransaction(transactionId: String)

    /** Client command IDs and codecs **/

    private lateinit var _receivePaymentTransaction_transactionIdCodec: ICodec

    val _receivePaymentTransactionId: Long = 203810578658438540L


    init {
        initCodecs()
        id = modelId
    }

}
