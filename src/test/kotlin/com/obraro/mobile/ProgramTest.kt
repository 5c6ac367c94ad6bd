package com.obraro.mobile

import org.junit.After
import org.junit.Before

/**
 * The set-up of a test of the program against the stand-in game server: the [program]
 * ([BattleOnHost], on the start data with [startData]'s values in place of the file's), the
 * services an earlier test left dropped before the test ([dropLeftoverServices]) and the program
 * and its server stopped after it. JUnit runs these before a subclass's own @Before and after its
 * own @After.
 *
 * GameInitialization starts the program once per process, and the test run is one process to each
 * Robolectric sandbox: each subclass keeps a Config of its own (an instrumented package of its own,
 * one that holds no program class: in an instrumented class System.currentTimeMillis() reads
 * Android's uptime clock, not the wall clock the rest of the program reads), which gives it a
 * sandbox, and so a first start of the program, of its own.
 */
abstract class ProgramTest(startData: Map<String, String> = emptyMap()) {

    protected val program = BattleOnHost(startData)

    @Before
    fun dropLeftovers() {
        dropLeftoverServices()
    }

    @After
    fun stop() {
        program.stop()
    }
}
