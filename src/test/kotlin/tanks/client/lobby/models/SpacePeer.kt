package tanks.client.lobby.models

import alternativa.client.AlternativaClientActivator
import alternativa.client.connection.server.ServerConnectorImpl
import alternativa.client.registry.GameTypeRegistry
import alternativa.client.registry.ModelRegistry
import alternativa.client.registry.SpaceRegistry
import alternativa.client.registry.SpaceRegistryListener
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.client.service.transport.ConnectionFactory
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.osgi.service.locale.LocalizationService
import alternativa.osgi.service.locale.LocalizationServiceAndroid
import alternativa.osgi.service.storage.StorageService
import alternativa.osgi.service.storage.StorageServiceAndroid
import alternativa.protocol.IProtocol
import alternativa.protocol.osgi.AlternativaProtocolActivator
import android.os.Handler
import android.os.HandlerThread
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import platform.loading.init.AlternativaSpacesModelsStart

/**
 * The game server's side of one space, played by a test on 127.0.0.1: [start] starts the client as
 * the program starts it (protocol, client and spaces activators), [openSpace] answers the control
 * handshake, and [loadClass] and [loadObject] load objects the way the server's dispatcher does.
 * The wire format is the one NetworkClientTest pins down.
 */
class SpacePeer {

    val osgi: OSGi = OSGi.getInstance()
    private val spacesThread = HandlerThread("spaces")
    private val server = ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"))
    private val sockets = ArrayList<Socket>()
    private lateinit var space: Socket
    @Volatile private var clientSpace: ISpace? = null

    val modelRegistry: ModelRegistry get() = osgi.getService(ModelRegistry::class)

    fun start() {
        server.soTimeout = 10_000
        spacesThread.start()
        // The services live in one registry for the whole process: drop what an earlier test left.
        for (type in listOf(IProtocol::class, SpaceRegistry::class, ModelRegistry::class, GameTypeRegistry::class,
                ConnectionFactory::class, LocalizationService::class, StorageService::class)) {
            osgi.unregisterService(type)
        }
        val application = RuntimeEnvironment.getApplication()
        osgi.registerService(PlatformHandler::class, PlatformHandler(Handler(spacesThread.looper)), "spaces")
        osgi.registerService(LocalizationService::class, LocalizationServiceAndroid(application))
        osgi.registerService(StorageService::class, StorageServiceAndroid(application))
        AlternativaProtocolActivator().start(osgi)
        AlternativaClientActivator().start(osgi)
        modelRegistry.register(DISPATCHER_MODEL_ID, LOAD_DEPENDENCIES)
        modelRegistry.register(DISPATCHER_MODEL_ID, LOAD_OBJECTS_DATA)
        AlternativaSpacesModelsStart()
    }

    fun stop() {
        sockets.forEach { it.close() }
        server.close()
        spacesThread.quitSafely()
    }

    /** Connects, answers the handshake and keeps the socket of the space it opened. */
    fun openSpace() {
        osgi.getService(SpaceRegistry::class).addSpaceRegistryListener(object : SpaceRegistryListener {
            override fun spaceCreated(space: ISpace) {
                clientSpace = space
            }
        })
        // Connected from the spaces thread: the control channel posts its opening there, and from
        // another thread that task can run before connect has handed the channel its connection.
        val connected = CountDownLatch(1)
        Handler(spacesThread.looper).post {
            ServerConnectorImpl("", RuntimeEnvironment.getApplication()).connect("127.0.0.1", server.localPort)
            connected.countDown()
        }
        assertTrue(connected.await(10, TimeUnit.SECONDS))
        val control = accept()
        readPacket(control)
        control.getOutputStream().write(packet { writeByte(2); writeInt(HASH.size); write(HASH); writeBoolean(false) } +
                packet { writeByte(3); writeLong(SPACE_ID) })
        space = accept()
        readPacket(space)
    }

    /** Declares one game class made of [modelIds] and waits for the client to confirm it. */
    fun loadClass(vararg modelIds: Long) {
        send {
            writeLong(SPACE_ID); writeLong(LOAD_DEPENDENCIES)
            writeInt(1)
            writeInt(1); writeLong(GAME_CLASS_ID); writeInt(modelIds.size); modelIds.forEach { writeLong(it) }
            writeInt(0)
        }
        val confirmed = readPacket(space)
        confirmed.getLong()
        assertEquals(DEPENDENCIES_LOADED, confirmed.getLong())
    }

    /**
     * Loads one object of the class; [constructorData] writes the data of its models that have some,
     * [nullBits] the null flags of their optional values, in order.
     */
    fun loadObject(objectId: Long, modelsWithData: Int = 0, vararg nullBits: Boolean,
                   constructorData: DataOutputStream.() -> Unit = {}) = send(*nullBits) {
        writeLong(SPACE_ID); writeLong(LOAD_OBJECTS_DATA)
        writeInt(1); writeLong(objectId); writeLong(GAME_CLASS_ID)
        writeInt(1 + modelsWithData); writeLong(0); writeLong(objectId)
        constructorData()
    }

    /** Sends one space command to the client, with [nullBits] as the null flags of its optional values. */
    fun send(vararg nullBits: Boolean, data: DataOutputStream.() -> Unit) {
        space.getOutputStream().write(packet(nullBits, data))
    }

    /** The next command the client sends in the space, past the packet's optional bits. */
    fun receive(): ByteBuffer = readPacket(space)

    /**
     * Waits until the client has loaded object [objectId], then runs [task] with it on the spaces
     * thread, where the models run.
     */
    fun <T> onLoadedObject(objectId: Long, task: (IGameObject) -> T): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            var result: Result<T>? = null
            val done = CountDownLatch(1)
            Handler(spacesThread.looper).post {
                result = runCatching { clientSpace!!.getLoadedObject(objectId) }.map(task)
                done.countDown()
            }
            assertTrue(done.await(10, TimeUnit.SECONDS))
            if (result!!.isSuccess || System.currentTimeMillis() > deadline) return result!!.getOrThrow()
            Thread.sleep(20)
        }
    }

    private fun accept(): Socket = server.accept().also {
        it.soTimeout = 10_000
        sockets.add(it)
    }

    companion object {
        const val SPACE_ID = 1000L
        const val GAME_CLASS_ID = 10L
        private const val DISPATCHER_MODEL_ID = 821863604528384663L
        private const val LOAD_DEPENDENCIES = 3216143066888387731L
        private const val LOAD_OBJECTS_DATA = 7640916300855664666L
        private const val DEPENDENCIES_LOADED = 1816792453857564692L
        private val HASH = byteArrayOf(0x11, 0x22, 0x33, 0x44, 0x55)

        private fun bytes(data: DataOutputStream.() -> Unit): ByteArray {
            val out = ByteArrayOutputStream()
            DataOutputStream(out).data()
            return out.toByteArray()
        }

        /** One packet around [data], its optional bits packed most significant first. */
        private fun packet(nullBits: BooleanArray = BooleanArray(0), data: DataOutputStream.() -> Unit): ByteArray {
            val bits = ByteArray((nullBits.size + 7) / 8)
            nullBits.forEachIndexed { i, isNull -> if (isNull) bits[i / 8] = (bits[i / 8].toInt() or (0x80 ushr (i % 8))).toByte() }
            val body = bytes(data)
            return bytes { writeInt(4 + bits.size + body.size); writeInt(nullBits.size); write(bits); write(body) }
        }

        private fun readPacket(socket: Socket): ByteBuffer {
            val input = DataInputStream(socket.getInputStream())
            val body = ByteArray(input.readInt())
            input.readFully(body)
            val buffer = ByteBuffer.wrap(body)
            val bitCount = buffer.getInt()
            buffer.position(buffer.position() + (bitCount + 7) / 8)
            return buffer.slice()
        }
    }
}
