/*
 * Receives three failure notifications about entering a battle, none with arguments, and sends
 * each to an abstract handler. The model has no constructor data (Unit). Because of that,
 * initCodecs registers nothing and only creates the BattleEntranceModelServer proxy that sends the
 * fight and spectator requests. invoke never reads the buffer.
 */
package projects.tanks.multiplatform.battleselect.model.battle.entrance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class BattleEntranceModelBase : Model<Unit>() {
    /**
     * Кодеки для сериализации
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
        /**
         * информация о модели
         */
        private var modelId = 532750833650130316L

	/**
	 * идентификатор метода
	 */
	val _enterToBattleFailedId = 6130398608824800551L

	/**
	 * идентификатор метода
	 */
	val _equipmentNotMatchConstraintsId = 8466121840412813207L

	/**
	 * идентификатор метода
	 */
	val _fightFailedServerIsHaltingId = 6292253993629897880L


    /**
     * Инициализация модели
     */
    init {
        // server is lateinit and has no initializer, so the value set here is kept and is ready
        // before any subclass code runs.
        initCodecs()
        id = modelId
    }

    /**
     * Обработчик команд
     * @param methodId идентификатор
     * @param protocolBuffer принятые данные
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // An unknown id matches no branch and is ignored.
        when (methodId) {
           _enterToBattleFailedId -> { 
           enterToBattleFailed()
              }
           _equipmentNotMatchConstraintsId -> { 
           equipmentNotMatchConstraints()
              }
           _fightFailedServerIsHaltingId -> { 
           fightFailedServerIsHalting()
              }
        }
    }




 protected  lateinit  var server : BattleEntranceModelServer


    /**
     * получение кодеков 
     */
    protected fun initCodecs() {
        server = BattleEntranceModelServer(this) 
    }

    abstract fun enterToBattleFailed()

    abstract fun equipmentNotMatchConstraints()

    abstract fun fightFailedServerIsHalting()
}
