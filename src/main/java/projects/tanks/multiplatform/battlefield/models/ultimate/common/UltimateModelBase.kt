/*
 * Client side of the ultimate model. Construction builds its UltimateModelServer and registers the
 * UltimateCC codec under the model's fixed id. invoke then turns each incoming method id into a
 * call on one of six abstract handlers that subclasses implement, and two of those handlers get
 * arguments read from the buffer. Subclasses send the activation request through server.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.common

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class UltimateModelBase: Model<UltimateCC>() {

    protected lateinit var server: UltimateModelServer

	private val protocol: IProtocol by ServiceDelegate<IProtocol>()
	private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()

	private var modelId = 6455142242556985012L

    val _resetChargeId = 1626582508993174306L

    val _showUltimateChargedId = 1518320782248281377L

    val _ultimateRejectedId = 5974420571648764656L

    val _ultimateUsedId = 4834181928072657585L

    val _updateChargeId = 4831333077268992386L

    val _updateChargeAndRateId = 7078025623569631495L

	override var id: Long = 0

    /**
     * initCodecs runs before id is assigned, so id is still 0 while the server is built; protocol,
     * modelRegistry and modelId are declared above this block and are already set.
     */
    init {
        initCodecs()
        id = modelId
    }

	protected fun initCodecs() {
        server = UltimateModelServer(this)
	
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UltimateCC::class, false)))
	}

	/**
	 * An id that matches none of the constants is ignored, and nothing is read from the buffer.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		var value = methodId
		if (value == _resetChargeId) {
			resetCharge()
		}
		else if (value == _showUltimateChargedId) {
			showUltimateCharged()
		}
		else if (value == _ultimateRejectedId) {
			ultimateRejected()
		}
		else if (value == _ultimateUsedId) {
			ultimateUsed()
		}
		else if (value == _updateChargeId) {
			updateCharge(protocolBuffer.buffer.readInt())
		}
		else if (value == _updateChargeAndRateId) {
			// The int is read before the float, so the sender must write them in that order.
			updateChargeAndRate(protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readFloat())
		}
	}

    abstract fun resetCharge()

    abstract fun showUltimateCharged()

    abstract fun ultimateRejected()

    abstract fun ultimateUsed()

    abstract fun updateCharge(chargeInPercent: Int)

    abstract fun updateChargeAndRate(chargeInPercent: Int, chargePercentPerSecond: Float)

}
