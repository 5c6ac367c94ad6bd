package server

import alternativa.client.type.IGameObject
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.FileData
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.loader.impl.ResourceURL
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.ImageResource
import alternativa.resources.loader.impl.ResourceFileCache
import alternativa.resources.types.SoundResource
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.reflect.Proxy
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.imageio.ImageIO
import kotlin.reflect.KClass

/**
 * An object the stand-in loads into a space: its id, its models, the constructor data of those of
 * its models that have some (in the order of [models]), and the resources that data names.
 */
class ServerObject(
        val id: Long,
        val models: List<Long>,
        val constructorData: List<Pair<Long, Any>>,
        val resources: List<Resource> = emptyList()
)

/**
 * The placeholder files served over HTTP for the resources the stand-in declares, in the layout
 * the client's resource loader reads: `<base>/<ResourceURL path>/meta.info` (a JSON list of the
 * files with their size and MD5) and each file beside it. A resource of the offline tutorial's
 * placeholder assets ([ASSETS_PATH], the same layout) is served with the files found there.
 */
class ResourceFiles {

    private val files = ConcurrentHashMap<String, ByteArray>()

    /** Serves [resource] from now on: its meta.info and a placeholder of each file its type reads. */
    fun add(resource: Resource) {
        val path = ResourceURL.toPath(resource.id, resource.version)
        val assets = listOf(ASSETS_PATH, OWN_PATH).firstNotNullOfOrNull { File(it, path).listFiles { file -> file.isFile } }
        val content = when {
            assets != null -> assets.sortedBy { it.name }.associate { it.name to it.readBytes() }
            resource.type == ResourceType.IMAGE -> mapOf("image.tnk" to placeholderImage)
            // One file per screen density (DpiDetector's scales), each the same picture.
            resource.type == ResourceType.SCALABLE_IMAGE -> listOf("x10", "x15", "x20", "x25", "x30").associate { "image_$it.webp" to placeholderImage }
            else -> emptyMap()
        }
        val metaInfo = content.entries.joinToString(",", "[", "]") { (name, bytes) ->
            val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
            "{\"name\":\"$name\",\"size\":${bytes.size},\"md5\":\"$md5\"}"
        }
        files["$path/meta.info"] = metaInfo.toByteArray(Charsets.UTF_8)
        content.forEach { (name, bytes) -> files["$path/$name"] = bytes }
    }

    /** The file at [path] (relative to the resources URL), or null. */
    fun get(path: String): ByteArray? = files[path.trimStart('/')]

    companion object {
        /** The tutorial's placeholder resources, read from the project's base directory. */
        const val ASSETS_PATH = "src/main/assets/data/resources/generated/public"

        /** The stand-in's own placeholder resources beside them (the rugby ball and goals), in the same layout. */
        const val OWN_PATH = "stubs/server/resources"

        /** A small grey square: the picture of every image the stand-in names. */
        private val placeholderImage: ByteArray by lazy {
            val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, 0x808080)
            ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        }
    }
}

/**
 * Loads and unloads objects in one space through the dispatcher of its root object (its id is the
 * space id), whose data the client's
 * [ObjectsDependenciesCodec][platform.loading.codecs.ObjectsDependenciesCodec] and
 * [ObjectsDataCodec][platform.loading.codecs.ObjectsDataCodec] read: the stand-in writes the same
 * fields in the same order with the protocol's codecs. Resources are declared lazy, so the client
 * fetches one only when a screen shows it. Calls the client makes while a load waits are kept and
 * handed out by [nextCall] in order.
 */
class SpaceObjects(
        private val connection: GameConnection,
        private val spaceId: Long,
        private val resourceFiles: ResourceFiles
) {

    private var nextCallbackId = 1

    /** A class per distinct list of models, by that list. */
    private val classes = HashMap<List<Long>, Long>()

    private val declaredResources = HashSet<Long>()

    private val pendingCalls = ArrayDeque<ProtocolBuffer>()

    /** The next call from the client, or null when it has closed the space. */
    fun nextCall(): ProtocolBuffer? = pendingCalls.pollFirst() ?: connection.readPacketOrNull()

    /**
     * Declares the classes and resources [objects] need that the client doesn't have yet, waits
     * until the client has them, then loads the objects with their constructor data.
     */
    fun load(objects: List<ServerObject>) {
        val newClasses = objects.map { it.models }.distinct().filter { it !in classes }
                .associateWith { nextClassId.getAndIncrement() }
        classes.putAll(newClasses)
        val newResources = objects.flatMap { it.resources }.distinctBy { it.id }.filter { declaredResources.add(it.id) }
        newResources.forEach { resourceFiles.add(it) }
        if (newClasses.isNotEmpty() || newResources.isNotEmpty()) {
            val callbackId = nextCallbackId++
            connection.call(spaceId, LOAD_DEPENDENCIES) {
                connection.intCodec.encode(this, callbackId)
                connection.intCodec.encode(this, newClasses.size)
                for ((models, classId) in newClasses) {
                    connection.longCodec.encode(this, classId)
                    connection.intCodec.encode(this, models.size)
                    models.forEach { connection.longCodec.encode(this, it) }
                }
                connection.intCodec.encode(this, newResources.size)
                for (resource in newResources) {
                    buffer.writeLong(resource.id)
                    buffer.writeShort(resource.type.toShort())
                    buffer.writeLong(resource.version)
                    connection.booleanCodec.encode(this, resource.isLazy)
                    buffer.writeByte(0)
                }
            }
            awaitDependenciesLoaded(callbackId)
        }
        connection.call(spaceId, LOAD_OBJECTS_DATA) {
            connection.intCodec.encode(this, objects.size)
            for (gameObject in objects) {
                connection.longCodec.encode(this, gameObject.id)
                connection.longCodec.encode(this, classes.getValue(gameObject.models))
            }
            connection.intCodec.encode(this, objects.sumOf { 1 + it.constructorData.size })
            for (gameObject in objects) {
                // The object's marker (model id 0, then the object id), then each model's data.
                connection.longCodec.encode(this, 0L)
                connection.longCodec.encode(this, gameObject.id)
                for ((modelId, data) in gameObject.constructorData) {
                    connection.longCodec.encode(this, modelId)
                    ServerCodecs.codec(connection.protocol, data::class).encode(this, data)
                }
            }
        }
    }

    fun unload(objectIds: List<Long>) {
        connection.call(spaceId, UNLOAD_OBJECTS) {
            LengthCodecHelper.encodeLength(this, objectIds.size)
            objectIds.forEach { connection.longCodec.encode(this, it) }
        }
    }

    /** Reads calls until the client reports the dependencies of [callbackId] loaded; keeps the others. */
    private fun awaitDependenciesLoaded(callbackId: Int) {
        while (true) {
            val call = connection.readPacket()
            val objectId = call.buffer.readLong()
            val methodId = call.buffer.readLong()
            if (objectId == spaceId && methodId == DEPENDENCIES_LOADED && connection.intCodec.decode(call) == callbackId) {
                return
            }
            call.buffer.source.position(0)
            pendingCalls.addLast(call)
        }
    }

    companion object {
        /**
         * The client keeps one class registry for all its spaces, where a class declared again under
         * an id replaces the one before: no two classes the stand-in declares share an id.
         */
        private val nextClassId = AtomicLong(10)

        // DispatcherModel, on the root object.
        private const val LOAD_DEPENDENCIES = 3216143066888387731L
        private const val LOAD_OBJECTS_DATA = 7640916300855664666L
        private const val UNLOAD_OBJECTS = 9038756763225879447L
        private const val DEPENDENCIES_LOADED = 1816792453857564692L

        /** A lazy image resource the stand-in names by [id]; the client never reads it here. */
        fun image(id: Long): ImageResource = ImageResource(ResourceInfo(ResourceType.IMAGE, id, 1L, true), NoData)

        /**
         * A resource of another type, made with the client's own constructor of that type; lazy
         * unless [isLazy] is false (then the client loads it before it reports the dependencies
         * loaded).
         */
        fun <T : Resource> resource(type: KClass<T>, typeId: Int, id: Long, isLazy: Boolean = true): T =
                type.java.getConstructor(ResourceInfo::class.java, ResourceDataProvider::class.java)
                        .newInstance(ResourceInfo(typeId, id, 1L, isLazy), NoData)

        /** A sound the client loads before it reports the dependencies loaded; the stand-in caches nothing. */
        fun sound(id: Long): SoundResource =
                SoundResource(ResourceInfo(ResourceType.SOUND, id, 1L, false), NoData, ResourceFileCache(File(ResourceFiles.ASSETS_PATH)))

        /**
         * A game object named in constructor data, which goes on the wire as its id: the stand-in
         * holds the id alone.
         */
        fun gameObject(id: Long): IGameObject = Proxy.newProxyInstance(IGameObject::class.java.classLoader,
                arrayOf(IGameObject::class.java)) { proxy, method, arguments ->
            when (method.name) {
                "getId" -> id
                "hashCode" -> id.hashCode()
                "equals" -> proxy === arguments?.get(0)
                "toString" -> "Game object $id"
                else -> throw UnsupportedOperationException("The stand-in holds only the id of game object $id")
            }
        } as IGameObject

        /** The server side of a resource holds no data: the client fetches it over HTTP. */
        private object NoData : ResourceDataProvider {
            override fun getFileNames(): List<String> = emptyList()

            override suspend fun <T> getResourceData(fileName: String, resourceDataFactory: (FileData) -> T): T =
                    throw UnsupportedOperationException("The stand-in serves resource files over HTTP")

            override fun <T : Any> getOptions(key: KClass<T>): T? = null
        }
    }
}
