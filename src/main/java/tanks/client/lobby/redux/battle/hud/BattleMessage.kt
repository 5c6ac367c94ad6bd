/*
 * Sealed message type: a message is either localized content with its arguments or literal text,
 * and each carries a type.
 */
package tanks.client.lobby.redux.battle.hud

sealed class BattleMessage {
    abstract val type: BattleMessageType

    /**
     * As a data class, equality compares all three fields, so the same content with different
     * arguments counts as a different message.
     */
    data class LocalizedMessage(
        override val type: BattleMessageType,
        val content: BattleMessageContent,
        val arguments: List<Any>
    ) : BattleMessage()

    data class TextMessage(
        override val type: BattleMessageType,
        val text: String
    ) : BattleMessage()
}
