/*
 * Receives weekly container events from the server and hands them to subclasses. invoke matches
 * the method id, decodes the arguments from the buffer and calls openSuccessful or updateCount.
 * Outgoing calls go through the WeeklyContainerModelServer created in initCodecs, which also
 * prepares the rewards list codec.
 */
package projects.tanks.multiplatform.garage.models.item.container.weekly

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem

abstract class WeeklyContainerModelBase : Model<Unit>() {
	private lateinit var _openSuccessful_rewardsCodec: ICodec
	lateinit var server: WeeklyContainerModelServer
		protected set
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private var modelId = 3847274559202656925
	/**
	 * invoke compares incoming method ids against these two values, and any other id is ignored
	 * without reading the buffer.
	 */
	val _openSuccessfulId = 1781348408680879222
	val _updateCountId = 8496138192854210324

	/**
	 * Codecs and server are set up before the id is assigned, so both exist before any invoke
	 * call.
	 */
	init {
		initCodecs()
		this.id = modelId
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _openSuccessfulId) {
			// The list codec from initCodecs marks both the list and its elements as non-nullable.
			val rewards: List<ContainerGivenItem> = _openSuccessful_rewardsCodec.decode(protocolBuffer) as List<ContainerGivenItem>
			openSuccessful(rewards)
			return
		}
		if (methodId == _updateCountId) {
			// The count is read directly from the underlying buffer as a raw int, not through a
			// codec.
			val count: Int = protocolBuffer.buffer.readInt()
			updateCount(count)
			return
		}
	}

	abstract fun openSuccessful(rewards: List<ContainerGivenItem>)

	abstract fun updateCount(count: Int)

	protected fun initCodecs() {
		server = WeeklyContainerModelServer(this)
		_openSuccessful_rewardsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ContainerGivenItem::class, false), false))
	}
}
