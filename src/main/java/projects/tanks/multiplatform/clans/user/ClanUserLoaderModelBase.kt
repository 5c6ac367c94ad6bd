/*
 * Base for a model with no constructor data (Unit). Building it creates a
 * ClanUserLoaderModelServer for outgoing calls. invoke turns its one known method id into a call
 * to the abstract showWindow, and other ids do nothing.
 */
package projects.tanks.multiplatform.clans.user

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class ClanUserLoaderModelBase: Model<Unit>() {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

	private var modelId: Long = 6101288557408637643L
	override var id: Long = modelId

	protected lateinit var server: ClanUserLoaderModelServer

	init {
		initCodecs()
	}

	private val _showWindowId: Long = 2197458145772399319L

	fun get_showWindowId(): Long
		= _showWindowId

	/**
	 * Registers no constructor codec, unlike the clan-creation base.
	 */
	protected fun initCodecs() {
		server = ClanUserLoaderModelServer(this)
	}

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_showWindowId -> showWindow()
		}
	}

	abstract fun showWindow()

}
