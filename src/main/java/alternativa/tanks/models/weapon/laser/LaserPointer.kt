package alternativa.tanks.models.weapon.laser

import alternativa.tanks.models.EntityConfigCollector

interface LaserPointer {
    /**
     * Конфигурировать сущность таким образом, чтобы лазерный указатель был на своем месте.
     */
    fun collectLaserPointerConfig(
        configCollector: EntityConfigCollector,
        isLocal: Boolean
    )
}
