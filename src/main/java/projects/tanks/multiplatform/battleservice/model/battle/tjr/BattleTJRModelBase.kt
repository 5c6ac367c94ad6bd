/*
 * Abstract base for a battle model whose construction builds its BattleTJRModelServer and assigns
 * a fixed model id, while invoke accepts any method id and buffer and reads neither.
 */
package projects.tanks.multiplatform.battleservice.model.battle.tjr

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class BattleTJRModelBase : Model<Unit>() {
    protected lateinit var server: BattleTJRModelServer

    private val protocol : IProtocol by ServiceDelegate()
    private val modelRegistry : ModelRegistry by ServiceDelegate()

    /**
     * Declared above the init block so its initializer runs first; placed below init, id would
     * receive 0.
     */
    private var modelId = 7735533627899934139L

    init {
        initCodecs()
        this.id = modelId
    }

    protected fun initCodecs() {
        server = BattleTJRModelServer(this)

    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }


}
