/*
 * Checks the OSGi service registry. One unnamed registration and any number of named ones can
 * exist for the same type, and ServiceDelegate properties resolve them by name when read. A second
 * unnamed registration fails. Reading a service nobody registered throws, unless getServiceUnsafe
 * is used.
 */
package alternativa.osgi

import alternativa.ServiceDelegate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class OSGiTest {

    private class Handler(val thread: String)

    /** Looks the handlers up by name, as the start's "ui" and "spaces" handlers are. */
    private class HandlerUser {
        val ui: Handler by ServiceDelegate("ui")
        val spaces: Handler by ServiceDelegate("spaces")
        val unnamed: Handler by ServiceDelegate()
    }

    private val osgi = OSGi.getInstance()

    @After
    fun unregister() {
        // Runs after every test, including the one that registers nothing, so unregistering a type
        // or name that has no registration must not throw.
        osgi.unregisterService<Handler>()
        osgi.unregisterService<Handler>("ui")
        osgi.unregisterService<Handler>("spaces")
    }

    @Test
    fun namedRegistrationsAreFoundApartFromTheUnnamedOne() {
        osgi.registerService(Handler::class, Handler("main"))
        osgi.registerService(Handler::class, Handler("ui"), "ui")
        osgi.registerService(Handler::class, Handler("spaces"), "spaces")

        val user = HandlerUser()
        assertEquals("ui", user.ui.thread)
        assertEquals("spaces", user.spaces.thread)
        assertEquals("main", user.unnamed.thread)

        // Removing one name leaves the other name and the unnamed registration in place.
        osgi.unregisterService<Handler>("ui")
        assertFalse(osgi.hasService(Handler::class, "ui"))
        assertTrue(osgi.hasService(Handler::class, "spaces"))
        assertTrue(osgi.hasService(Handler::class))
    }

    @Test
    fun aSecondUnnamedRegistrationIsRefusedAndTheFirstKept() {
        val first = Handler("first")
        osgi.registerService(Handler::class, first)

        // runCatching turns the refusal into a failed Result, so the test can check it and then
        // confirm the first instance was kept.
        val refused = runCatching { osgi.registerService(Handler::class, Handler("second")) }

        assertTrue(refused.isFailure)
        assertSame(first, osgi.getService(Handler::class))
    }

    @Test
    fun readingAServiceNobodyRegisteredThrows() {
        assertTrue(runCatching { HandlerUser().ui }.isFailure)
        // Unlike the delegate, getServiceUnsafe returns null for a missing service.
        assertEquals(null, osgi.getServiceUnsafe(Handler::class, "ui"))
    }
}
