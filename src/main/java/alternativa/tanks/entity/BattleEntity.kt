package alternativa.tanks.entity

import alternativa.tanks.Signal1
import alternativa.tanks.SignalBinding
import alternativa.tanks.World
import alternativa.utils.changeNotifier
import java.io.IOException
import kotlin.reflect.KClass

/**
 * A gameplay entity.
 */
class BattleEntity(
    val id: Int,
    /**
     * Entity's world.
     */
    val world: World
) {

    /**
     * A callback to log gameplay events.
     */
    var logger: ((String) -> Unit)? = null

    /**
     * For debug or whatever other.
     */
    var tag: String = ""

    /**
     * Whether entity is possessed. A change sends [PossessedMessage] or [UnpossessedMessage].
     */
    var isPossessed: Boolean by changeNotifier(false) {
        send(if (it) PossessedMessage else UnpossessedMessage)
    }
        private set

    /**
     * Input component owned by the entity.
     */
    val input: EntityInput get() = entityInput

    /**
     * Sets possessed state.
     */
    fun possess() {
        isPossessed = true
    }

    /**
     * Resets possessed state.
     */
    fun unpossess() {
        isPossessed = false
    }

    /**
     * Enables [input]
     */
    fun enableInput() {
        entityInput.enableInput(world.input)
    }

    /**
     * Disables [input]
     */
    fun disableInput() {
        entityInput.disableInput()
    }

    /**
     * Map message classes to signals that are emitted when entity receives that messages.
     */
    private val signals = HashMap<KClass<*>, Signal1<EntityMessage>>()

    /**
     * All components owned by the entity.
     */
    private val components = ArrayList<EntityComponent>(64)

    private val entityInput = EntityInputImpl()

    private var isInitialized = false

    /**
     * Initializes and starts all components of the entity.
     */
    fun initEntity() {
        // Throws on a second call, so components are never initialized or started twice.
        if (isInitialized) throw IllegalStateException("Entity is alerady initialized")
        initComponents()
        // Set before starting, so a component created from startComponent is initialized and
        // started at once by createComponent.
        isInitialized = true
        startComponents()
    }

    // Intialize all components of the entity, including ones added while initializing.
    @Throws(IOException::class)
    private fun initComponents() {
        // Reads size on every pass, so components created from inside initComponent are
        // initialized in this same loop too.
        var componentIndex = 0
        while (componentIndex < components.size) {
            val component = components[componentIndex]
            component.initComponent()
            componentIndex++
        }
    }

    private fun startComponents() {
        // The index range is fixed before the loop. Components added while starting were already
        // started by createComponent.
        for (i in components.indices) {
            val component = components[i]
            component.startComponent()
        }
    }

    /**
     * Creates new component of specified type [T].
     * [initializer] is used to init a created component.
     */
    fun <T : EntityComponent> createComponent(componentClass: KClass<T>, initializer: T.() -> Unit = { }): T {
        // Needs a public no-argument constructor, otherwise reflection throws.
        val component = componentClass.java.getConstructor().newInstance()
        // Entity is set before the initializer runs, so the initializer may use entity, world and
        // input.
        component.entity = this
        component.initializer()
        components.add(component)
        // Before initEntity the component is only stored. After it, the component is initialized
        // and started right away.
        if (isInitialized) {
            component.initComponent()
            component.startComponent()
        }
        return component
    }

    /**
     * Creates new component of type [T].
     * [initializer] is used to init a created component.
     */
    inline fun <reified T : EntityComponent> createComponent(noinline initializer: T.() -> Unit = {}): T {
        return createComponent(T::class, initializer)
    }

    /**
     * Finds and returns existing component of specified type. Returns first component matching the type.
     * If component is not found - throws an exception.
     */
    fun <T : IEntityComponent> getComponent(componentClass: KClass<T>): T {
        for (i in components.indices) {
            val component = components[i]
            // isInstance also matches subclasses and interfaces, and the first match in creation
            // order wins.
            if (componentClass.java.isInstance(component)) {
                return component as T
            }
        }
        throw NoSuchElementException("Component $componentClass not found")
    }

    /**
     * Finds and returns existing component of type [T]. Returns first component matching the type [T].
     * If component is not found - throws an exception.
     */
    inline fun <reified T : IEntityComponent> getComponent(): T {
        return getComponent(T::class)
    }

    /**
     * Finds and returns existing component of specified type. Returns first component matching the type.
     * If component is not found - returns [null].
     */
    fun <T : IEntityComponent> getComponentOrNull(componentClass: KClass<T>): T? {
        for (i in components.indices) {
            val component = components[i]
            if (componentClass.java.isInstance(component)) {
                return component as T
            }
        }
        return null
    }

    /**
     * Finds and returns existing component of type [T]. Returns first component matching the type [T].
     * If component is not found - returns [null].
     */
    inline fun <reified T : IEntityComponent> getComponentOrNull(): T? {
        return getComponentOrNull(T::class)
    }

    /**
     * Returns true if entity contains at least 1 component of specified type.
     */
    fun <T : EntityComponent> hasComponent(componentClass: KClass<T>): Boolean {
        return getComponentOrNull(componentClass) != null
    }

    inline fun <reified T : EntityComponent> hasComponent(): Boolean {
        return hasComponent(T::class)
    }

    fun destroy() {
        // Input and possession are released before components are destroyed. Signals are disposed
        // last, so an UnpossessedMessage sent here still reaches listeners.
        disableInput()
        unpossess()
        for (i in components.indices) {
            components[i].destroyComponent()
        }
        components.clear()
        for (signal in signals.values) {
            signal.dispose()
        }
        signals.clear()
    }

    /**
     * Sends [message] to all of entity's listeners for the type of the message.
     */
    fun send(message: EntityMessage) {
        // Looked up by the exact runtime class, so a listener registered for a supertype or
        // interface does not receive subclass messages.
        signals[message::class]?.dispatch(message)
        // Closed after dispatch even when no listener exists. If a handler throws, this is
        // skipped.
        if (message is AutoCloseable) message.close()
    }

    @Suppress("UNCHECKED_CAST")
    /**
     * Registers listener for message of type [T].
     */
    fun <T : EntityMessage> on(
        messageClass: KClass<T>,
        priority: Int = 0,
        dispatchOnce: Boolean = false,
        handler: (T) -> Unit
    ): SignalBinding {
        // One signal per message class, created on first registration.
        val signal = signals.getOrPut(messageClass) { Signal1() }
        @Suppress("UNCHECKED_CAST")
        return if (dispatchOnce)
            // The cast matches what is delivered, because send dispatches only on the message's
            // own class key.
            signal.addOnce(handler as (EntityMessage) -> Unit, priority)
        else
            signal.add(handler as (EntityMessage) -> Unit, priority)
    }

    /**
     * Registers listener for message of type [T].
     */
    inline fun <reified T : EntityMessage> on(
        priority: Int = 0, dispatchOnce: Boolean = false, noinline handler: (T) -> Unit
    ): SignalBinding = on(T::class, priority, dispatchOnce, handler)

    /**
     * Registers listener for message of type [T].
     */
    inline fun <reified T : EntityMessage> on(noinline handler: (T) -> Unit, priority: Int = 0): SignalBinding =
        on(T::class, priority, false, handler)

    fun log(message: () -> String) {
        // The message text is built only when a logger is set.
        logger?.invoke(message())
    }

    fun dump(): String =
        "Entity{${id}, [${components.map { it::class.simpleName }.joinToString()}]}"

    companion object {
        /**
         * Maximum priority for listeners.
         */
        const val MAX_LISTENER_PRIORITY = 100_000

        /**
         * Lowest priority for listeners.
         */
        const val PRIORITY_LOW = -100_000
    }
}
