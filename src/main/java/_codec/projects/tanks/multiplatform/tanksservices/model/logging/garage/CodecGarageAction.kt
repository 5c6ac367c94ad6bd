/*
 * Carries GarageAction values through a protocol buffer as an int code. encode takes the
 * constant's ordinal and writes it. decode reads the int and picks one of ten constants for codes
 * 0 to 9, throwing on anything else. Encoding and decoding agree only while the enum's ordinals
 * line up with this table, so a new constant must be added to both.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.logging.garage

import alternativa.protocol.IProtocol

class CodecGarageAction : alternativa.protocol.ICodec {
    override fun encode(protocolBuffer: alternativa.protocol.ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            // This is the same null guard as in the other enum codecs: a value that may be missing
            // must be declared optional rather than passed here.
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val enumObject = obj as projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction
        val code = enumObject.ordinal
        protocolBuffer.buffer.writeInt(code)
    }

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: alternativa.protocol.ProtocolBuffer): Any? {
        val code = protocolBuffer.buffer.readInt()
        // For instance, 8 decodes to PURCHASE_ACCEPTED and 9 decodes to PURCHASE_DECLINED.
        when (code) {
            0 -> return projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction.SELECT_ITEM
            1 -> return projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction.EQUIP_ITEM
            2 -> return projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction.UNMOUNT_ITEM
            3 -> return projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction.BUY_ITEM
            4 -> return projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction.BUY_MODIFICATION
            5 -> return projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction.UPGRADE_ITEM
            6 -> return projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction.CHOOSE_COUNT
            7 -> return projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction.SHOW_BUY_CRYSTALS_WINDOW
            8 -> return projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction.PURCHASE_ACCEPTED
            9 -> return projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction.PURCHASE_DECLINED
            else -> throw Exception("Enum item not found for code " + code)
        }
    }
}
