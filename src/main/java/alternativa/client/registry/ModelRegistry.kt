package alternativa.client.registry

import alternativa.client.model.IModel
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.ProtocolBuffer

import kotlin.reflect.KClass

interface ModelRegistry {

    /**
     * Модели
     */
    var models: List<IModel>

    /**
     * Passes the call in the buffer to the model registered for methodId, with clientObject as the
     * current object.
     */
    fun invoke(clientObject: IGameObject, methodId: Long, protocolBuffer: ProtocolBuffer)

    /**
     * Получить модель по её идентификатору
     *
     * @param id - идентификатор
     */
    fun getModel(id: Long): IModel?

    fun <T : IModel> getModel(clazz: KClass<T>): T

    /**
     * Получить кодек для конструктура модели
     *
     * @param modelId - идентификатор модели
     * @return кодек
     */
    fun getModelConstructorCodec(modelId: Long): ICodec

    /**
     * Зарегистрировать модель
     *
     * @param modelInstance - модель
     */
    fun add(modelInstance: IModel)

    /**
     * Зарегистрировать методId у модели
     *
     * @param modelId - идентификатор модели
     * @param methodId - идентификтор метода
     */
    fun register(modelId: Long, methodId: Long)

    /**
     * Зарегистрировать кодек для конструктора модели
     *
     * @param modelId - идентификатор модели
     * @param codec - кодек
     */
    fun registerModelConstructorCodec(modelId: Long, codec: ICodec)
}
