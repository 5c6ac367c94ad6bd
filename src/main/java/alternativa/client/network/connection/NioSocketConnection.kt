/*
 * Runs a TCP client on its own thread, started from the constructor, and polls a non-blocking
 * selector about every 5 ms. Bytes received go in pooled buffers to spaceHandler's thread, where
 * commandEncoder decodes and executes them, while commands queued in commandEncoder are written
 * from the network thread. close() only clears a flag, after which the loop closes the socket and
 * selector and reports the closure.
 */
package alternativa.client.network.connection

import alternativa.AlternativaLogger
import alternativa.client.network.CommandHandler
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.protocol.ByteBuffersPool
import alternativa.protocol.ICodec
import java.net.InetSocketAddress
import java.nio.channels.SelectionKey
import java.nio.channels.Selector
import java.nio.channels.SocketChannel
import java.util.concurrent.atomic.AtomicBoolean

class NioSocketConnection(private val host: String, private val port: Int, commandCodec: ICodec,
                          protectionContext: ProtectionContext, private val commandHandler: CommandHandler,
                          private val spaceHandler: PlatformHandler) : Connection {

    private lateinit var selector: Selector
    private lateinit var socket: SocketChannel
    private val commandEncoder: CommandEncoder = CommandEncoder(commandCodec, commandHandler, protectionContext)
    /**
     * Cleared by close(); networkCycle checks it once per pass, so shutdown takes effect within
     * one poll cycle.
     */
    private val running = AtomicBoolean(true)


    init {
        // Connecting blocks, so it runs on this thread rather than the caller's.
        val networkThread = Thread { connect() }
        networkThread.name = "socket $host $port"
        networkThread.start()
    }

    private fun connect() {
        try {
            selector = Selector.open()
            // The connect blocks and completes before non-blocking mode is set, so the channel is
            // already connected when it is registered.
            socket = SocketChannel.open(InetSocketAddress(host, port))
            socket.configureBlocking(false)
            socket.register(selector, SelectionKey.OP_READ)
            spaceHandler.post(HandlerTask { commandHandler.onConnectionOpen() })
            networkCycle()
        } catch (throwable: Throwable) {
            AlternativaLogger.error(this, throwable)
        } finally {
            // Posted on every exit, including a failed connect where onConnectionOpen was never
            // sent.
            spaceHandler.post(HandlerTask { commandHandler.onConnectionClose() })
            // The selector is still unset if Selector.open threw.
            if (::selector.isInitialized) {
                try {
                    selector.close()
                } catch (e: Exception) {
                    AlternativaLogger.error(this, e)
                }
            }
        }
    }

    private fun networkCycle() {
        while (running.get()) {
            // This poll does not block; the 5 ms sleep below paces the loop.
            selector.selectNow()
            val selectedKeys: MutableSet<SelectionKey> = selector.selectedKeys()
            if (!selectedKeys.isEmpty()) {
                val iterator = selectedKeys.iterator()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    // Removed before handling, since the selector does not clear handled keys from
                    // the selected set.
                    iterator.remove()
                    try {
                        if (key.isReadable) {
                            processReadableKey()
                        }
                        if (key.isWritable) {
                            processWritableKey()
                        }
                    } catch (e: Exception) {
                        // A failure on any key stops the whole loop: break leaves the key
                        // iteration, and the cleared flag ends the outer loop.
                        close()
                        AlternativaLogger.error(this, e)
                        break
                    }
                }
            }
            if (!commandEncoder.commandsToServer.isEmpty()) {
                // Registering again replaces the interest set, so reads are not selected until
                // processWritableKey switches back to OP_READ.
                socket.register(selector, SelectionKey.OP_WRITE)
            }
            Thread.sleep(5)
        }
        socket.close()
    }

    private fun processReadableKey() {
        // When data arrives, the posted task takes over the buffer and releases it after decoding;
        // in the other cases it is released here.
        val byteBuffer = ByteBuffersPool.acquire(ByteBuffersPool.Size.SMALL)
        val read = socket.read(byteBuffer.source)
        if (read > 0) {
            byteBuffer.flip()
            spaceHandler.post(HandlerTask {
                commandEncoder.decodeAndExecuteCommandsFromServer(byteBuffer)
                ByteBuffersPool.release(byteBuffer)
            })
        } else if (read == -1) {
            ByteBuffersPool.release(byteBuffer)
            close()
        } else {
            ByteBuffersPool.release(byteBuffer)
        }
    }

    private fun processWritableKey() {
        var success = true
        val commandsToServer = commandEncoder.commandsToServer
        while (success && !commandsToServer.isEmpty()) {
            // Only the head buffer is written; a partial write leaves it queued and ends this
            // pass, so the rest waits for the next writable event.
            val notCompletelyWritten = commandsToServer.peek()
            if (socket.write(notCompletelyWritten.source) == -1) {
                close()
                success = false
            }
            if (notCompletelyWritten.remaining == 0) {
                commandsToServer.poll()
                ByteBuffersPool.release(notCompletelyWritten)
            } else {
                success = false
            }
        }
        if (commandsToServer.isEmpty()) {
            socket.register(selector, SelectionKey.OP_READ)
        }
    }

    override fun close() {
        running.set(false)
    }

    override fun sendCommand(any: Any) {
        commandEncoder.sendCommand(any)
    }


}
