/*
 * Decodes incoming-friend events for a game object and hands each one to a subclass. Construction
 * builds the server stub and registers a UserContainerCC constructor codec under modelId. After
 * that, invoke routes each method id to onAdding or onRemoved, passing one Long user id read from
 * the buffer.
 */
package projects.tanks.multiplatform.users.model.friends.incoming

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.users.model.friends.container.UserContainerCC

public abstract class FriendsIncomingModelBase : Model<UserContainerCC>() {
	protected lateinit var server: FriendsIncomingModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId: Long = 6666386288157781248

	public val _onAddingId: Long = 6157413826083170869

	public val _onRemovedId: Long = 6412387886607470668

	override var id: Long = 0

	/**
	 * This block runs after the property initializers above, so modelId is already set when
	 * initCodecs registers the codec. The id field starts at 0 and is overwritten here.
	 */
	init {
		initCodecs()
		this.id = modelId
	}

	protected fun initCodecs() {
		server = FriendsIncomingModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserContainerCC::class, false)))
	}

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
