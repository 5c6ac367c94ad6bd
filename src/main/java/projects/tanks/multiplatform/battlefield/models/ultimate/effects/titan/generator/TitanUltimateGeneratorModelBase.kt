/*
 * Dispatches incoming calls for a model with two operations: invoke matches the method id against
 * two fixed constants, decodes each argument from the passed buffer with a codec prepared in
 * initCodecs, and hands the values to coverTank or uncoverTank, which a subclass implements. The
 * init block prepares those codecs, creates the server wrapper, registers the
 * TitanUltimateGeneratorCC constructor codec under modelId, and only then copies modelId into id.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TitanUltimateGeneratorModelBase : Model<TitanUltimateGeneratorCC>() {
	private val protocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry by ServiceDelegate(ModelRegistry::class)
	private var modelId: Long = 8738779591519195597L

	val _coverTankId = 3259573107349950777L

	val _uncoverTankId = 3482025423529525056L

	override var id: Long = 0

	private lateinit var _coverTank_tankIdCodec: ICodec

	private lateinit var _uncoverTank_isStillCoveredCodec: ICodec

	private lateinit var _uncoverTank_tankIdCodec: ICodec

	protected lateinit var server: TitanUltimateGeneratorModelServer

	/**
	 * This must run before any call to invoke, because the server and codec fields are lateinit
	 * and are assigned only here; invoke would throw if it reached them first.
	 */
	protected fun initCodecs() {
		server = TitanUltimateGeneratorModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TitanUltimateGeneratorCC::class, false)))
		_coverTank_tankIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_uncoverTank_tankIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_uncoverTank_isStillCoveredCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// A method id that matches neither constant does nothing, and its arguments are left
		// unread in the buffer.
		when (methodId) {
			_coverTankId -> {
				val tankId = _coverTank_tankIdCodec.decode(protocolBuffer) as Long
				coverTank(tankId)
			}

			_uncoverTankId -> {
				val tankId = _uncoverTank_tankIdCodec.decode(protocolBuffer) as Long
				// The tank id is read before the flag because the buffer is decoded in order, so
				// swapping these two reads would misparse the arguments.
				val isStillCovered = _uncoverTank_isStillCoveredCodec.decode(protocolBuffer) as Boolean
				uncoverTank(tankId, isStillCovered)
			}
		}
	}

	init {
		initCodecs()
		id = modelId
	}

	abstract fun coverTank(tankId: Long)

	abstract fun uncoverTank(tankId: Long, isStillCovered: Boolean)
}
