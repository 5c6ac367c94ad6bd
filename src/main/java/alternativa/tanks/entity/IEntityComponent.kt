package alternativa.tanks.entity

import java.io.IOException

/**
 * Lifecycle of an entity component: [initComponent] for every component first, then [startComponent],
 * and [destroyComponent] when the entity is destroyed. The steps do nothing unless overridden, so a
 * plain object can stand behind a component interface (a targeting system built by its weapon).
 */
interface IEntityComponent {
    @Throws(IOException::class)
    fun initComponent() {}

    fun startComponent() {}

    fun destroyComponent() {}
}
