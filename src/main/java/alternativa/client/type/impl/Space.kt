/*
 * Holds the objects loaded into one space, owns the connection that feeds it commands, and tears
 * everything down when the space closes. Construction creates a root object whose id equals the
 * space id and opens a connection with this space as its command handler; once the connection
 * opens, the space sends its id and channel hash. Each incoming command names an object and a
 * model and is handed to the model registry with the rest of the buffer. Closing, whether asked
 * for locally or caused by the connection, runs the unload once: it notifies the close listener,
 * fires unload events on the objects newest first, then empties all tables.
 */
package alternativa.client.type.impl

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.ObjectUnloadPostListener
import alternativa.client.network.CommandHandler
import alternativa.client.network.CommandSender
import alternativa.client.network.command.SpaceOpenedCommand
import alternativa.client.network.connection.Connection
import alternativa.client.network.connection.ProtectionContext
import alternativa.client.protocol.codec.SpaceRootCodec
import alternativa.client.registry.ModelRegistry
import alternativa.client.registry.SpaceRegistry
import alternativa.client.resource.IResource
import alternativa.client.service.transport.ConnectionFactory
import alternativa.client.type.IGameClass
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.protocol.ByteBufferWrapper
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import java.util.concurrent.atomic.AtomicBoolean

class Space(
    override val id: Long,
    val protocol: IProtocol,
    protectionContext: ProtectionContext,
    private val channelHashCode: ByteBufferWrapper,
    private val spaceClosedListener: (ISpace) -> Unit
) : ISpace, CommandHandler {
    private val modelRegistry: ModelRegistry by ServiceDelegate()
    private val spaceRegistry: SpaceRegistry by ServiceDelegate()
    private val transportService: ConnectionFactory by ServiceDelegate()

    private val objectById = HashMap<Long, GameObject>()
    /**
     * Ids stay here after unload so getLoadedObject can tell an unloaded object from one never
     * loaded.
     */
    private val everLoadedObjects = HashSet<Long>()

    override val objects = ArrayList<IGameObject>()
    override val rootObject: IGameObject
        get() = getLoadedObject(this.id)

    private val errorHandlers = ArrayList<() -> Unit>()

    private val closed = AtomicBoolean(false)

    /**
     * References to resources saved for this space.
     */
    private val resources: MutableSet<IResource> = LinkedHashSet()
    private var connection: Connection
    override lateinit var commandSender: CommandSender

    init {
        //Create Root game object
        val gc = GameClass(0, ArrayList())
        // The root object must exist first, since rootObject looks it up by the space id and
        // throws if it is absent.
        createObject(id, gc, "Space object")

        connection = transportService.newConnection(SpaceRootCodec(), protectionContext, this)
        commandSender = object : CommandSender {
            override fun sendCommand(command: Any) {
                connection.sendCommand(command)
            }
        }

    }

    /**
     * Unloads the objects at once, before the connection's own close arrives, so whoever closes
     * the space (the control channel's loss among them) acts after the unload.
     */
    override fun close() {
        removeAllObjectsAndMarkAsClosed()
        connection.close()
    }

    override fun getObject(id: Long) = objectById[id]

    override fun getLoadedObject(id: Long): IGameObject {
        return getObject(id) ?: throw IllegalArgumentException(
            if (everLoadedObjects.contains(id)) {
                "Object $id has been unloaded from space ${this@Space.id}"
            } else {
                "Object $id has never been loaded to space ${this@Space.id}"
            }
        )
    }

    override
    /**
     * If the id is already present the existing object is returned and the given class and name
     * are ignored; the class must be a GameClass or the cast throws.
     */
    fun createObject(objectId: Long, clientClass: IGameClass, name: String): IGameObject {
        assertNotClosed()
        everLoadedObjects.add(objectId)
        val obj = objectById[objectId]
        if (obj == null) {
            val clientObject = GameObject(objectId, clientClass as GameClass, name, this)
            objects.add(clientObject)
            objectById[objectId] = clientObject
            return clientObject
        } else {
            return obj
        }
    }

    override fun destroyObject(objectId: Long) {
        val obj = objectById[objectId]
        if (obj == null) {
            AlternativaLogger.warn(this, "Object not found: $objectId")
            return
        }
        // removeObject runs in finally so the object is dropped and destroyed even when an unload
        // listener throws; that exception still propagates to the caller.
        try {
            invokeUnloadListeners(obj)
        } finally {
            removeObject(obj)
        }
    }

    private fun invokeUnloadListeners(clientObject: IGameObject) {
        clientObject.event(ObjectUnloadListener::class).objectUnloaded()
        clientObject.event(ObjectUnloadPostListener::class).objectUnloadedPost()
    }


    private fun removeObject(clientObject: GameObject) {
        objectById.remove(clientObject.id)
        objects.remove(clientObject)
        clientObject.destroy()
    }

    private fun removeAllObjectsAndMarkAsClosed() {
        // Both close() and onConnectionClose() reach here; the compare-and-set lets only the first
        // caller proceed and makes later calls return at once.
        if (!closed.compareAndSet(false, true)) return
        try {
            spaceClosedListener(this)
            // Reversed order destroys later-created objects first, so the root object created in
            // init goes last; a failing object is logged and the loop moves on.
            for (i in objects.reversed()) {
                try {
                    destroyObject(i.id)
                } catch (e: Throwable) {
                    AlternativaLogger.warn(this, "Error destroy object ${i.id}", e)
                }
            }
        } finally {
            resources.clear()
            objectById.clear()
            objects.clear()
        }
    }

    private fun assertNotClosed() {
        if (closed.get()) {
            throw IllegalStateException("Space $id is destroyed")
        }
    }

    override fun saveResourceRefs(resources: Collection<IResource>) {
        this.resources.addAll(resources)
    }

    override fun onConnectionOpen() {
        commandSender.sendCommand(SpaceOpenedCommand(id, channelHashCode))
    }

    override fun onConnectionClose() {
        removeAllObjectsAndMarkAsClosed()
    }

    override fun addOnErrorHandler(handler: () -> Unit) {
        errorHandlers.add(handler)
    }


    override fun executeCommand(command: Any) {
        val command = command as ProtocolBuffer
        // Commands that arrive after close are dropped without being dispatched.
        if (closed.get()) {
            command.clear()
            command.flip()
            return
        }
        try {
            AlternativaLogger.addContext("space", id.toString())
            // Buffer layout: object id, then model id, then the model's own payload, which the
            // registry reads.
            val objectId = command.buffer.readLong()
            val modelId = command.buffer.readLong()
            val clientObject = getLoadedObject(objectId)
            spaceRegistry.currentSpace = this
            modelRegistry.invoke(clientObject, modelId, command)
            // Reached only on success; after an exception the space context is left set.
            AlternativaLogger.addContext("space", "-1")
        } catch (e: Throwable) {
            // Error handlers run before the original exception is rethrown; the first handler that
            // throws is logged and stops the remaining handlers.
            try {
                this.errorHandlers.forEach { it() }
            } catch (e2: Throwable) {
                AlternativaLogger.error(this, e2)
            }
            throw e
        }
    }

    override fun isRunning(): Boolean {
        return !closed.get()
    }

    override fun toString(): String {
        return "Space(id=${id})"
    }
}
