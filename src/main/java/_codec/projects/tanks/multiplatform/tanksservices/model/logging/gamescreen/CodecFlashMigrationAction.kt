/*
 * Reads and writes FlashMigrationAction values as one int each. encode emits the constant's
 * ordinal, and decode turns codes 0 to 3 back into constants through a hard-coded table. Adding or
 * reordering enum constants shifts the written codes but leaves that table unchanged.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.logging.gamescreen

import alternativa.protocol.IProtocol

class CodecFlashMigrationAction : alternativa.protocol.ICodec {
    override fun encode(protocolBuffer: alternativa.protocol.ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val enumObject = obj as projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.FlashMigrationAction
        val code = enumObject.ordinal
        protocolBuffer.buffer.writeInt(code)
    }

    /**
     * Nothing is prepared here, because this codec uses no nested codecs and ignores the protocol
     * argument.
     */
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: alternativa.protocol.ProtocolBuffer): Any? {
        val code = protocolBuffer.buffer.readInt()
        // Example: reading 2 yields DOWNLOAD_CLIENT, and any value above 3 throws.
        when (code) {
            0 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.FlashMigrationAction.PLAY_IN_FLASH
            1 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.FlashMigrationAction.PLAY_IN_BROWSER
            2 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.FlashMigrationAction.DOWNLOAD_CLIENT
            3 -> return projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.FlashMigrationAction.SHOW_DIALOG
            else -> throw Exception("Enum item not found for code " + code)
        }
    }
}
