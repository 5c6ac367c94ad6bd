/*
 * Decodes calls arriving from the server for one model and hands them to abstract user handlers
 * that subclasses implement. At construction it registers a codec for BattleDMInfoCC under the
 * model id, caches the BattleInfoUser codec and creates the server proxy. invoke then matches the
 * method id and reads the arguments from the buffer in the order the sender wrote them.
 */
package projects.tanks.multiplatform.battleselect.model.battle.dm

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser

abstract class BattleDMInfoModelBase : Model<BattleDMInfoCC>() {
    /**
     * Кодеки для сериализации
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
        /**
         * информация о модели
         */
        private var modelId = 994751080759166914L

	/**
	 * идентификатор метода
	 */
	val _addUserId = 5500506947295869799L

	/**
	 * идентификатор метода
	 */
	val _removeUserId = 3174409532068648254L

	/**
	 * идентификатор метода
	 */
	val _updateUserScoreId = 6635862338174306891L


    /**
     * Инициализация модели
     */
    init {
        // initCodecs can assign the lateinit fields declared further down because they have no
        // initializers; an initializer there would run after this block and replace the value.
        initCodecs()
        id = modelId
    }

    /**
     * Обработчик команд
     * @param methodId идентификатор
     * @param protocolBuffer принятые данные
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // An id not listed here matches no branch, so the buffer is left unread and no handler
        // runs.
        when (methodId) {
           _addUserId -> { 
           addUser (_addUser_infoUserCodec.decode(protocolBuffer) as BattleInfoUser)
              }
           _removeUserId -> { 
           removeUser ( protocolBuffer.buffer.readLong())
              }
           _updateUserScoreId -> { 
           // Arguments must be read in wire order, a Long user id and then an Int kill count;
           // swapping the reads would misparse the payload.
           updateUserScore ( protocolBuffer.buffer.readLong(), protocolBuffer.buffer.readInt())
              }
        }
    }


/**
 * переменная для хранения кодеков 
 */
private lateinit var _addUser_infoUserCodec: ICodec




 protected  lateinit  var server : BattleDMInfoModelServer


    /**
     * получение кодеков 
     */
    protected fun initCodecs() {
        server = BattleDMInfoModelServer(this) 

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattleDMInfoCC::class, false)))

        _addUser_infoUserCodec = protocol.getCodec(TypeCodecInfo(BattleInfoUser::class, false))
    }

    abstract fun addUser( infoUser : BattleInfoUser )

    abstract fun removeUser( userId : Long )

    abstract fun updateUserScore( userId : Long, kills : Int )
}
