/*
 * Abstract battle model base that wires a server companion to itself during construction and
 * reports a fixed constant as its id; invoke receives method ids and buffers but leaves them
 * unread.
 */
package projects.tanks.multiplatform.battleservice.model.battle.tdm

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class BattleTDMModelBase() : Model<Unit>() {
	protected lateinit var server: BattleTDMModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private var modelId: Long = 3504404725408555587L

	override var id: Long = 0

	/**
	 * initCodecs receives this during construction, so subclass fields are not yet set when the
	 * server is created.
	 */
	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = BattleTDMModelServer(this)
	}

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) { }
}
