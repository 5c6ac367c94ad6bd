/*
 * Encodes upgrade requests for a garage item into the buffer taken from Model.modelProtocolBuffer
 * and sends each one as a SpaceCommand addressed to the current object. Each of the three request
 * methods writes its arguments through codecs fetched from the protocol service and wraps the
 * buffer in a command tagged with that method's fixed id. It then flips the buffer, sends the
 * command through the current object's space, and clears the buffer. The same encode, flip, send
 * and clear order is repeated in every method.
 */
package projects.tanks.multiplatform.garage.models.garage.upgrade

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

    class UpgradeGarageItemModelServer(private val model: IModel) {
    
        private val protocol: IProtocol by ServiceDelegate<IProtocol>()
        /**
         * Fixed method ids are placed in each SpaceCommand to mark which of the three requests it
         * carries.
         */
        val _instantUpgradeId: Long = 1513113341732956843L
        val _speedUpId: Long = 2968960673159245352L
        val _upgradeItemId: Long = 8060894096836849355L
    
        private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
        /**
         * Codecs are resolved once, at construction, with one per argument. The item codecs handle
         * an IGameObject and the others handle an Int.
         */
        private val _instantUpgrade_itemCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        private val _instantUpgrade_numLevelsCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        private val _instantUpgrade_expectedPriceCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        private val _speedUp_itemCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        private val _speedUp_expectedPriceCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        private val _upgradeItem_itemCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        private val _upgradeItem_expectedPriceCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        private val _upgradeItem_expectedTimeInSecondsCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    
        /**
         * Writes item, numLevels and expectedPrice in that order, so the order of the encode calls
         * is the order of the encoded arguments.
         */
        fun instantUpgrade(item: IGameObject, numLevels: Int, expectedPrice: Int) {
            _instantUpgrade_itemCodec.encode(protocolBuffer, item)
            _instantUpgrade_numLevelsCodec.encode(protocolBuffer, numLevels)
            _instantUpgrade_expectedPriceCodec.encode(protocolBuffer, expectedPrice)
            val command = SpaceCommand(Model.currentObject.id, _instantUpgradeId, protocolBuffer)
            val space = Model.currentObject.space
            // Flips the buffer before it is handed to the sender, and clears it afterward so the
            // next request starts writing into an emptied buffer.
            protocolBuffer.flip()
            space.commandSender.sendCommand(command)
            protocolBuffer.clear()
        }
    
        fun speedUp(item: IGameObject, expectedPrice: Int) {
            _speedUp_itemCodec.encode(protocolBuffer, item)
            _speedUp_expectedPriceCodec.encode(protocolBuffer, expectedPrice)
            val command = SpaceCommand(Model.currentObject.id, _speedUpId, protocolBuffer)
            val space = Model.currentObject.space
            protocolBuffer.flip()
            space.commandSender.sendCommand(command)
            protocolBuffer.clear()
        }
    
        /**
         * Writes item, expectedPrice and expectedTimeInSeconds. speedUp follows the same pattern
         * with only item and expectedPrice under its own id.
         */
        fun upgradeItem(item: IGameObject, expectedPrice: Int, expectedTimeInSeconds: Int) {
            _upgradeItem_itemCodec.encode(protocolBuffer, item)
            _upgradeItem_expectedPriceCodec.encode(protocolBuffer, expectedPrice)
            _upgradeItem_expectedTimeInSecondsCodec.encode(protocolBuffer, expectedTimeInSeconds)
            val command = SpaceCommand(Model.currentObject.id, _upgradeItemId, protocolBuffer)
            val space = Model.currentObject.space
            protocolBuffer.flip()
            space.commandSender.sendCommand(command)
            protocolBuffer.clear()
        }
    
    }
