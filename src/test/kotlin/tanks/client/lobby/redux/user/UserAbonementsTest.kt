/*
 * Checks UserActions.reduce on an UpdateAbonements action. Two cards are held. An update for one
 * type and category must leave two cards, with that card's end time set to the update's hour
 * counted from the clock at reduce time.
 */
package tanks.client.lobby.redux.user

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import projects.tanks.multiplatform.commons.types.ShopAbonementBonusTypeEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.abonements.ShopAbonementData

class UserAbonementsTest {

    /** A shop card updated (UserAbonementsModel.updateAbonement) takes the place of the held one of its type and category. */
    @Test
    fun anUpdatedShopCardEndsWhenTheUpdateSays() {
        // Both held cards end at 1 ms, and only the DISCOUNT / CRYSTALS one matches the update, so
        // the BONUS / PREMIUM card must pass through unchanged.
        val held = User(abonnements = setOf(Card(ShopAbonementBonusTypeEnum.DISCOUNT, ShopCategoryEnum.CRYSTALS, 1L),
                Card(ShopAbonementBonusTypeEnum.BONUS, ShopCategoryEnum.PREMIUM, 1L)))
        // The clock is read before the reduce so the end can be bounded on both sides: with before
        // = 1 000 and 1 005 read afterwards, the end must lie in 3 601 000..3 601 005.
        val before = System.currentTimeMillis()
        val user = UserActions.reduce(UserActions.UpdateAbonements(listOf(
                ShopAbonementData(ShopAbonementBonusTypeEnum.DISCOUNT, HOUR_MILLIS, ShopCategoryEnum.CRYSTALS))), held)

        // Two, not three: the update must take the held discount card's place rather than be added
        // beside it.
        assertEquals(2, user.abonnements.size)
        // single throws if the discount card is missing or appears twice.
        val discount = user.abonnements.single { it.type == ShopAbonementBonusTypeEnum.DISCOUNT }
        assertTrue("ends at ${discount.endTime}", discount.endTime in before + HOUR_MILLIS..System.currentTimeMillis() + HOUR_MILLIS)
    }

    private companion object {
        /**
         * One hour in milliseconds: 60 × 60 × 1 000.
         */
        const val HOUR_MILLIS = 3_600_000L
    }
}
