/*
 * Receives server calls for loading and unloading game objects. invoke compares the method id with
 * three fixed ids, decodes the argument from the protocol buffer with the codec prepared for that
 * call, and passes it to the abstract handler that a subclass implements. The codecs and the
 * outgoing server are created once, during construction, before any subclass code runs.
 */
package platform.multiplatform.core.general.spaces.loading.dispatcher

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsData
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsDependencies

/**
 * Модель выполняющая динамическую загрузку игровых объектов и зависимых ресурсов.
 */
abstract class DispatcherModelBase() : `Model`<Unit>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private val modelId = 821863604528384663L

    /**
     * These method ids are compared with methodId in invoke, and each one selects a single decoder
     * and handler.
     */
    val _loadDependenciesId = 3216143066888387731L

    val _loadObjectsDataId = 7640916300855664666L

    val _unloadObjectsId = 9038756763225879447L

    override var id: Long = 0

    protected lateinit var server: DispatcherModelServer

    private lateinit var _loadDependencies_dependenciesCodec: ICodec

    private lateinit var _loadObjectsData_objectsDataCodec: ICodec

    private lateinit var _unloadObjects_objectsCodec: ICodec

/**
 * Runs in the base constructor after the id fields above are set, so a subclass's own properties
 * are still uninitialized while initCodecs runs.
 */
init{
    initCodecs()
    id = modelId
}

    protected fun initCodecs() {

        server = DispatcherModelServer(this)

        _loadDependencies_dependenciesCodec = protocol.getCodec(TypeCodecInfo(ObjectsDependencies::class, false))

        _loadObjectsData_objectsDataCodec = protocol.getCodec(TypeCodecInfo(ObjectsData::class, false))

        // unloadObjects takes a list, so its codec wraps the IGameObject codec in a list codec.
        _unloadObjects_objectsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
    }

    /**
     * A methodId that matches no branch falls through every check and leaves the buffer unread. A
     * matching one consumes its argument from protocolBuffer before the handler is called.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        var _loadDependencies_dependencies: ObjectsDependencies
        var _loadObjectsData_objectsData: ObjectsData
        var _unloadObjects_objects: List<IGameObject>
        // For example, methodId 3216143066888387731 decodes ObjectsDependencies and calls
        // loadDependencies.
        if(methodId == _loadDependenciesId) {
            // If the decoded value is not ObjectsDependencies, this throws ClassCastException
            // before the handler runs.
            _loadDependencies_dependencies = _loadDependencies_dependenciesCodec.decode(protocolBuffer) as ObjectsDependencies
        
            loadDependencies(
                _loadDependencies_dependencies
            )

        } else
        if(methodId == _loadObjectsDataId) {
            _loadObjectsData_objectsData = _loadObjectsData_objectsDataCodec.decode(protocolBuffer) as ObjectsData
        
            loadObjectsData(
                _loadObjectsData_objectsData
            )

        } else
        if(methodId == _unloadObjectsId) {
            _unloadObjects_objects = _unloadObjects_objectsCodec.decode(protocolBuffer) as List<IGameObject>
        
            unloadObjects(
                _unloadObjects_objects
            )

        }
    }

    /**
     * Начинает процесс загрузки зависимостей для загружаемых игровых объектов.
     */
    abstract fun loadDependencies(dependencies: ObjectsDependencies): Unit
    /**
     * Начинает процесс загрузки данных для игровых объектов.
     */
    abstract fun loadObjectsData(objectsData: ObjectsData): Unit
    /**
     * Выгружает игровые объекты на клиенте.
     * @param objects Выгружаемые игровые объекты.
     */
    abstract fun unloadObjects(objects: List<IGameObject>): Unit

}
