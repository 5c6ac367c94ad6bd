/*
 * Encodes calls from the client to the server for the battlefield model and sends them as
 * SpaceCommand objects addressed to Model.currentObject. Each method writes its arguments into
 * Model.modelProtocolBuffer and wraps the buffer with its method id. It then calls flip, sends
 * through the current object's space and calls clear. The buffer belongs to Model rather than to
 * this instance, so all four methods reuse it.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.fps.FpsStatisticType

class BattlefieldModelServer(private val model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    val _sendDeltasId: Long = 1342713417991483261
    val _sendEventTypeId: Long = 1342713417991483047
    val _sendTimeStatisticsCommandId: Long = 7686916658208568653
    val _sendSignalId: Long = 1342713417991482645
    /**
     * This buffer is taken from Model, not allocated here, so every send ends with clear to leave
     * it ready for the next writer.
     */
    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer;
    private val _sendDeltas_deltasCodec: ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Int::class, false), false))
    private val _sendEventType_typeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val _sendTimeStatisticsCommand_statisticTypeCodec: ICodec =
        protocol.getCodec(EnumCodecInfo(FpsStatisticType::class, false))
    private val _sendTimeStatisticsCommand_averageFPSCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Float::class, false))

    fun sendDeltas(deltas: List<Int>) {
        // The whole list is encoded through the list codec before the command is built. The target
        // id is read from Model.currentObject at call time, so the command goes to whichever
        // object is current at that moment.
        _sendDeltas_deltasCodec.encode(protocolBuffer, deltas);
        val command: SpaceCommand =
            SpaceCommand(Model.currentObject.id, _sendDeltasId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun sendEventType(type: Int) {
        _sendEventType_typeCodec.encode(protocolBuffer, type);
        val command: SpaceCommand =
            SpaceCommand(Model.currentObject.id, _sendEventTypeId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun sendTimeStatisticsCommand(statisticType: FpsStatisticType, averageFPS: Float) {
        // The enum is written before the float, so the receiving side has to decode them in this
        // same order.
        _sendTimeStatisticsCommand_statisticTypeCodec.encode(protocolBuffer, statisticType);
        _sendTimeStatisticsCommand_averageFPSCodec.encode(protocolBuffer, averageFPS);
        val command: SpaceCommand =
            SpaceCommand(Model.currentObject.id, _sendTimeStatisticsCommandId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun sendSignal() {
        // Nothing is encoded here, so this command is told apart from the others only by its
        // method id.
        val command: SpaceCommand =
            SpaceCommand(Model.currentObject.id, _sendSignalId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }


}
