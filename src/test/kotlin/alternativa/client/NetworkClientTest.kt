/*
 * Starts the client's services in a freshly cleared registry, then acts as the server side on a
 * loopback ServerSocket. It accepts the client's control connection, answers the hash request with
 * a hash and an open-space command, accepts the space connection the client opens next, and then
 * exchanges framed packets on that connection. packet() and readPacket() hold the framing: a
 * length int, an int count of optional bits, those bits rounded up to whole bytes, then the data.
 * Some commands go straight to Space.executeCommand on the spaces thread, so the test controls
 * when they run or can catch what they throw.
 */
package alternativa.client

import alternativa.client.connection.ClusterConnectionController
import alternativa.client.connection.ClusterConnectionControllerListener
import alternativa.client.connection.balancer.ServerSelectorSimpleImpl
import alternativa.client.connection.server.ServerConnectorImpl
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.registry.GameTypeRegistry
import alternativa.client.registry.ModelRegistry
import alternativa.client.registry.SpaceRegistry
import alternativa.client.registry.SpaceRegistryListener
import alternativa.client.service.transport.ConnectionFactory
import alternativa.client.type.ISpace
import alternativa.client.type.impl.Space
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.osgi.service.locale.LocalizationService
import alternativa.osgi.service.locale.LocalizationServiceAndroid
import alternativa.protocol.IProtocol
import alternativa.protocol.OptionalMap
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.osgi.AlternativaProtocolActivator
import alternativa.protocol.wrapByteArray
import alternativa.resources.ResourcesAndroidActivator
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.registry.ResourceRegistryAndroid
import alternativa.resources.resource.ResourceLoaderService
import alternativa.resources.resource.ResourceType
import alternativa.utils.TemporaryFileService
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.obraro.mobile.HostGLES20
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import osgi.PlatformSpacesModelsBaseKtActivator
import platform.loading.errors.ModelNotFoundError
import platform.loading.init.AlternativaSpacesModelsStart

/**
 * The client's connection against a peer server socket on 127.0.0.1 that the test plays: the
 * client starts as the program starts it (the protocol, client, resources and spaces activators,
 * then the cluster connection), and the test speaks the wire format written down in Protocol,
 * ControlRootCodec and SpaceCommand.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostGLES20::class])
class NetworkClientTest {

    /**
     * One registry for the whole process, so startClient has to unregister whatever an earlier
     * test left in it.
     */
    private val osgi = OSGi.getInstance()
    /**
     * Its looper backs the handler registered under "spaces", and onSpacesThread posts its tasks
     * to that same looper.
     */
    private val spacesThread = HandlerThread("spaces")
    /**
     * Port 0 lets the system pick a free port, and the socket listens only on loopback; both the
     * control and the space connections are accepted from it.
     */
    private val server = ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"))
    /**
     * Every accepted socket, kept so that stop() can close it even when a test fails partway.
     */
    private val sockets = ArrayList<Socket>()
    @Volatile private var space: ISpace? = null
    /**
     * Set by openSpace, so a test can install its disconnect handler on the connector that owns
     * the live control connection.
     */
    private lateinit var connector: ServerConnectorImpl
    private lateinit var control: Socket

    /**
     * Looked up on each access, so it returns the registry the activators registered in
     * startClient.
     */
    private val modelRegistry: ModelRegistry get() = osgi.getService(ModelRegistry::class)

    @Before
    fun startClient() {
        // Without a timeout, accept() would block forever if the client never connected; with it,
        // accept() fails after 10 s.
        server.soTimeout = 10_000
        // The thread must be started before its looper is read for the handler below.
        spacesThread.start()
        // The services live in one registry for the whole process: drop what an earlier test left.
        for (type in listOf(IProtocol::class, SpaceRegistry::class, ModelRegistry::class, GameTypeRegistry::class,
                ConnectionFactory::class, LocalizationService::class, Context::class, TemporaryFileService::class,
                ResourceLoaderService::class, ResourceRegistry::class, ResourceRegistryAndroid::class)) {
            osgi.unregisterService(type)
        }
        // Registered before any activator starts, so it is already in the registry when they run.
        osgi.registerService(PlatformHandler::class, PlatformHandler(Handler(spacesThread.looper)), "spaces")
        osgi.registerService(LocalizationService::class, LocalizationServiceAndroid(RuntimeEnvironment.getApplication()))
        osgi.registerService(Context::class, RuntimeEnvironment.getApplication())
        // The protocol activator goes first; it registers the IProtocol whose Long codec the
        // constructor-data test fetches.
        AlternativaProtocolActivator().start(osgi)
        AlternativaClientActivator().start(osgi)
        // No resource server answers, so a sound's data fails and it loads as invalid audio.
        ResourcesAndroidActivator("http://127.0.0.1:1/resources").start(osgi)
        PlatformSpacesModelsBaseKtActivator().start()
        // Constructed only for its side effects; the object is not kept.
        AlternativaSpacesModelsStart()
    }

    @After
    fun stop() {
        // Sockets first, then the listening socket; quitSafely still runs tasks already due on the
        // spaces thread before its looper ends.
        sockets.forEach { it.close() }
        server.close()
        spacesThread.quitSafely()
    }

    @Test
    fun controlHandshakeOpensASpaceThatRepeatsTheHash() {
        // The cluster connection as the program starts it: server 1's config over HTTP, then the
        // control connection to the host and port the config names.
        val configRequests = LinkedBlockingQueue<String>()
        // The config server binds to loopback on a port the system picks, with the default
        // backlog.
        val configServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        configServer.createContext("/") { exchange ->
            configRequests.add(exchange.requestURI.path)
            val config = "<server address=\"127.0.0.1\"><port>${server.localPort}</port></server>".toByteArray()
            exchange.sendResponseHeaders(200, config.size.toLong())
            exchange.responseBody.use { it.write(config) }
        }
        configServer.start()
        // The client replaces %server% with the number of the server it selected; the request
        // expected below is "/config-1.xml", so server 1 is chosen.
        val connector = ServerConnectorImpl("http://127.0.0.1:${configServer.address.port}/config-%server%.xml",
                RuntimeEnvironment.getApplication())
        // Counted down by onClusterConnect; none of the other listener callbacks end the wait.
        val connected = CountDownLatch(1)
        val listener = object : ClusterConnectionControllerListener {
            override fun onClusterConnect() = connected.countDown()
            override fun onClusterConnectError() {}
            override fun onClusterDisconnect() {}
            override fun onDeviceOffline() {}
            override fun onVersionLessWhenServerSupported() {}
            override fun onVersionMoreWhenServerSupported() {}
        }
        val controller = ClusterConnectionController(listener, ServerSelectorSimpleImpl(), connector, 20210930, 100)
        // connect() runs on its own thread so this thread can wait on the latch; as a daemon
        // thread, it can't keep the JVM alive.
        Thread { controller.connect() }.apply { isDaemon = true }.start()
        try {
            assertTrue(connected.await(10, TimeUnit.SECONDS))
        } finally {
            // The config server stops whether or not the connection succeeded in time.
            configServer.stop(0)
        }
        // poll() returns null when the queue is empty, so this also checks that exactly this path
        // was requested first.
        assertEquals("/config-1.xml", configRequests.poll())

        val control = accept()
        // Command byte 1 is followed by two string lists of the same length: parameter names, then
        // their values.
        val hashRequest = readPacket(control)
        assertEquals(1, hashRequest.get().toInt())
        val names = readStrings(hashRequest)
        val values = readStrings(hashRequest)
        // Nothing may follow the two lists.
        assertEquals(0, hashRequest.remaining())
        assertEquals(names.size, values.size)
        assertEquals("client_type", names[0])
        assertEquals("ANDROID", values[0])
        // Only the name of the second pair is checked, not its value.
        assertEquals("lang", names[1])

        // Any recognisable bytes will do; the space's first packet must carry them back unchanged.
        val hash = ByteArray(32) { (it * 7 + 3).toByte() }
        // Both commands in one write: the client splits them by the packet framing.
        control.getOutputStream().write(packet { writeByte(2); writeInt(hash.size); write(hash); writeByte(0) } +
                packet { writeByte(3); writeLong(SPACE_ID) })

        // The space comes over a second connection, and its first packet is command 0x7F followed
        // by the hash and the space id.
        val spaceOpened = readPacket(accept())
        assertEquals(0x7F, spaceOpened.get().toInt())
        val repeatedHash = ByteArray(hash.size)
        spaceOpened.get(repeatedHash)
        assertArrayEquals(hash, repeatedHash)
        assertEquals(SPACE_ID, spaceOpened.getLong())
        assertEquals(0, spaceOpened.remaining())
    }

    @Test
    fun aServerCallReachesTheModelItsMethodIdIsRegisteredFor() {
        val first = ProbeModel(101)
        val second = ProbeModel(102)
        modelRegistry.add(first)
        modelRegistry.add(second)
        // Each model id is paired with a method id; only 1002 is called below.
        modelRegistry.register(101, 1001)
        modelRegistry.register(102, 1002)
        val spaceSocket = openSpace()

        // The first long is the object to call, here the space's own object, which ProbeModel
        // records as the current object; then the method id, then the int argument that invoke
        // reads.
        send(spaceSocket) { writeLong(SPACE_ID); writeLong(1002); writeInt(42) }

        assertEquals(Triple(SPACE_ID, 1002L, 42), second.calls.poll(10, TimeUnit.SECONDS))
        // A short wait, to show that the model registered for 1001 received nothing.
        assertNull(first.calls.poll(200, TimeUnit.MILLISECONDS))
    }

    @Test
    fun loadDependenciesThenLoadObjectsDataCreatesTheObjectWithItsConstructorData() {
        val model = ProbeModel(103)
        modelRegistry.add(model)
        // Model 103's constructor data is decoded with the Long codec, so initParam becomes the
        // 777 sent below.
        modelRegistry.registerModelConstructorCodec(103, osgi.getService(IProtocol::class).getCodec(Long::class))
        val spaceSocket = openSpace()

        send(spaceSocket) {
            writeLong(SPACE_ID); writeLong(LOAD_DEPENDENCIES)
            writeInt(5) // callback id
            writeInt(1); writeLong(GAME_CLASS_ID); writeInt(1); writeLong(103) // one class of one model
            writeInt(0) // no resources
        }
        // The reply names the same object, uses method DEPENDENCIES_LOADED and echoes callback id
        // 5, with nothing after it.
        val dependenciesLoaded = readPacket(spaceSocket)
        assertEquals(SPACE_ID, dependenciesLoaded.getLong())
        assertEquals(DEPENDENCIES_LOADED, dependenciesLoaded.getLong())
        assertEquals(5, dependenciesLoaded.getInt())
        assertEquals(0, dependenciesLoaded.remaining())

        send(spaceSocket) {
            writeLong(SPACE_ID); writeLong(LOAD_OBJECTS_DATA)
            writeInt(1); writeLong(2000); writeLong(GAME_CLASS_ID) // object 2000 of the class
            writeInt(2)
            writeLong(0); writeLong(2000) // the data of object 2000 follows
            writeLong(103); writeLong(777) // the model's constructor data
        }

        // objectLoaded sees object 2000 as the current object and 777 as its decoded constructor
        // data.
        assertEquals(2000L to 777L, model.loaded.poll(10, TimeUnit.SECONDS))
        // The space is read on the spaces thread, the same thread that the later tests use to run
        // commands directly.
        onSpacesThread {
            val loaded = space!!.getLoadedObject(2000)
            assertEquals(GAME_CLASS_ID, loaded.gameClass.getId())
            assertTrue(loaded.hasModel(ProbeModel::class))
        }
    }

    @Test
    fun aRequestWithNothingToLoadIsAnsweredAfterABatchThatNoCallbackWaitedFor() {
        val spaceSocket = openSpace()

        send(spaceSocket) {
            writeLong(SPACE_ID); writeLong(LOAD_DEPENDENCIES)
            writeInt(0) // no callback
            writeInt(0)
            writeInt(1) // one sound, lazy
            writeLong(SOUND_ID); writeShort(ResourceType.SOUND); writeLong(1); writeBoolean(true); writeByte(0)
        }
        // A second request with callback 8 and nothing of its own to load.
        send(spaceSocket) { writeLong(SPACE_ID); writeLong(LOAD_DEPENDENCIES); writeInt(8); writeInt(0); writeInt(0) }

        // The first packet read carries callback 8, so the callback-0 request put no reply ahead
        // of it.
        val dependenciesLoaded = readPacket(spaceSocket)
        assertEquals(SPACE_ID, dependenciesLoaded.getLong())
        assertEquals(DEPENDENCIES_LOADED, dependenciesLoaded.getLong())
        assertEquals(8, dependenciesLoaded.getInt())
    }

    @Test
    fun everyRequestThatJoinedALoadingBatchIsAnsweredWhenItCompletes() {
        val spaceSocket = openSpace()
        // Raw bodies without framing, because executeCommand takes the data that comes after the
        // optional bits.
        val commands = listOf(
            bytes {
                writeLong(SPACE_ID); writeLong(LOAD_DEPENDENCIES)
                writeInt(5)
                writeInt(0)
                writeInt(1) // one sound, not lazy
                writeLong(SOUND_ID); writeShort(ResourceType.SOUND); writeLong(1); writeBoolean(false); writeByte(0)
            },
            bytes { writeLong(SPACE_ID); writeLong(LOAD_DEPENDENCIES); writeInt(6); writeInt(0); writeInt(0) })

        // Both in one task of the spaces thread, where the sound's completion is posted: the
        // second request comes while the sound is still loading.
        onSpacesThread {
            for (command in commands) {
                (space as Space).executeCommand(ProtocolBuffer(wrapByteArray(command), OptionalMap()))
            }
        }

        // The replies come in order: 5 first, then 6.
        for (callbackId in listOf(5, 6)) {
            val dependenciesLoaded = readPacket(spaceSocket)
            assertEquals(SPACE_ID, dependenciesLoaded.getLong())
            assertEquals(DEPENDENCIES_LOADED, dependenciesLoaded.getLong())
            assertEquals(callbackId, dependenciesLoaded.getInt())
        }
    }

    @Test
    fun aClassNamingAnUnknownModelFailsWithModelNotFoundError() {
        openSpace()
        // One class that names model 999, which no registry holds.
        val command = bytes {
            writeLong(SPACE_ID); writeLong(LOAD_DEPENDENCIES)
            writeInt(6)
            writeInt(1); writeLong(GAME_CLASS_ID); writeInt(1); writeLong(999)
            writeInt(0)
        }

        // The command as the space connection hands it over once its packet is unwrapped; the
        // space rethrows what the model raised.
        var failure: Throwable? = null
        onSpacesThread {
            val protocolBuffer = ProtocolBuffer(wrapByteArray(command), OptionalMap())
            failure = runCatching { (space as Space).executeCommand(protocolBuffer) }.exceptionOrNull()
        }

        // The message of a failed assertion shows what was actually caught, including null.
        assertTrue("$failure", failure is ModelNotFoundError)
        assertTrue(failure!!.message!!.contains("999"))
        // The failed class is not left registered under its id.
        assertNull(osgi.getService(GameTypeRegistry::class).getClass(GAME_CLASS_ID))
    }

    @Test
    fun aProtectedSpaceXorsBothDirectionsAfterItsFirstCommand() {
        val spaceSocket = openSpace(protection = true)
        // key[i] is HASH[i] XOR byte i % 8 of SPACE_ID, big-endian. With a five-byte HASH, only
        // bytes 0 to 4 of SPACE_ID are used, and for 1000 those are all zero, so the key here
        // equals HASH.
        val key = ByteArray(HASH.size) { i -> (HASH[i].toInt() xor (SPACE_ID ushr (56 - 8 * (i % 8))).toInt()).toByte() }
        // The key repeats from the start of each byte array; applying xor twice gives back the
        // original bytes.
        fun xor(bytes: ByteArray) = ByteArray(bytes.size) { n -> (bytes[n].toInt() xor key[n % key.size].toInt()).toByte() }

        // loadDependencies with callback 7 and nothing to load, in two chunks cut inside a number.
        val protectedCommand = xor(packet { writeLong(SPACE_ID); writeLong(LOAD_DEPENDENCIES); writeInt(7); writeInt(0); writeInt(0) })
        val output = spaceSocket.getOutputStream()
        // 13 bytes cover the length, the bit count and 5 of the 8 bytes of SPACE_ID.
        output.write(protectedCommand, 0, 13)
        output.flush()
        // The pause makes the two parts likely to reach the client as separate reads.
        Thread.sleep(100)
        output.write(protectedCommand, 13, protectedCommand.size - 13)

        // 4 length bytes plus a 24-byte body: the bit-count int, two longs and the callback int.
        val reply = ByteArray(28)
        DataInputStream(spaceSocket.getInputStream()).readFully(reply)
        // The reply is XORed from key index 0 as well, so it decodes without any offset.
        val dependenciesLoaded = ByteBuffer.wrap(xor(reply))
        assertEquals(24, dependenciesLoaded.getInt())
        assertEquals(0, dependenciesLoaded.getInt())
        assertEquals(SPACE_ID, dependenciesLoaded.getLong())
        assertEquals(DEPENDENCIES_LOADED, dependenciesLoaded.getLong())
        assertEquals(7, dependenciesLoaded.getInt())
    }

    @Test
    fun losingTheControlChannelClosesTheSpacesAndReportsTheDisconnection() {
        val spaceSocket = openSpace()
        val disconnected = CountDownLatch(1)
        // Installed before the close, so the handler is in place when the loss is detected.
        connector.setOnErrorDisconnectHandler { disconnected.countDown() }

        // Closing the server end of the control connection is the loss the client has to notice.
        control.close()

        assertTrue(disconnected.await(10, TimeUnit.SECONDS))
        // read() returning -1 means the client closed its end of the space connection.
        assertEquals(-1, spaceSocket.getInputStream().read())
        onSpacesThread { assertFalse(space!!.isRunning()) }
    }

    /**
     * Connects, answers the handshake and returns the socket of the space it opened; the space
     * itself goes to [space]. Its first command, which repeats the hash, always comes in clear.
     */
    private fun openSpace(protection: Boolean = false): Socket {
        // Each call adds another listener; each one stores the latest space created.
        osgi.getService(SpaceRegistry::class).addSpaceRegistryListener(object : SpaceRegistryListener {
            override fun spaceCreated(space: ISpace) {
                this@NetworkClientTest.space = space
            }
        })
        // The config URL is left empty because connect() goes straight to the given host and port.
        connector = ServerConnectorImpl("", RuntimeEnvironment.getApplication())
        connector.connect("127.0.0.1", server.localPort)
        control = accept()
        // The hash request is read and its contents are ignored.
        readPacket(control)
        control.getOutputStream().write(packet { writeByte(2); writeInt(HASH.size); write(HASH); writeBoolean(protection) } +
                packet { writeByte(3); writeLong(SPACE_ID) })
        val spaceSocket = accept()
        // Only the command byte of the space's first packet is checked; the rest is dropped.
        assertEquals(0x7F, readPacket(spaceSocket).get().toInt())
        return spaceSocket
    }

    /**
     * Every accepted socket gets a 10 s read timeout, so a missing packet fails the read instead
     * of hanging the test, and is recorded for stop().
     */
    private fun accept(): Socket = server.accept().also {
        it.soTimeout = 10_000
        sockets.add(it)
    }

    private fun send(socket: Socket, data: DataOutputStream.() -> Unit) {
        socket.getOutputStream().write(packet(data))
    }

    /** Runs [task] on the spaces thread and waits for it; rethrows what it threw. */
    private fun onSpacesThread(task: () -> Unit) {
        // The latch also makes failure, written on the spaces thread, visible here after await.
        val done = CountDownLatch(1)
        var failure: Throwable? = null
        Handler(spacesThread.looper).post {
            try {
                task()
            } catch (t: Throwable) {
                failure = t
            } finally {
                done.countDown()
            }
        }
        // Fails if the spaces thread does not finish the task within 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        failure?.let { throw it }
    }

    /** A model that records the calls it gets and the constructor data of the objects it loads. */
    private class ProbeModel(id: Long) : Model<Long>(), ObjectLoadListener {
        val calls = LinkedBlockingQueue<Triple<Long, Long, Int>>()
        val loaded = LinkedBlockingQueue<Pair<Long, Long>>()

        init {
            // Model keeps its id in a property, so the constructor argument is copied into it
            // here.
            this.id = id
        }

        override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
            // Reads exactly one int from the call's data, the argument that the call test sends.
            calls.add(Triple(Model.currentObject.id, methodId, protocolBuffer.buffer.readInt()))
        }

        override fun objectLoaded() {
            // initParam holds the constructor data decoded by the codec registered for this
            // model's id.
            loaded.add(Model.currentObject.id to initParam)
        }
    }

    /**
     * The long constants are the method ids that both sides put on the wire; SPACE_ID is also the
     * id of the space's own object.
     */
    private companion object {
        const val SPACE_ID = 1000L
        const val GAME_CLASS_ID = 10L
        const val LOAD_DEPENDENCIES = 3216143066888387731L
        const val LOAD_OBJECTS_DATA = 7640916300855664666L
        const val DEPENDENCIES_LOADED = 1816792453857564692L
        const val SOUND_ID = 7001L
        /**
         * Five bytes, so the protection key repeats every five bytes.
         */
        val HASH = byteArrayOf(0x11, 0x22, 0x33, 0x44, 0x55)

        fun bytes(data: DataOutputStream.() -> Unit): ByteArray {
            val out = ByteArrayOutputStream()
            // DataOutputStream writes every number big-endian.
            DataOutputStream(out).data()
            return out.toByteArray()
        }

        /** One packet with no optional bits around [data]. */
        fun packet(data: DataOutputStream.() -> Unit): ByteArray {
            val body = bytes(data)
            // The length counts the bit-count int but not itself: a 20-byte body gives 24, then 0,
            // then the body, 28 bytes in all, as the protected reply shows.
            return bytes { writeInt(4 + body.size); writeInt(0); write(body) }
        }

        /** Reads one packet and returns its data, past the optional bits. */
        fun readPacket(socket: Socket): ByteBuffer {
            val input = DataInputStream(socket.getInputStream())
            val body = ByteArray(input.readInt())
            input.readFully(body)
            val buffer = ByteBuffer.wrap(body)
            val bitCount = buffer.getInt()
            // Bits are rounded up to whole bytes: 0 bits skip nothing, and 9 bits would skip 2
            // bytes.
            buffer.position(buffer.position() + (bitCount + 7) / 8)
            // The slice starts at the data, so callers read from position 0 and remaining() counts
            // only data bytes.
            return buffer.slice()
        }

        /**
         * A count int, then that many strings, each an int byte length followed by UTF-8 bytes.
         */
        fun readStrings(buffer: ByteBuffer): List<String> = List(buffer.getInt()) {
            val bytes = ByteArray(buffer.getInt())
            buffer.get(bytes)
            String(bytes, Charsets.UTF_8)
        }
    }
}
