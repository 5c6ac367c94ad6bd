/*
 * Routes incoming calls for one model to four abstract handlers that subclasses implement.
 * Construction runs initCodecs, which creates the server object, registers the HunterUltimateCC
 * codec as this model's constructor codec and prepares a list-of-Vector3 codec. invoke compares
 * the method id with four fixed ids, and only dispel reads arguments from the buffer before
 * calling its handler.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class HunterUltimateModelBase: Model<HunterUltimateCC>() {
	private val protocol: IProtocol  by ServiceDelegate(IProtocol::class)
	
	private val modelRegistry: ModelRegistry  by ServiceDelegate(ModelRegistry::class)
	
	private lateinit var _dispel_lightingPointsCodec: ICodec
	
	protected lateinit var server: HunterUltimateModelServer
	
	private var modelId: Long = 4406836274649365203L
	
	override var id: Long = 0L
	
	/**
	 * Codecs are set up during construction, so the dispel codec already exists before any call
	 * reaches invoke.
	 */
	init {
		initCodecs()
		id = modelId
	}
	
	protected fun initCodecs() {
		server = HunterUltimateModelServer(this)
		var codec: ICodec
		codec = protocol.getCodec(TypeCodecInfo(HunterUltimateCC::class, false))
		modelRegistry.registerModelConstructorCodec(modelId, codec)
		_dispel_lightingPointsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
	}
	
	
	val _cancelId: Long = 5434548773925962492L
	
	val _dispelId: Long = 5434548773962141259L
	
	val _startChargingId: Long = 8998590223518712271L
	
	val _stopChargingId: Long = 7445821415227381653L
	
	/**
	 * An id that matches none of the four constants falls through and is ignored, and the buffer
	 * is not read.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _cancelId) {
			cancel()
			return
		}
		if (methodId == _dispelId) {
			var lightingPoints: List<Vector3>
			// The cast to List<Vector3> is unchecked; the element type rests on the codec having
			// been built from Vector3 type info.
			lightingPoints = _dispel_lightingPointsCodec.decode(protocolBuffer) as List<Vector3>
			dispel(lightingPoints	)
			return
		}
		if (methodId == _startChargingId) {
			startCharging()
			return
		}
		if (methodId == _stopChargingId) {
			stopCharging()
			return
		}
		
	}
	
	abstract fun cancel()
	
	abstract fun dispel(lightingPoints: List<Vector3>)
	
	abstract fun startCharging()
	
	abstract fun stopCharging()
	
}
