/*
 * Sends daily-quest requests from this client to the server. Each method writes its arguments into
 * one protocol buffer taken from Model at construction. It then wraps that buffer in a
 * SpaceCommand addressed to Model.currentObject under a fixed method id, flips the buffer, sends
 * the command through that object's space and clears the buffer. Calls therefore act on whichever
 * object is current when they run, and the buffer is reset after each send.
 */
package projects.tanks.multiplatform.panel.model.quest.daily

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class DailyQuestShowingModelServer(
    private var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    fun givePrize(questClassId: Long) {
        // The command holds the buffer itself, so the buffer is flipped only after encoding
        // finishes and cleared only after sendCommand returns.
        _givePrize_questClassIdCodec.encode(protocolBuffer, questClassId)
        val command = SpaceCommand(
            Model.currentObject.id,
            _givePrizeId,
            protocolBuffer
        )
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    /**
     * Writes no arguments, so the command carries an empty buffer and only the method id.
     */
    fun openWindow() {
        val command = SpaceCommand(
            Model.currentObject.id,
            _openWindowId,
            protocolBuffer
        )
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    fun skipQuestForCrystals(questClassId: Long, skipPrice: Int) {
        // The quest id is written before the price, and the receiver must read them in that order.
        _skipQuestForCrystals_questClassIdCodec.encode(protocolBuffer, questClassId)
        _skipQuestForCrystals_skipPriceCodec.encode(protocolBuffer, skipPrice)
        val command = SpaceCommand(
            Model.currentObject.id,
            _skipQuestForCrystalsId,
            protocolBuffer
        )
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    fun skipQuestForFree(questClassId: Long) {
        _skipQuestForFree_questClassIdCodec.encode(protocolBuffer, questClassId)
        val command = SpaceCommand(
            Model.currentObject.id,
            _skipQuestForFreeId,
            protocolBuffer
        )
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    fun skipQuestForShowedAds(questClassId: Long) {
        _skipQuestForShowedAds_questClassIdCodec.encode(protocolBuffer, questClassId)
        val command = SpaceCommand(
            Model.currentObject.id,
            _skipQuestForShowedAdsId,
            protocolBuffer
        )
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    val _givePrizeId: Long = 6477618410146422133L
    val _openWindowId: Long = 2107797068586120346L
    val _skipQuestForCrystalsId: Long = 3200492954591007439L
    val _skipQuestForFreeId: Long = 7815013099669683774L
    val _skipQuestForShowedAdsId: Long = 6981574586129605154L
    
    /**
     * The buffer and codecs are set in property initializers, which finish before any send method
     * can run on a constructed instance.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var _givePrize_questClassIdCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Long::class, false))
    private var _skipQuestForCrystals_questClassIdCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Long::class, false))
    /**
     * The price uses an Int codec, while every quest id uses a Long codec.
     */
    private var _skipQuestForCrystals_skipPriceCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Int::class, false))
    private var _skipQuestForFree_questClassIdCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Long::class, false))
    private var _skipQuestForShowedAds_questClassIdCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Long::class, false))
}
