package alternativa.tanks.entity

import alternativa.tanks.World
import java.io.IOException
import kotlin.reflect.KClass

/**
 * Base class for entity component.
 */
abstract class EntityComponent : IEntityComponent {
    private var _entity: BattleEntity? = null

    /**
     * Throws until createComponent assigns the entity, so world, input and lookups cannot be used
     * from a constructor.
     */
    var entity: BattleEntity
        get() = _entity ?: throw IllegalStateException("Entity is not set")
        set(value) {
            _entity = value
        }

    val world: World
        get() = entity.world

    val input: EntityInput
        get() = entity.input

    /**
     * Empty defaults; subclasses override only the phases they need.
     */
    @Throws(IOException::class)
    override fun initComponent() {

    }

    /**
     * Runs after every component created before initEntity has been initialized.
     */
    override fun startComponent() {

    }

    /**
     * Called in creation order, before the entity's signals are disposed.
     */
    override fun destroyComponent() {

    }

    /**
     * Finds and returns existing component of specified type. Returns first component matching the type.
     * If component is not found - throws an exception.
     */
    protected fun <T : IEntityComponent> getComponent(componentClass: KClass<T>): T {
        return entity.getComponent(componentClass)
    }

    /**
     * Finds and returns existing component of type [T]. Returns first component matching the type [T].
     * If component is not found - throws an exception.
     */
    protected inline fun <reified T : IEntityComponent> getComponent(): T {
        return entity.getComponent<T>()
    }

    /**
     * Finds and returns existing component of specified type. Returns first component matching the type.
     * If component is not found - returns [null].
     */
    protected fun <T : IEntityComponent> getComponentOrNull(componentClass: KClass<T>): T? {
        return entity.getComponentOrNull(componentClass)
    }

    /**
     * Finds and returns existing component of type [T]. Returns first component matching the type [T].
     * If component is not found - returns [null].
     */
    protected inline fun <reified T : IEntityComponent> getComponentOrNull(): T? {
        return entity.getComponentOrNull<T>()
    }
}
