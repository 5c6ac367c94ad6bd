package server

import alternativa.client.network.command.SpaceCommand
import alternativa.client.network.command.control.client.HashRequestCommand
import alternativa.client.network.command.control.server.HashResponseCommand
import alternativa.client.network.command.control.server.OpenSpaceCommand
import alternativa.client.protocol.codec.ControlRootCodec
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.wrapByteArray
import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Stands in for the game server, which can't be had here, so that the client gets past its loader
 * screen: it listens on 127.0.0.1 only, on one port, and tells each connection by its first bytes.
 * - HTTP: `GET /config/<n>.xml` answers the server config that
 *   [ServerConfigParser][alternativa.client.connection.server.ServerConfigParser] reads, naming this
 *   same address and port; `GET /balancer.json` the balancer's nodes ([Balancer]); `GET /resources/...` the placeholder files of the resources the spaces
 *   declared ([ResourceFiles]); anything else is 404.
 * - A control connection (its first packet a hash request): a hash response without protection,
 *   then an open space; it stays open, and closing it closes its space.
 * - A space connection (its first packet repeats the hash and the space id): the first space of a
 *   control connection runs the entrance, then the lobby after a login ([EntranceSpace], [Lobby]);
 *   a space the lobby opens later on the same control connection runs what the lobby gave it
 *   (the battle, [BattleSpace]).
 *
 * The project's own protocol and codecs encode and decode everything ([GameConnection]).
 */
class StandInServer(private val startData: StartData, port: Int) {

    private val serverSocket = ServerSocket(port, 50, InetAddress.getByName(HOST))

    private val random = SecureRandom()

    private val nextSpaceId = AtomicLong(1000)

    /** The control connection of each space opened, by space id, with the hash it was given. */
    private val controls = ConcurrentHashMap<Long, Control>()

    /** What each space opened and not yet connected runs on its connection, by space id. */
    private val spaceRunners = ConcurrentHashMap<Long, (GameConnection, Long) -> Unit>()

    private val sockets: MutableSet<Socket> = ConcurrentHashMap.newKeySet()

    /** The placeholder files of the resources the spaces declare, served under [RESOURCES_PATH]. */
    private val resourceFiles = ResourceFiles()

    /** The bound port: the one asked for, or the one the system chose for port 0. */
    val port: Int
        get() = serverSocket.localPort

    /** Accepts connections on a daemon thread, each connection served on its own. */
    fun start(): StandInServer {
        thread("stand-in server $port") {
            while (!serverSocket.isClosed) {
                val socket = try {
                    serverSocket.accept()
                } catch (e: IOException) {
                    break
                }
                sockets.add(socket)
                thread("stand-in connection ${socket.port}") { serve(socket) }
            }
        }
        return this
    }

    /** Stops listening and closes every connection. */
    fun stop() {
        serverSocket.close()
        sockets.forEach { it.close() }
    }

    private fun serve(socket: Socket) {
        try {
            socket.use {
                val input = BufferedInputStream(socket.getInputStream())
                input.mark(4)
                if (String(input.readNBytes(4), Charsets.US_ASCII) == "GET ") {
                    input.reset()
                    answerHttp(input, socket)
                    return
                }
                input.reset()
                val connection = GameConnection(socket, input)
                val first = connection.readPacket()
                val firstByte = first.buffer.readByte()
                first.buffer.source.position(0)
                if (firstByte == SpaceCommand.PRODUCE_HASH) {
                    serveSpace(connection, first)
                } else {
                    serveControl(connection, first)
                }
            }
        } catch (e: IOException) {
            // The peer went away; its socket is closed above.
        } finally {
            sockets.remove(socket)
        }
    }

    private fun answerHttp(input: BufferedInputStream, socket: Socket) {
        val request = input.bufferedReader(Charsets.US_ASCII)
        val path = request.readLine().split(' ')[1].substringBefore('?')
        while (!request.readLine().isNullOrEmpty()) {
            // The headers say nothing the stand-in needs.
        }
        // One line with nothing between the tags, as the parser reads it.
        val config = "<server address=\"$HOST\"><port>$port</port></server>"
        val resource = if (path.startsWith("$RESOURCES_PATH/")) resourceFiles.get(path.removePrefix(RESOURCES_PATH))
                else if (path == Balancer.PATH) Balancer.json(startData.home, controls.values.toSet()) else null
        val found = CONFIG_PATH.matches(path) || resource != null
        val body = resource ?: (if (found) config else "Not found").toByteArray(Charsets.UTF_8)
        val type = if (resource != null) "application/octet-stream" else "text/xml; charset=utf-8"
        val head = (if (found) "HTTP/1.1 200 OK\r\nContent-Type: $type\r\n" else "HTTP/1.1 404 Not Found\r\n") +
                "Content-Length: ${body.size}\r\nConnection: close\r\n\r\n"
        socket.getOutputStream().apply {
            write(head.toByteArray(Charsets.US_ASCII))
            write(body)
            flush()
        }
    }

    /**
     * Answers the hash request, opens the entrance's space and keeps the connection until the
     * client closes it; the lobby opens more spaces on it through [Control.openSpace].
     */
    private fun serveControl(connection: GameConnection, hashRequest: ProtocolBuffer) {
        val codec = ControlRootCodec().also { it.init(connection.protocol) }
        // What the client tells of itself (client type, language, device) changes nothing here.
        codec.decode(hashRequest) as HashRequestCommand
        val hash = ByteArray(HASH_LENGTH).also { random.nextBytes(it) }
        val control = Control(hash, connection, codec)
        try {
            connection.send(codec, HashResponseCommand(wrapByteArray(hash), false))
            control.openSpace(LOBBY_SPACE_ID) { space, spaceId -> EntranceSpace(space, spaceId, startData, random, resourceFiles, control).run() }
            while (connection.readPacketOrNull() != null) {
                // The client sends nothing more on this channel; it stays open until the client closes it.
            }
        } finally {
            // A later session may hold the lobby's space id by now: its space stays.
            control.spaceIds.forEach {
                if (controls.remove(it, control)) spaceRunners.remove(it)
            }
            control.spaces.forEach { it.close() }
        }
    }

    /** Checks the hash the space connection repeats, then runs on it what its space was opened for. */
    private fun serveSpace(connection: GameConnection, spaceOpened: ProtocolBuffer) {
        spaceOpened.buffer.readByte()
        val hash = ByteArray(HASH_LENGTH)
        spaceOpened.buffer.readBytes(hash)
        val spaceId = connection.longCodec.decode(spaceOpened) as Long
        val control = controls[spaceId]
        if (control == null || !control.hash.contentEquals(hash)) {
            return
        }
        val runner = spaceRunners.remove(spaceId) ?: return
        control.spaces.add(connection)
        try {
            runner(connection, spaceId)
        } finally {
            control.spaces.remove(connection)
        }
    }

    /** A control connection: the hash it was given and its spaces. */
    inner class Control(val hash: ByteArray, private val connection: GameConnection, private val codec: ControlRootCodec) {
        val spaces: MutableSet<GameConnection> = ConcurrentHashMap.newKeySet()

        val spaceIds: MutableSet<Long> = ConcurrentHashMap.newKeySet()

        /**
         * Tells the client to open a new space ([spaceId], a new one unless given); when it connects
         * that space, [runner] runs on the connection with the space id. A space ends when either
         * side closes its connection.
         */
        fun openSpace(spaceId: Long = nextSpaceId.getAndIncrement(), runner: (GameConnection, Long) -> Unit) {
            spaceIds.add(spaceId)
            controls[spaceId] = this
            spaceRunners[spaceId] = runner
            connection.send(codec, OpenSpaceCommand(spaceId))
        }
    }

    companion object {
        /**
         * The id of the space of the entrance and then the lobby: the client's panel space, where its
         * LootBoxModel reads the loot boxes.
         */
        const val LOBBY_SPACE_ID = 100072911L

        /** The only address the stand-in listens on. */
        const val HOST = "127.0.0.1"

        /** The length of every hash given out: the space connection repeats it with no length. */
        const val HASH_LENGTH = 32

        private val CONFIG_PATH = Regex("/config/\\d+\\.xml")

        /** The path of the resources URL the program is given (the README's `obraro.server` setting). */
        const val RESOURCES_PATH = "/resources"

        private fun thread(name: String, body: () -> Unit) {
            Thread(body, name).apply { isDaemon = true }.start()
        }
    }
}

/**
 * Starts the stand-in alone: `[port] [start data file]`. The port defaults to the one in the
 * `obraro.server` setting (host:port, the host being 127.0.0.1), the file to
 * [StartData.DEFAULT_PATH]. It runs until the process is stopped.
 */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt()
            ?: System.getProperty("obraro.server")?.substringAfterLast(':')?.toInt()
            ?: throw IllegalArgumentException("Give the port as the first argument or set obraro.server=127.0.0.1:<port>")
    val startData = StartData.read(File(args.getOrNull(1) ?: StartData.DEFAULT_PATH))
    val server = StandInServer(startData, port).start()
    println("Stand-in game server on ${StandInServer.HOST}:${server.port}; config at http://${StandInServer.HOST}:${server.port}/config/1.xml")
    Thread.currentThread().join()
}
