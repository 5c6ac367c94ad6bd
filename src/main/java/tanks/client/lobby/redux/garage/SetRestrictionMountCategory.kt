/*
 * Schedules one delayed dispatch of ResetRestrictionMountForCategory per category through the
 * thunk's handler, firing after that category's delay in milliseconds.
 */
package tanks.client.lobby.redux.garage

import alternativa.handler.HandlerTask

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.lobby.redux.Thunk

data class SetRestrictionMountCategory(
    val categoryToDelayTimeMountInMs: Map<ItemViewCategoryEnum, Long>
) : Thunk<Unit>({
    /**
     * Categories with a zero or negative delay are dropped and never get a reset.
     */
    categoryToDelayTimeMountInMs
        .filterValues { it > 0 }
        .forEach { (category, delayTime) ->
            handler.postDelayed(HandlerTask {
                it.dispatch(ResetRestrictionMountForCategory(category))
            }, delayTime)
        }
})
