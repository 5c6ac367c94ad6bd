/*
 * Follows the same dispatch pattern as the incoming-friends model but under its own model and
 * method ids. Construction creates a FriendsIncomingNotificatorModelServer and registers a
 * UserContainerCC constructor codec. The invoke method then maps two method ids to onAdding and
 * onRemoved, each receiving a Long user id read from the buffer.
 */
package projects.tanks.multiplatform.users.model.friends.incomingnotificator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.users.model.friends.container.UserContainerCC

public abstract class FriendsIncomingNotificatorModelBase : Model<UserContainerCC>() {
	/**
	 * Any caller can read this field to send remove requests, but only this class or its
	 * subclasses can replace it.
	 */
	lateinit var server: FriendsIncomingNotificatorModelServer
		protected set

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId: Long = 6165842138816273510

	public val _onAddingId: Long = 7420694962019911375

	public val _onRemovedId: Long = 8680614953227323122

	override var id: Long = 0

	init {
		initCodecs()
		this.id = modelId
	}

	protected fun initCodecs() {
		server = FriendsIncomingNotificatorModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserContainerCC::class, false)))
	}

	/**
	 * Unknown method ids fall through without reading the buffer.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when(methodId) {
			_onAddingId -> {
				onAdding(protocolBuffer.buffer.readLong())
			}
			_onRemovedId -> {
				onRemoved(protocolBuffer.buffer.readLong())
			}
		}
	}

	public abstract fun onAdding(userId: Long): Unit

	public abstract fun onRemoved(userId: Long): Unit
}
