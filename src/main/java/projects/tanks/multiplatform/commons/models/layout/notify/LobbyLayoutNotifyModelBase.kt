/*
 * Receives lobby layout notifications for a client model. invoke matches the incoming method id
 * against three fixed ids. For a matching id it decodes any LayoutState arguments from the buffer,
 * using codecs created in initCodecs, and passes them to the abstract handlers that a subclass
 * implements. Construction runs initCodecs, which also builds the server helper, and then sets the
 * model id.
 */
package projects.tanks.multiplatform.commons.models.layout.notify

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

import projects.tanks.multiplatform.commons.models.layout.LayoutState

abstract class LobbyLayoutNotifyModelBase : Model<Unit>() {
		protected lateinit var server:LobbyLayoutNotifyModelServer
		private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)
		private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
		private var modelId:Long = 6363628754704336051L
		val _beginLayoutSwitchId:Long = 7772769798498565531L
		val _cancelPredictedLayoutSwitchId:Long = 2265286421664457062L
		val _endLayoutSwitchId:Long = 9114987333090113769L
		override var id:Long = 0L

		private lateinit var _beginLayoutSwitch_stateCodec:ICodec

		private lateinit var _endLayoutSwitch_originCodec:ICodec

		private lateinit var _endLayoutSwitch_stateCodec:ICodec
				
		init {
		initCodecs() 
		id = modelId
		}

		/**
		 * Each LayoutState argument gets its own codec instance, even though all three are built
		 * from the same EnumCodecInfo.
		 */
		protected fun initCodecs() {
			server = LobbyLayoutNotifyModelServer(this)

			_beginLayoutSwitch_stateCodec = protocol.getCodec(EnumCodecInfo(LayoutState::class, false))

			_endLayoutSwitch_originCodec = protocol.getCodec(EnumCodecInfo(LayoutState::class, false))

			_endLayoutSwitch_stateCodec = protocol.getCodec(EnumCodecInfo(LayoutState::class, false))
	}

		/**
		 * An id outside the three listed falls through the when with no effect, and nothing is
		 * read from the buffer.
		 */
		override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
			when (methodId) {
			_beginLayoutSwitchId -> {
			val state = _beginLayoutSwitch_stateCodec.decode(protocolBuffer) as LayoutState
			beginLayoutSwitch(state)
			}
			_cancelPredictedLayoutSwitchId -> {
			cancelPredictedLayoutSwitch()
			}
			_endLayoutSwitchId -> {
			// origin is read before state from the same buffer, so the sender must write them in
			// that order.
			val origin = _endLayoutSwitch_originCodec.decode(protocolBuffer) as LayoutState
			val state = _endLayoutSwitch_stateCodec.decode(protocolBuffer) as LayoutState
			endLayoutSwitch(origin, state)
			}
			}
			}
		abstract fun beginLayoutSwitch(state:LayoutState)
		abstract fun cancelPredictedLayoutSwitch()
		abstract fun endLayoutSwitch(origin:LayoutState, state:LayoutState)
	}
