package alternativa.resources.registry

import alternativa.resources.Resource
import alternativa.resources.ResourceInfo

/**
 * Lookup is by id only. getResource throws when the id is unknown, while getResourceOrNull returns
 * null, so use the latter where absence is an expected case.
 */
interface ResourceRegistry {
    /**
     * Создаёт и регистрирует ресурс.
     * Требуется собщение ResourceInfo с описанием ресурса.
     * Выбрасывается исключение IllegalArgumentException, если ресурс уже существует, тип ресурса не поддерживается
     * или для ресурса не найден ResourceDataProvider.
     * Делается попытка получить ResourceDataProvider через ResourceDataProviderFactory.
     * Возвращается успешно созданный и зарегистрированный ресур.
     */
    fun createResource(resourceInfo: ResourceInfo): Resource

    /**
     * Возвращает зарегистрированный ресурс по id.
     * @param id идентификатор ресурса
     * @return ресурс
     * @throws RuntimeException если ресурс не был зарегистрирован ранее.
     */
    fun getResource(id: Long): Resource

    /**
     * Возвращает зарегистрированный ресурс или значение null по id.
     * @param id идентификатор ресурса
     * @return ресурс или null
     */
    fun getResourceOrNull(id: Long): Resource?
}
