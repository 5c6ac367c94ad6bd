package alternativa.client.network.connection

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.client.network.CommandHandler
import alternativa.client.network.command.IConnectionInitCommand
import alternativa.client.network.connection.protection.PrimitiveProtectionContext
import alternativa.protocol.ByteBufferWrapper
import alternativa.protocol.ByteBuffersPool
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.ProtocolBuffersPool
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue

/**
 * Предназначен для кодирования команд, отправляемых к серверу, и декодирования получаемых комманд с сервера,
 * а также выполнения декодированных команд на клиенте.
 * Для декодирования и кодирования используется кодек команд,
 * который передается при создании кодировщика.
 */
class CommandEncoder(
        private val commandCodec: ICodec, // кодек команд.
        private val commandHandler: CommandHandler, // делегат, отвечающий за исполнение декодированных команд.
        private val protectionContext: ProtectionContext // контекст защиты, отвечающий за шифрование исходящих данных и дешифрование входящих.
) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    /**
     * Очередь команд, предназначенных для отправки на сервер.
     */
    private val commandToServer = ArrayBlockingQueue<ByteBufferWrapper>(1000)

    init {
        // The command codec is initialised once with the shared protocol before any encode or
        // decode call.
        commandCodec.init(protocol)
    }

    /**
     * @return очередь команд на сервер.
     */
    val commandsToServer: BlockingQueue<ByteBufferWrapper>
        get() = commandToServer

    /**
     * Кодирует отравляемую команду и помещает ее в очередь.
     * @param command
     */
    fun sendCommand(command: Any) {
        // Connection init commands are always wrapped with the primitive context instead of the
        // configured one.
        val isInitCommand = command is IConnectionInitCommand
        val protocolBuffer = ProtocolBuffersPool.acquire(ProtocolBuffersPool.Size.SMALL)
        commandCodec.encode(protocolBuffer, command)
        protocolBuffer.flip()

        // Упаковываем данные команды в пакет
        val byteBuffer = ByteBuffersPool.acquire(ByteBuffersPool.Size.SMALL)
        protocol.wrapPacket(byteBuffer, protocolBuffer)
        // The protocol buffer goes back to the pool as soon as its data is copied into the packet.
        ProtocolBuffersPool.release(protocolBuffer)

        val encodedPacket = ByteBuffersPool.acquire(ByteBuffersPool.Size.SMALL)
        (if (isInitCommand) PrimitiveProtectionContext.INSTANCE else protectionContext).wrap(encodedPacket, byteBuffer)
        ByteBuffersPool.release(byteBuffer)
        // After flip the packet is ready to read; the add below throws IllegalStateException once
        // 1000 packets are waiting.
        encodedPacket.flip()

        // Добавляем команду для дальнейшей отправки
        commandToServer.add(encodedPacket)
    }

    private var prevUnwrappedDataFromServer: ByteBufferWrapper? = null
    private var decodeAndExecuteErrorsCount: Long = 0

    /**
     * Декодирует полученные команды и выполняет декодированные команды.
     * @param rawDataBuffer содержит полученные данные с сервера до снятия защиты.
     */
    fun decodeAndExecuteCommandsFromServer(rawDataBuffer: ByteBufferWrapper) {
        try {
            // True when no partial packet was carried over; used only in logged error context.
            val debugPrevUnwrappedDataFromServer = prevUnwrappedDataFromServer == null

            // A leftover partial packet is reused so the new data is appended after its bytes.
            val unwrappedPacketFromServer = prevUnwrappedDataFromServer ?: ByteBuffersPool.acquire(ByteBuffersPool.Size.LARGE)
            protectionContext.unwrap(unwrappedPacketFromServer, rawDataBuffer)
            unwrappedPacketFromServer.flip()

            val debugUnwrappedPacketSize = unwrappedPacketFromServer.remaining

            val unwrappedDataFromServer = ProtocolBuffersPool.acquire(ProtocolBuffersPool.Size.LARGE)
            var hasUnwrappedData: Boolean

            // Extracts complete packets until unwrapPacket reports none left; an incomplete tail
            // stays unread.
            while (true) {
                hasUnwrappedData = protocol.unwrapPacket(unwrappedPacketFromServer, unwrappedDataFromServer)
                if (!hasUnwrappedData) break

                val buffer = unwrappedDataFromServer.buffer

                while (buffer.remaining > 0) {
                    // A failing command is logged and counted, and decoding continues with the
                    // rest of the packet.
                    try {
                        val decodedCommand = commandCodec.decode(unwrappedDataFromServer)
                                ?: throw Error("Decoded command is null")

                        commandHandler.executeCommand(decodedCommand)

                    } catch (err: Throwable) {
                        // Add context to the logged error
                        AlternativaLogger.addContext("CommandEncoder:decodeAndExecuteErrorsCount", decodeAndExecuteErrorsCount.toString())
                        AlternativaLogger.addContext("CommandEncoder:packetRemaining", buffer.remaining.toString())
                        AlternativaLogger.addContext("CommandEncoder:debugPrevUnwrappedDataFromServer", debugPrevUnwrappedDataFromServer.toString())
                        AlternativaLogger.addContext("CommandEncoder:debugUnwrappedPacketSize", debugUnwrappedPacketSize.toString())
                        AlternativaLogger.error(this, err)

                        decodeAndExecuteErrorsCount++
                    }
                }

                // Cleared so the next packet is unwrapped into an empty buffer.
                unwrappedDataFromServer.clear()
            }

            // return to pool
            ProtocolBuffersPool.release(unwrappedDataFromServer)

            // остаток неполного пакета сохраняется до следующей порции данных
            if (unwrappedPacketFromServer.remaining > 0) {
                // Compact moves the unread tail to the start, so the next unwrap writes right
                // after it.
                unwrappedPacketFromServer.compact()
                prevUnwrappedDataFromServer = unwrappedPacketFromServer
            } else {
                prevUnwrappedDataFromServer = null
                ByteBuffersPool.release(unwrappedPacketFromServer)
            }
        } catch (err: Throwable) {
            // Errors are logged and not rethrown to the caller.
            AlternativaLogger.error(this, err)
        }
    }
}
