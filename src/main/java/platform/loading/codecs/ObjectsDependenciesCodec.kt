/*
 * Decodes the dependencies of one object: an int object id, a block of game class definitions and
 * a list of resources, in that order from the buffer. Game classes are not returned; each is built
 * from models already in the model registry and registered in the game type registry as a side
 * effect. Resources become ResourceInfo, are reused from or added to the resource registry, and
 * are returned with the object id in ObjectsDependencies, after dropping the types
 * isSupportedResourceInHtml5 rejects. The lazy flag of each resource can be forced on by a fixed
 * id set shared by all instances. init must run before decode so the boolean codec is set.
 */
package platform.loading.codecs

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.registry.GameTypeRegistry
import alternativa.client.registry.ModelRegistry
import alternativa.client.registry.SpaceRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.createLong
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.resource.ResourceType

import platform.loading.errors.ModelNotFoundError
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsDependencies

class ObjectsDependenciesCodec : ICodec {
    companion object {
        // Resources that are always treated as lazy, whatever flag is received
        private val additionalLazyResources = HashSet<Long>()

        /**
         * The set is filled once, when the companion is first initialized, from three batches;
         * being a HashSet, an id listed twice is stored once.
         */
        init {
            additionalLazyResources.addAll(arrayListOf(
                createLong(0, 500360050),
                createLong(0, 500381261),
                createLong(0, 500377005),
                createLong(0, 500377013),
                createLong(0, 500377008),
                createLong(0, 500377016),
                createLong(0, 500377003),
                createLong(0, 500377006),
                createLong(0, 500377014),
                createLong(0, 500377007),
                createLong(0, 500377015),
                createLong(0, 500377001),
                createLong(0, 500377000),
                createLong(0, 500377002),
                createLong(355, -1155259144),
                createLong(356, 654066080),
                createLong(353, -1204888093),
                createLong(355, 17903818),
                createLong(354, -1273560901),
                createLong(356, 654106916),
                createLong(352, 1838761028),
                createLong(355, 17830458),
                createLong(353, -1904770782),
                createLong(352, 1838886289),
                createLong(356, 654088308),
                createLong(353, -78009783),
                createLong(356, 654047100),
                createLong(352, 1844738883),
                createLong(351, -497622715),
                createLong(355, -115503654),
                createLong(355, -1075658229),
                createLong(356, 1516880299),
                createLong(355, -115366112),
                createLong(356, -1307951271),
                createLong(356, -1308119816),
                createLong(356, -1308018608),
                createLong(356, -1308055559)))

            additionalLazyResources.addAll(arrayListOf(createLong(0, 500025807),
                createLong(0, 500378100),
                createLong(0, 500378101),
                createLong(0, 500378102),
                createLong(0, 500378103),
                createLong(0, 500378104),
                createLong(0, 500378105),
                createLong(0, 500378106),
                createLong(0, 500378600),
                createLong(0, 500378601),
                createLong(0, 500378602),
                createLong(0, 500378603),
                createLong(0, 500378604),
                createLong(0, 500378605),
                createLong(0, 500378606),
                createLong(0, 500378607),
                createLong(0, 500378608),
                createLong(0, 500378609),
                createLong(0, 500378610),
                createLong(0, 500378611),
                createLong(0, 500378612),
                createLong(0, 500378613),
                createLong(0, 500378614),
                createLong(0, 500378615),
                createLong(0, 500378616),
                createLong(0, 500378617),
                createLong(0, 500378618),
                createLong(0, 500378619),
                createLong(0, 500378620),
                createLong(0, 500378621),
                createLong(0, 500378622),
                createLong(0, 500378623),
                createLong(0, 500378624),
                createLong(0, 500379100),
                createLong(0, 500379101),
                createLong(0, 500379102),
                createLong(0, 500379103),
                createLong(0, 500379104),
                createLong(0, 500379105),
                createLong(0, 500379106),
                createLong(0, 500379107),
                createLong(0, 500380350),
                createLong(0, 500380351),
                createLong(0, 500380352),
                createLong(356, 563142023),
                createLong(356, 563184086)))

            additionalLazyResources.addAll(arrayListOf(
                createLong(0, 500023550),
                createLong(0, 500165350),
                createLong(0, 500324703),
                createLong(0, 500324700),
                createLong(0, 500324704),
                createLong(0, 500346707),
                createLong(0, 500324702),
                createLong(0, 500346706),
                createLong(0, 500324705),
                createLong(0, 500389150),
                createLong(0, 500389151),
                createLong(0, 500324701),
                createLong(0, 500342000),
                createLong(354, -47810074),
                createLong(354, -47809077),
                createLong(354, -47810073),
                createLong(354, -47809076),
                createLong(354, -47810079),
                createLong(354, -47809079),
                createLong(354, -47810076),
                createLong(354, -47809078),
                createLong(354, -47810078),
                createLong(354, -47810070),
                createLong(354, -47809075),
                createLong(354, -47810075),
                createLong(354, -47810072),
                createLong(354, -47810071),
                createLong(354, -47810077),
                createLong(0, 500337400),
                createLong(0, 500337401),
                createLong(0, 500025650),
                createLong(0, 500232800)))
        }
    }

    private val gameTypeRegistry: GameTypeRegistry by ServiceDelegate()
    private val resourceRegistry: ResourceRegistry by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()
    private val spaceRegistry: SpaceRegistry by ServiceDelegate()

    private lateinit var booleanCodec: ICodec

    override fun init(protocol: IProtocol) {
        booleanCodec = protocol.getCodec(Boolean::class, false)
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        throw UnsupportedOperationException()
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        // The object id is read as an int here, unlike the long ids used for classes, models and
        // resources.
        val objectId: Int = protocolBuffer.reader.readInt()

        // Game classes must be consumed before the resources, both to keep the buffer position
        // right and to register the classes; nothing from them goes into the result.
        readGameClasses(protocolBuffer)

        val resources = readResources(protocolBuffer)

        return ObjectsDependencies(objectId, resources)
    }

    private fun readGameClasses(protocolBuffer: ProtocolBuffer) {
        val length = protocolBuffer.reader.readInt()
        // A count of zero or below reads nothing more for this section.
        for (i in 0 until length) {
            decodeAndRegisterGameClass(protocolBuffer)
        }
    }

    /**
     * Reads a class id, an int model count and that many model ids, e.g. count 2 reads two longs;
     * every id must already resolve in the model registry, or ModelNotFoundError is thrown
     * carrying the current space id, the class id, the missing model id and the registry's model
     * count, and the class is not created.
     */
    private fun decodeAndRegisterGameClass(protocolBuffer: ProtocolBuffer) {
        val gameClassId = protocolBuffer.buffer.readLong()
        val length = protocolBuffer.reader.readInt()

        val models = ArrayList<IModel>(length);
        (0 until length).forEach {
            val id = protocolBuffer.buffer.readLong()
            val model: IModel = modelRegistry.getModel(id)
                    ?: throw ModelNotFoundError(spaceRegistry.currentSpace.id, gameClassId, id, modelRegistry.models.size)
            models.add(model)
        }

        // The class is registered only after all its models resolve, with the models in the order
        // they were read.
        gameTypeRegistry.createClass(gameClassId, models)
    }

    private fun readResources(protocolBuffer: ProtocolBuffer): List<Resource> {
        val reader = protocolBuffer.reader
        val resourcesLength = reader.readInt()
        val resourceList = ArrayList<Resource>()
        for (i in 0 until resourcesLength) {
            val info = readResourceInfo(protocolBuffer)
            // Each resource carries a one-byte count of dependency ids; they are read and
            // discarded so the next resource starts at the right place, e.g. a count of 3 skips
            // three longs, and a negative byte skips nothing.
            val dependenciesLength = reader.readByte()
            for (j in 0 until dependenciesLength) {
                protocolBuffer.buffer.readLong()
            }
            // Filtering happens after the full entry is read, so an unsupported resource still
            // advances the buffer but is left out of the list and never registered.
            if (isSupportedResourceInHtml5(info)) {
                resourceList.add(getOrCreateResource(info))
            }
        }
        return resourceList
    }

    private fun isSupportedResourceInHtml5(resourceInfo: ResourceInfo): Boolean {
        // Only SWF libraries and localization resources are rejected; every other type passes.
        return resourceInfo.type != ResourceType.SWF_LIBRARY &&
                resourceInfo.type != ResourceType.LOCALIZATION
    }

    private fun getOrCreateResource(resourceInfo: ResourceInfo): Resource {
        // Looking up by id first means a resource already known to the registry is reused, and the
        // newly read info, including its lazy flag, is then not applied to it.
        val resource = resourceRegistry.getResourceOrNull(resourceInfo.id)

        return resource ?: resourceRegistry.createResource(resourceInfo)
    }

    private fun readResourceInfo(protocolBuffer: ProtocolBuffer): ResourceInfo {
        // Field order on the wire is id, type as a short, size, then a lazy flag through the
        // boolean codec; ResourceInfo takes them in a different order, type first.
        val id = protocolBuffer.buffer.readLong()

        val type = protocolBuffer.buffer.readShort().toInt()

        val size = protocolBuffer.buffer.readLong()

        var lazy = booleanCodec.decode(protocolBuffer) as Boolean
        // A listed id is lazy whatever the flag says, e.g. flag false with the id in the set gives
        // true; an unlisted id keeps the received flag.
        lazy = lazy || additionalLazyResources.contains(id)

        return ResourceInfo(type, id, size, lazy)
    }


}
