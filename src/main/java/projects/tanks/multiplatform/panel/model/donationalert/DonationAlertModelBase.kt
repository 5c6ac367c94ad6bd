/*
 * Receives five server-sent commands about a donation alert and the state of an email address.
 * Construction creates the server sender, registers the DonationAlertCC constructor codec, and
 * looks up one codec per method parameter. invoke then matches the incoming method id, decodes the
 * payload with that method's codec, casts it, and calls the matching abstract handler. Subclasses
 * supply all five handlers. Every codec field must be set by initCodecs before invoke runs.
 */
package projects.tanks.multiplatform.panel.model.donationalert

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.donationalert.types.DonationData

/**
 * Client-side Base
 *
 * Accept methods:
 * - showDonationAlert
 * - showDonationAlertWithEmailBlock
 * - showEmailIsBusy
 * - showEmailIsForbidden
 * - showEmailIsFree
 */
abstract class DonationAlertModelBase() : Model<DonationAlertCC>() {
	/**
	 * Other classes can read this, but only this class and its subclasses can assign it.
	 * initCodecs assigns it during construction.
	 */
	lateinit var server: DonationAlertModelServer
		protected set


	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)


	private var modelId: Long = 3395764563215792356L


	//region Accept methods
	val _showDonationAlertId: Long = 7555838499720932524L
	/**
	 * Each method parameter has its own codec field, even where types repeat. Two fields hold
	 * DonationData codecs and three hold String codecs.
	 */
	private lateinit var _showDonationAlert_dataCodec: ICodec

	val _showDonationAlertWithEmailBlockId: Long = 1153688745215560661L
	private lateinit var _showDonationAlertWithEmailBlock_dataCodec: ICodec

	val _showEmailIsBusyId: Long = 5943456002943068649L
	private lateinit var _showEmailIsBusy_emailCodec: ICodec

	val _showEmailIsForbiddenId: Long = 6826457443736700407L
	private lateinit var _showEmailIsForbidden_emailCodec: ICodec

	val _showEmailIsFreeId: Long = 5943456002943184476L
	private lateinit var _showEmailIsFree_emailCodec: ICodec

	//endregion

	init {
		// This runs after modelId and the delegates are initialized, because of declaration order.
		// The codec fields are lateinit, so they need no earlier value.
		initCodecs()
	}

	override var id: Long = modelId

	protected fun initCodecs() {
        server = DonationAlertModelServer(this)
		
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DonationAlertCC::class, false)))

		// Both donation methods request a codec for the same DonationData type, and the three
		// email methods do the same with String.
		_showDonationAlert_dataCodec = protocol.getCodec(TypeCodecInfo(DonationData::class, false))

		_showDonationAlertWithEmailBlock_dataCodec = protocol.getCodec(TypeCodecInfo(DonationData::class, false))

		_showEmailIsBusy_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

		_showEmailIsForbidden_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

		_showEmailIsFree_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

	}

	/**
	 * Each branch reads its payload from protocolBuffer and casts it to the handler's parameter
	 * type. A decoded value of another type would throw ClassCastException. Unlisted ids do
	 * nothing.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
            _showDonationAlertId -> showDonationAlert(_showDonationAlert_dataCodec.decode(protocolBuffer) as DonationData)
            _showDonationAlertWithEmailBlockId -> showDonationAlertWithEmailBlock(_showDonationAlertWithEmailBlock_dataCodec.decode(protocolBuffer) as DonationData)
            _showEmailIsBusyId -> showEmailIsBusy(_showEmailIsBusy_emailCodec.decode(protocolBuffer) as String)
            _showEmailIsForbiddenId -> showEmailIsForbidden(_showEmailIsForbidden_emailCodec.decode(protocolBuffer) as String)
            _showEmailIsFreeId -> showEmailIsFree(_showEmailIsFree_emailCodec.decode(protocolBuffer) as String)
		}
	}


	//region Receive methods
	abstract fun showDonationAlert(data: DonationData)

	/**
	 * Gets the same DonationData payload type as showDonationAlert, decoded with its own codec
	 * field.
	 */
	abstract fun showDonationAlertWithEmailBlock(data: DonationData)

	/**
	 * showEmailIsBusy, showEmailIsForbidden and showEmailIsFree each receive only the email string
	 * as decoded. No other status data comes with it.
	 */
	abstract fun showEmailIsBusy(email: String)

	abstract fun showEmailIsForbidden(email: String)

	abstract fun showEmailIsFree(email: String)
	//endregion
}
