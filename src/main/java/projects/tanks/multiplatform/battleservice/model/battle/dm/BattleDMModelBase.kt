/*
 * Abstract battle model base that, when constructed, creates its server companion bound to itself
 * and sets its id from a fixed constant; invoke accepts incoming method calls without acting on
 * them.
 */
package projects.tanks.multiplatform.battleservice.model.battle.dm

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class BattleDMModelBase() : Model<Unit>() {
	protected lateinit var server: BattleDMModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private var modelId: Long = 3262996856113624369L

	override var id: Long = 0

	/**
	 * initCodecs runs first, handing this to the server before any subclass constructor has run.
	 */
	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = BattleDMModelServer(this)
	}

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) { }
}
