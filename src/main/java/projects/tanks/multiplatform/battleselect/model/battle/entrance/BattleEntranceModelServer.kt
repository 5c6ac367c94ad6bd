package projects.tanks.multiplatform.battleselect.model.battle.entrance

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * Модель с методами для отправки на сервер
 */

open class BattleEntranceModelServer(   
private var model: IModel) {
    /**
     * кодеки
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * идентификатор метода
     */
    val _fightId = 7272171964896889145L


    /**
     * идентификатор метода
     */
    val _joinAsSpectatorId = 4347865518183058614L

    /**
     * Подготовка бинарного буфера данных
     */
    private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

	/**
	 * кодек параметра
	 */
	private var _fight_teamCodec: ICodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))


    fun fight( team : BattleTeam) {
        // The team is written into the shared buffer first, and the command then carries that
        // buffer.
        _fight_teamCodec.encode(protocolBuffer, team);

        // The command goes to whatever Model.currentObject is at call time.
        val command = SpaceCommand(Model.currentObject.id, _fightId, protocolBuffer)

        val space = Model.currentObject.space

        // flip readies the bytes just written for reading before the command is sent.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // the shared buffer is reused for the next command
        protocolBuffer.clear()
    }

    fun joinAsSpectator() {

        // No parameters are encoded, so only the method id identifies this request.
        val command = SpaceCommand(Model.currentObject.id, _joinAsSpectatorId, protocolBuffer)

        val space = Model.currentObject.space

        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // the shared buffer is reused for the next command
        protocolBuffer.clear()
    }
}
