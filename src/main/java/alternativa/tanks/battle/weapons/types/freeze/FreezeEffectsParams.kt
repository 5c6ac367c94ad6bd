package alternativa.tanks.battle.weapons.types.freeze

/**
 * Параметы для визуальных эффектов струйной пушки.
 */
object FreezeEffectsParams {

    /**
     * Скорость частиц.
     */
    const val PARTICLE_SPEED = 100.0f
    /**
     * Ширина эффекта для дальнего расстояния.
     */
    const val PLANE_WIDTH = 210.0f
    /**
     * Длина эффекта на дальнем расстояние.
     */
    const val PLANE_LENGTH = 350.0f
    /**
     * Начальный размер разлетающихся частиц
     */
    const val PARTICLE_START_SIZE = 75.0f
    /**
     * Конечный размер разлетающихся частиц.
     */
    const val PARTICLE_END_SIZE = 450.0f
    /**
     * Дистанция вылета частиц от дула.
     */
    const val PARTICLE_MUZZLE_OFFSET = 90.0f
    /**
     * Разброс вылета частиц от дула.
     */
    const val PARTICLE_MUZZLE_RANDOM_OFFSET = 40.0f
}
