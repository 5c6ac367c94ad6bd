/*
 * Decodes the setSpecification call and passes it to the subclass. The constructor's initCodecs
 * creates the server proxy, registers the SpeedCharacteristicsCC constructor codec under modelId
 * and fetches the Boolean codec. All of this happens before the model id is assigned.
 */
package projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SpeedCharacteristicsModelBase: Model<SpeedCharacteristicsCC> {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private lateinit var _setSpecification_immediatelyCodec:ICodec
    protected lateinit var server: SpeedCharacteristicsModelServer

	private var modelId: Long = 7163171834328288344L
	val _setSpecificationId: Long = 9148695708149003246L

	constructor(): super() {
		initCodecs()
		this.id = modelId
	}

	/**
	 * Any other method id matches no branch and is ignored without consuming the buffer.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_setSpecificationId -> {
				// Four floats and one short are read raw from the underlying buffer in this fixed
				// order, and then the flag is read through its codec. Reordering these reads would
				// misassign every later value.
				val maxSpeed = protocolBuffer.buffer.readFloat()
				val maxTurnSpeed = protocolBuffer.buffer.readFloat()
				val maxTurretRotationSpeed = protocolBuffer.buffer.readFloat()
				val acceleration = protocolBuffer.buffer.readFloat()
				val specificationId = protocolBuffer.buffer.readShort()
				val immediately = _setSpecification_immediatelyCodec.decode(protocolBuffer) as Boolean
				setSpecification(maxSpeed, maxTurnSpeed, maxTurretRotationSpeed, acceleration, specificationId, immediately)
			}
		}
	}

	protected fun initCodecs() {
		server = SpeedCharacteristicsModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SpeedCharacteristicsCC::class, false)))
		_setSpecification_immediatelyCodec= protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	/**
	 * The call carries four limits and an id, fewer values than SpeedCharacteristicsCC holds.
	 */
	abstract fun setSpecification( maxSpeed: Float,  maxTurnSpeed: Float,  maxTurretRotationSpeed: Float,  acceleration: Float,  specificationId: Short,  immediately: Boolean)
}
