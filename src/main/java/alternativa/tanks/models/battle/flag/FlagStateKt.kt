/*
 * Maps each protocol FlagState constant to the local enum constant of the same name; because the
 * when is exhaustive, the code stops compiling if the protocol enum gains a constant.
 */
@file:JvmName("FlagStateKt")

package alternativa.tanks.models.battle.flag

import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState as CliFlagState

fun CliFlagState.asCliFlagState(): FlagState =
    when (this) {
        CliFlagState.DROPPED -> FlagState.DROPPED
        CliFlagState.CARRIED -> FlagState.CARRIED
        CliFlagState.EXILED -> FlagState.EXILED
        CliFlagState.AT_BASE -> FlagState.AT_BASE
        CliFlagState.FLYING -> FlagState.FLYING
    }
