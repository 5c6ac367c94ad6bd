/*
 * Checks how entities built by the World run their components' lifecycle and route messages to the
 * handlers those components register. RecorderComponent writes each lifecycle phase into a list
 * and, in initComponent, subscribes to Ping and Shutdown; the `recorder` helper points every
 * recorder at the test's one `lifecycle` list, so that list holds the order across all components.
 * Each message carries its own log list, which the test reads right after `send` returns. JUnit
 * builds a fresh test instance per method, so every test gets a new world, and closeWorld closes
 * it afterwards.
 */
package alternativa.tanks.entity

import alternativa.tanks.hostWorld
import alternativa.tanks.World
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

class Ping(val log: MutableList<String>) : EntityMessage

/**
 * AutoCloseable lets the test see whether the entity closes a message once it has been dispatched;
 * `closed` only ever goes from false to true.
 */
class Shutdown(val log: MutableList<String>) : EntityMessage, AutoCloseable {
    var closed = false

    override fun close() {
        closed = true
    }
}

/**
 * Logs each phase and each message it subscribed to under its [name].
 */
class RecorderComponent : EntityComponent() {
    var name = ""
    /**
     * A higher value is dispatched first: in the first test "weapon" at 10 runs before "hull" and
     * "title" at 0.
     */
    var pingPriority = 0
    /**
     * The `recorder` helper replaces this list with the test's shared one, so every component of
     * an entity appends to the same list.
     */
    var lifecycle: MutableList<String> = ArrayList()

    override fun initComponent() {
        lifecycle += "init $name"
        // Handlers with the same priority run in the order they were registered, which is
        // component creation order.
        entity.on(Ping::class, pingPriority) { it.log += "ping $name" }
        // With dispatchOnce, the second Shutdown sent in the test logs nothing.
        entity.on(Shutdown::class, 0, dispatchOnce = true) { it.log += "shutdown $name" }
    }

    override fun startComponent() {
        lifecycle += "start $name"
    }

    override fun destroyComponent() {
        lifecycle += "destroy $name"
    }
}

/**
 * Entities built by the World the way the battle builds them: components created in the entity's
 * config block, then initialized and started; messages sent to the entity reach the handlers its
 * components registered.
 */
@RunWith(RobolectricTestRunner::class)
class EntityMessagesTest {

    private val world = hostWorld()
    private val lifecycle = ArrayList<String>()

    @After
    fun closeWorld() {
        world.close()
    }

    /**
     * An extension on BattleEntity so it works both inside createEntity's config block, where the
     * entity is the receiver, and on an already live entity, as the third test uses it.
     */
    private fun BattleEntity.recorder(name: String, pingPriority: Int = 0) =
            createComponent<RecorderComponent> {
                this.name = name
                this.pingPriority = pingPriority
                // The qualified `this` is required: inside the block, a bare `lifecycle` would
                // resolve to the component's own field.
                this.lifecycle = this@EntityMessagesTest.lifecycle
            }

    @Test
    fun componentsReceiveTheirMessagesByPriorityThenInCreationOrder() {
        val entity = world.createEntity {
            recorder("hull")
            recorder("weapon", pingPriority = 10)
            recorder("title")
        }
        // Every init comes before any start, so all components exist before the first one starts.
        assertEquals(listOf("init hull", "init weapon", "init title", "start hull", "start weapon", "start title"), lifecycle)

        val log = ArrayList<String>()
        entity.send(Ping(log))
        assertEquals(listOf("ping weapon", "ping hull", "ping title"), log)
    }

    @Test
    fun onceHandlersRunOnceAndClosableMessagesAreClosedAfterDispatch() {
        val entity = world.createEntity { recorder("hull") }
        val log = ArrayList<String>()

        val first = Shutdown(log)
        entity.send(first)
        entity.send(Shutdown(log))

        assertEquals(listOf("shutdown hull"), log)
        assertTrue(first.closed)
    }

    @Test
    fun aComponentAddedToALiveEntityStartsAtOnceAndHearsLaterMessages() {
        val entity = world.createEntity { recorder("hull") }
        // The entity is already live, so this component is initialized and started at once, after
        // the earlier ones.
        entity.recorder("drone")
        assertEquals(listOf("init hull", "start hull", "init drone", "start drone"), lifecycle)

        val log = ArrayList<String>()
        entity.send(Ping(log))
        assertEquals(listOf("ping hull", "ping drone"), log)
    }

    @Test
    fun aDestroyedEntityDestroysItsComponentsAndDeliversNothingMore() {
        val entity = world.createEntity {
            recorder("hull")
            recorder("weapon")
        }
        // Components are destroyed in the order they were created.
        world.destroyEntity(entity)
        assertEquals(listOf("destroy hull", "destroy weapon"), lifecycle.filter { it.startsWith("destroy") })

        val log = ArrayList<String>()
        // Sending to a destroyed entity raises nothing, and no handler runs.
        entity.send(Ping(log))
        assertEquals(emptyList<String>(), log)
    }
}
