package server

import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper
import kotlin.reflect.KClass

/**
 * The calls a part of the lobby (quests, social, news, loot boxes' delivery, settings,
 * anti-addiction) makes to the client on the lobby's objects, and the arguments it reads from the
 * client's calls, with the project's own codecs.
 */
open class PanelCalls(protected val connection: GameConnection) {

    protected fun long(arguments: ProtocolBuffer): Long = connection.longCodec.decode(arguments) as Long

    protected fun int(arguments: ProtocolBuffer): Int = connection.intCodec.decode(arguments) as Int

    protected fun string(arguments: ProtocolBuffer): String = connection.stringCodec.decode(arguments) as String

    protected fun <T : Enum<T>> enum(arguments: ProtocolBuffer, type: KClass<T>): T =
            type.java.cast(ServerCodecs.codec(connection.protocol, type).decode(arguments))

    /** Any value of a type the project has a generated codec for (a CC, an info class, an enum). */
    protected fun ProtocolBuffer.value(value: Any) {
        ServerCodecs.codec(connection.protocol, value::class).encode(this, value)
    }

    protected fun ProtocolBuffer.string(value: String) {
        connection.stringCodec.encode(this, value)
    }

    protected fun ProtocolBuffer.list(values: List<Any>, type: KClass<*>) {
        val codec = ServerCodecs.codec(connection.protocol, type)
        LengthCodecHelper.encodeLength(this, values.size)
        values.forEach { codec.encode(this, it) }
    }
}
