/*
 * Turns incoming mine method calls into calls on abstract handlers that a subclass implements.
 * Construction runs initCodecs, which creates the server helper, registers the BattleMineCC
 * constructor codec under modelId, and builds the codecs for the explode flag and the mine id
 * list. invoke then matches the method id and reads that call's arguments from the protocol
 * buffer.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleMinesModelBase() : Model<BattleMineCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    protected lateinit var server: BattleMinesModelServer

    // Системные методы
    protected fun initCodecs() {
        server = BattleMinesModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(BattleMineCC::class, false))
        )
        _explodeMine_dummyCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        _removeMines_mineIdsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
    }

    /**
     * Arguments are read in the exact order the sender wrote them; an id matching none of the five
     * reads nothing and returns.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Код, отвечающий за обработку вызова метода
        if (methodId == _activateMineId) {
            activateMine(protocolBuffer.buffer.readLong())
            return
        }
        if (methodId == _explodeMineId) {
            // Two raw longs are read first and the flag goes through its codec last, so reordering
            // these reads would misalign the buffer.
            explodeMine(protocolBuffer.buffer.readLong(), protocolBuffer.buffer.readLong(), _explodeMine_dummyCodec.decode(protocolBuffer) as Boolean)
            return
        }
        if (methodId == _putMineId) {
            // The position is three floats read between the mine id and the user id.
            putMine(protocolBuffer.buffer.readLong(), protocolBuffer.buffer.readFloat(), protocolBuffer.buffer.readFloat(), protocolBuffer.buffer.readFloat(), protocolBuffer.buffer.readLong())
            return
        }
        if (methodId == _removeAllMinesId) {
            removeAllMines(protocolBuffer.buffer.readLong())
            return
        }
        if (methodId == _removeMinesId) {
            // The list is decoded through the codec built in initCodecs, so no call may arrive
            // before construction finishes.
            removeMines(protocolBuffer.buffer.readLong(), _removeMines_mineIdsCodec.decode(protocolBuffer) as List<Long>)
            return
        }
    }



    // /System методы

    // Методы и их id
    val _activateMineId: Long = 4684924965644046597L

    val _explodeMineId: Long = 6692915066613838049L

    val _putMineId: Long = 4854122610453716941L

    val _removeAllMinesId: Long = 8981778623033134120L

    val _removeMinesId: Long = 6682764721619581273L

    // Поля с кодеками

    private lateinit var _explodeMine_dummyCodec: ICodec

    private lateinit var _removeMines_mineIdsCodec: ICodec

    override var id: Long = 0L

    private var modelId: Long = 2057320715890332864L

    /**
     * Kotlin runs property initializers and init blocks top to bottom, so this block must stay
     * below modelId or registration would see 0.
     */
    init {
        initCodecs()
        // id is set only after registration, so both steps use the same modelId value.
        id = modelId
    }

    // Наши методы


    abstract fun activateMine(mineId: Long)


    abstract fun explodeMine(mineId: Long, targetId: Long, dummy: Boolean)


    abstract fun putMine(mineId: Long, x: Float, y: Float, z: Float, userId: Long)


    abstract fun removeAllMines(ownerId: Long)


    abstract fun removeMines(ownerId: Long, mineIds: List<Long>)
}
