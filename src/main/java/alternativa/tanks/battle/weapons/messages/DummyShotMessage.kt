package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение о нулевом выстреле, т.е. когда [ShootMessage] получено, но ничего не произошло.
 */
class DummyShotMessage(
        var barrelIndex: Byte
): EntityMessage {

    companion object {
        private val cached = DummyShotMessage(0)

        /**
         * Reuses a single instance; barrelIndex holds only until the next get call.
         */
        fun get(barrelIndex: Byte): DummyShotMessage {
            val message = cached
            message.barrelIndex = barrelIndex
            return message
        }
    }
}
