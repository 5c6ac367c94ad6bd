/*
 * Checks DataCenterInformation.fromSettings against the server system property. With a host:port
 * set, it gives a blank balancer and a config URL on that address with a %server% placeholder.
 * With nothing set, it throws an IllegalStateException that names the property.
 */
package com.obraro.mobile

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DataCenterInformationTest {

    /**
     * Clears the property after each test, so the missing-setting test never sees a leftover
     * value.
     */
    @After
    fun clearSetting() {
        System.clearProperty(DataCenterInformation.SERVER_PROPERTY)
    }

    @Test
    fun theSettingPointsTheConfigAtTheServerWithoutABalancer() {
        System.setProperty(DataCenterInformation.SERVER_PROPERTY, "127.0.0.1:5190")

        val dataCenter = DataCenterInformation.fromSettings()

        assertTrue(dataCenter.balancer.isBlank())
        assertEquals("http://127.0.0.1:5190/config/1.xml", dataCenter.config.replace("%server%", "1"))
    }

    @Test
    fun aMissingSettingIsNamedInTheError() {
        val error = runCatching { DataCenterInformation.fromSettings() }.exceptionOrNull()

        assertTrue(error is IllegalStateException && error.message!!.contains(DataCenterInformation.SERVER_PROPERTY))
    }
}
