/*
 * Base of the client-side premium account alert model. At construction it builds the server proxy,
 * registers the codec for PremiumAccountAlertCC under the model's id, and prepares a Boolean
 * codec. Incoming calls arrive through invoke, which decodes the argument with that codec and
 * hands it to the abstract showWelcomeAlert for a subclass to act on.
 */
package projects.tanks.multiplatform.panel.model.premiumaccount.alert

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PremiumAccountAlertModelBase : Model<PremiumAccountAlertCC>() {

    val _showWelcomeAlertId: Long = 717922965139335112



    private lateinit var _showWelcomeAlert_wasShowAlertForFirstPurchasePremiumCodec: ICodec

    private var modelId: Long = 1233136515763279444
    private val modelRegistry : ModelRegistry by ServiceDelegate()
    private val protocol : IProtocol by ServiceDelegate()
    protected lateinit var server : PremiumAccountAlertModelServer



    protected fun initCodecs() {
        server = PremiumAccountAlertModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PremiumAccountAlertCC::class, false)))
        _showWelcomeAlert_wasShowAlertForFirstPurchasePremiumCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }


    override var id : Long = 0

    /**
     * Initializers run in declaration order, so modelId is already set when this block runs, and
     * id, declared above it, is not reset to 0 afterwards.
     */
    init {
        initCodecs()
        id = modelId
    }

    abstract fun showWelcomeAlert(wasShowAlertForFirstPurchasePremium : Boolean) : Unit


    /**
     * Method ids other than _showWelcomeAlertId are ignored without reading the buffer.
     */
    override fun invoke( methodId : Long, protocolBuffer : ProtocolBuffer): Unit {
        when (methodId) {
            _showWelcomeAlertId -> {
                val wasShowAlertForFirstPurchasePremium = _showWelcomeAlert_wasShowAlertForFirstPurchasePremiumCodec.decode(protocolBuffer) as Boolean
                showWelcomeAlert(wasShowAlertForFirstPurchasePremium)
            }
        }
    }
}
