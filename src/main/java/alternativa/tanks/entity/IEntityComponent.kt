package alternativa.tanks.entity

import java.io.IOException

/**
 * Lifecycle of an entity component: [initComponent] for every component first, then [startComponent],
 * and [destroyComponent] when the entity is destroyed.
 */
interface IEntityComponent {
    @Throws(IOException::class)
    fun initComponent()

    fun startComponent()

    fun destroyComponent()
}
