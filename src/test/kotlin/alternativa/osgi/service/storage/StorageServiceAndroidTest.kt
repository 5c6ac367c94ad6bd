/*
 * Checks that the Android storage service keeps values across instances. A value written through
 * one StorageServiceAndroid is read back by a new one built on the same context. The int_ delegate
 * reads and writes through whatever StorageService is registered. accountsStorage is a separate
 * store from storage.
 */
package alternativa.osgi.service.storage

import alternativa.ServiceDelegate
import alternativa.osgi.OSGi
import alternativa.osgi.service.int_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageServiceAndroidTest {

    private val context = RuntimeEnvironment.getApplication()

    /** Reads the registered StorageService the way the lobby's counters do. */
    private class HintCounter {
        private val storageService: StorageService by ServiceDelegate()
        // Backs count with the stored int under "hint_counter", which reads as 1000 while nothing
        // is stored.
        var count by storageService.int_("hint_counter", 1000)
    }

    @Test
    fun aValueStoredThroughTheRegisteredServiceReadsBackAfterTheServiceRestarts() {
        OSGi.instance.registerService(StorageService::class, StorageServiceAndroid(context))
        try {
            val counter = HintCounter()
            assertEquals(1000, counter.count)
            counter.count = 7
        } finally {
            // Unregistering in finally frees the unnamed slot even when an assertion fails.
            // Otherwise the second registration below would be refused.
            OSGi.instance.unregisterService(StorageService::class)
        }

        // This is a new service instance on the same context, so the 7 can only come from what the
        // first instance stored.
        OSGi.instance.registerService(StorageService::class, StorageServiceAndroid(context))
        try {
            assertEquals(7, HintCounter().count)
        } finally {
            OSGi.instance.unregisterService(StorageService::class)
        }
    }

    @Test
    fun everyKindOfValueAndARemovalOutlastARestart() {
        // The first instance is dropped after writing, and every read below goes through a second
        // instance.
        StorageServiceAndroid(context).storage.apply {
            putString("hash", "abc")
            putLong("shown", 1234567890123L)
            putFloat("sensitivity", 1.5f)
            putBoolean("eula", true)
            putStringSet("new_items", setOf("1", "2"))
            putString("gone", "x")
            remove("gone")
        }

        val storage = StorageServiceAndroid(context).storage
        assertEquals("abc", storage.getString("hash"))
        assertEquals(1234567890123L, storage.getLong("shown", 0L))
        assertEquals(1.5f, storage.getFloat("sensitivity", 0f))
        assertTrue(storage.getBoolean("eula", false))
        assertEquals(setOf("1", "2"), storage.getStringSet("new_items", emptySet()))
        assertFalse(storage.contains("gone"))
        // A removed key reads as the empty string when getString is given no default.
        assertEquals("", storage.getString("gone"))
    }

    @Test
    fun theAccountsStorageIsKeptApartFromTheDeviceStorage() {
        val service = StorageServiceAndroid(context)
        service.accountsStorage.putInt("battles", 3)

        // A key written to accountsStorage is absent from storage but present in the accounts
        // store of a new instance.
        assertFalse(service.storage.contains("battles"))
        assertEquals(3, StorageServiceAndroid(context).accountsStorage.getInt("battles", 0))
    }
}
