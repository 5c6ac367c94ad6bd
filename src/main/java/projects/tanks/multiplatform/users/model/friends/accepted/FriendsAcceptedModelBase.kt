/*
 * Abstract client model for accepted friends. On construction it creates its server stub,
 * registers a UserContainerCC constructor codec under its model id and takes that id. It then
 * routes incoming method ids to the abstract onAdding or onRemoved handlers.
 */
package projects.tanks.multiplatform.users.model.friends.accepted

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.users.model.friends.container.UserContainerCC

abstract class FriendsAcceptedModelBase : Model<UserContainerCC>() {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	protected lateinit var server: FriendsAcceptedModelServer
	val _onAddingId: Long = 6299129055881302643L
	val _onRemovedId: Long = 7641184063359995954L
	private var modelId: Long = 7286757952195114814L

	protected fun initCodecs() {
		server = FriendsAcceptedModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserContainerCC::class, false)))
	}

	/**
	 * Each known method reads exactly one long from the buffer as the user id. Any other method id
	 * matches no branch and is ignored without reading.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_onAddingId -> onAdding(protocolBuffer.buffer.readLong())
			_onRemovedId -> onRemoved(protocolBuffer.buffer.readLong())
		}
	}

	abstract fun onAdding(userId: Long)
	abstract fun onRemoved(userId: Long)
	init {
		initCodecs()
		id = modelId
	}
}
