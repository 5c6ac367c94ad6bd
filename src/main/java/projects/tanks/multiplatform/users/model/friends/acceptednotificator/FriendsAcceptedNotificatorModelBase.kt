/*
 * Abstract client model for accepted-friend notifications, built like the accepted-friends model.
 * Construction creates the server stub, registers a UserContainerCC constructor codec under
 * modelId and assigns that id. Incoming calls pass one long user id to onAdding or onRemoved.
 * Subclasses can only read server, not replace it.
 */
package projects.tanks.multiplatform.users.model.friends.acceptednotificator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.users.model.friends.container.UserContainerCC

abstract class FriendsAcceptedNotificatorModelBase : Model<UserContainerCC>() {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	lateinit var server: FriendsAcceptedNotificatorModelServer
		protected set
	val _onAddingId: Long = 874580289058840111L
	val _onRemovedId: Long = 8665244902239181714L
	private var modelId: Long = 433350986715773690L

	protected fun initCodecs() {
		server = FriendsAcceptedNotificatorModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserContainerCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_onAddingId -> onAdding(protocolBuffer.buffer.readLong())
			_onRemovedId -> onRemoved(protocolBuffer.buffer.readLong())
		}
	}

	abstract fun onAdding(userId: Long)
	abstract fun onRemoved(userId: Long)
	/**
	 * This block sits after the field declarations, so modelId already holds its value when
	 * initCodecs registers the codec and when it becomes this model's id.
	 */
	init {
		initCodecs()
		id = modelId
	}
}
