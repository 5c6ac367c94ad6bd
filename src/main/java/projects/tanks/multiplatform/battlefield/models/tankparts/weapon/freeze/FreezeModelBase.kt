/*
 * Takes incoming calls for a model and hands them to subclass handlers. Construction creates a
 * FreezeModelServer for outgoing calls, registers a FreezeCC constructor codec under the model id
 * and prepares an IGameObject codec for each incoming method. invoke then matches the method id,
 * decodes the shooter and calls startFire or stopFire.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class FreezeModelBase : Model<FreezeCC>()  {
	private lateinit var _startFire_shooterCodec: ICodec
	private lateinit var _stopFire_shooterCodec: ICodec

	lateinit var server: FreezeModelServer
		protected set
	
	private val protocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

	/**
	 * This is declared above the init block, so it already has its value when initCodecs registers
	 * the codec and id is assigned. Below the init block, both would see zero.
	 */
	private var modelId = 9105939015977236209L
	val _startFireId = 6913197136739750316L
	val _stopFireId = 7958737744601211588L

	override var id: Long = 0L

	init {
			initCodecs()
			id = modelId
			}


	protected fun initCodecs() {
		server = FreezeModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(FreezeCC::class, false)))
		_startFire_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		_stopFire_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}


		/**
		 * Any method id other than these two is ignored, and the buffer is left unread.
		 */
		override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
			if (methodId == _startFireId) {
				val _startFire_shooter = _startFire_shooterCodec.decode(protocolBuffer) as IGameObject
				startFire(_startFire_shooter)
						return
					}
			if (methodId == _stopFireId) {
				val _stopFire_shooter = _stopFire_shooterCodec.decode(protocolBuffer) as IGameObject
				stopFire(_stopFire_shooter)
						return
					}
		}

	
	abstract fun startFire(shooter: IGameObject)
	abstract fun stopFire(shooter: IGameObject)
}
