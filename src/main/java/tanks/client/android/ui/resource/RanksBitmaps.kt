/*
 * Maps a rank number to the resource id of its insignia image in four raw-resource sets (big,
 * premium big, small and premium small) and one drawable set (very big), and turns the raw ids
 * into bitmaps. The big icons go through EmbeddedResources providers, so all callers for one id
 * share a single weakly held provider. The small icons are decoded from their raw resource on
 * every call, with no caching. Each raw mapping lists ranks 1 to 30 and sends every other value,
 * including 0, negatives and numbers above 31, to the rank 31 image.
 */
package tanks.client.android.ui.resource

import android.graphics.Bitmap
import tanks.client.ui.components.R

object RanksBitmaps {
    /**
     * Returns the shared provider rather than a bitmap: the image is decoded when this resource id
     * is first requested, and again only if its weakly held bitmap has been collected.
     */
    fun getBigRank(rank: Int): () -> Bitmap = EmbeddedResources.getBitmapProvider(getBigRankResource(rank))

    fun getBigRankResource(rank: Int): Int {
        // Rank 7 gives big_7, while rank 31 and out-of-range values such as 0, -2 or 45 all reach
        // the else branch and give big_31.
        return when (rank) {
            1 -> R.raw.big_1
            2 -> R.raw.big_2
            3 -> R.raw.big_3
            4 -> R.raw.big_4
            5 -> R.raw.big_5
            6 -> R.raw.big_6
            7 -> R.raw.big_7
            8 -> R.raw.big_8
            9 -> R.raw.big_9
            10 -> R.raw.big_10
            11 -> R.raw.big_11
            12 -> R.raw.big_12
            13 -> R.raw.big_13
            14 -> R.raw.big_14
            15 -> R.raw.big_15
            16 -> R.raw.big_16
            17 -> R.raw.big_17
            18 -> R.raw.big_18
            19 -> R.raw.big_19
            20 -> R.raw.big_20
            21 -> R.raw.big_21
            22 -> R.raw.big_22
            23 -> R.raw.big_23
            24 -> R.raw.big_24
            25 -> R.raw.big_25
            26 -> R.raw.big_26
            27 -> R.raw.big_27
            28 -> R.raw.big_28
            29 -> R.raw.big_29
            30 -> R.raw.big_30
            else -> R.raw.big_31
        }
    }

    /**
     * Same provider sharing as getBigRank, but drawn from the premium big set, so a rank gets a
     * different provider here than in getBigRank.
     */
    fun getBigRankWithPremium(rank: Int): () -> Bitmap = EmbeddedResources.getBitmapProvider(getBigRankWithPremiumResource(rank))

    fun getBigRankWithPremiumResource(rank: Int): Int {
        // Rank 12 gives premium_big_12, and any value outside 1 to 30, for example 0 or 50, gives
        // premium_big_31.
        return when (rank) {
            1 -> R.raw.premium_big_1
            2 -> R.raw.premium_big_2
            3 -> R.raw.premium_big_3
            4 -> R.raw.premium_big_4
            5 -> R.raw.premium_big_5
            6 -> R.raw.premium_big_6
            7 -> R.raw.premium_big_7
            8 -> R.raw.premium_big_8
            9 -> R.raw.premium_big_9
            10 -> R.raw.premium_big_10
            11 -> R.raw.premium_big_11
            12 -> R.raw.premium_big_12
            13 -> R.raw.premium_big_13
            14 -> R.raw.premium_big_14
            15 -> R.raw.premium_big_15
            16 -> R.raw.premium_big_16
            17 -> R.raw.premium_big_17
            18 -> R.raw.premium_big_18
            19 -> R.raw.premium_big_19
            20 -> R.raw.premium_big_20
            21 -> R.raw.premium_big_21
            22 -> R.raw.premium_big_22
            23 -> R.raw.premium_big_23
            24 -> R.raw.premium_big_24
            25 -> R.raw.premium_big_25
            26 -> R.raw.premium_big_26
            27 -> R.raw.premium_big_27
            28 -> R.raw.premium_big_28
            29 -> R.raw.premium_big_29
            30 -> R.raw.premium_big_30
            else -> R.raw.premium_big_31
        }
    }

    /**
     * Decodes a new Bitmap from the raw resource on every call, skipping the provider map and weak
     * reference, so two calls for the same rank return two separate objects.
     */
    fun getSmallRank(rank: Int): Bitmap = EmbeddedResources.resourceToBitmap( getSmallRankResource(rank) );

    fun getSmallRankResource(rank: Int): Int {
        // Rank 3 gives small_3, and rank 31, 0 or any other value outside 1 to 30 falls through to
        // small_31.
        return when (rank) {
            1 -> R.raw.small_1
            2 -> R.raw.small_2
            3 -> R.raw.small_3
            4 -> R.raw.small_4
            5 -> R.raw.small_5
            6 -> R.raw.small_6
            7 -> R.raw.small_7
            8 -> R.raw.small_8
            9 -> R.raw.small_9
            10 -> R.raw.small_10
            11 -> R.raw.small_11
            12 -> R.raw.small_12
            13 -> R.raw.small_13
            14 -> R.raw.small_14
            15 -> R.raw.small_15
            16 -> R.raw.small_16
            17 -> R.raw.small_17
            18 -> R.raw.small_18
            19 -> R.raw.small_19
            20 -> R.raw.small_20
            21 -> R.raw.small_21
            22 -> R.raw.small_22
            23 -> R.raw.small_23
            24 -> R.raw.small_24
            25 -> R.raw.small_25
            26 -> R.raw.small_26
            27 -> R.raw.small_27
            28 -> R.raw.small_28
            29 -> R.raw.small_29
            30 -> R.raw.small_30
            else -> R.raw.small_31
        }
    }

    /**
     * Like getSmallRank, this decodes afresh on every call, but from the premium small set.
     */
    fun getSmallRankWithPremium(rank: Int): Bitmap = EmbeddedResources.resourceToBitmap( getSmallRankWithPremiumResource(rank) )
    fun getSmallRankWithPremiumResource(rank: Int): Int {
        // Rank 30 is the last listed case, giving premium_small_30, and every value past that or
        // below 1 gives premium_small_31.
        return when (rank) {
            1 -> R.raw.premium_small_1
            2 -> R.raw.premium_small_2
            3 -> R.raw.premium_small_3
            4 -> R.raw.premium_small_4
            5 -> R.raw.premium_small_5
            6 -> R.raw.premium_small_6
            7 -> R.raw.premium_small_7
            8 -> R.raw.premium_small_8
            9 -> R.raw.premium_small_9
            10 -> R.raw.premium_small_10
            11 -> R.raw.premium_small_11
            12 -> R.raw.premium_small_12
            13 -> R.raw.premium_small_13
            14 -> R.raw.premium_small_14
            15 -> R.raw.premium_small_15
            16 -> R.raw.premium_small_16
            17 -> R.raw.premium_small_17
            18 -> R.raw.premium_small_18
            19 -> R.raw.premium_small_19
            20 -> R.raw.premium_small_20
            21 -> R.raw.premium_small_21
            22 -> R.raw.premium_small_22
            23 -> R.raw.premium_small_23
            24 -> R.raw.premium_small_24
            25 -> R.raw.premium_small_25
            26 -> R.raw.premium_small_26
            27 -> R.raw.premium_small_27
            28 -> R.raw.premium_small_28
            29 -> R.raw.premium_small_29
            30 -> R.raw.premium_small_30
            else -> R.raw.premium_small_31
        }
    }

    /**
     * Unlike the four raw sets, this returns a drawable id, and nothing in this object decodes it
     * into a bitmap or wraps it in a provider.
     */
    fun getVeryBigRankResource(rank: Int): Int {
        // Ranks are zero-padded in the resource names, so rank 5 gives big_icon_rank_05, and this
        // set lists rank 31 as its own case.
        return when (rank) {
            1 -> R.drawable.big_icon_rank_01
            2 -> R.drawable.big_icon_rank_02
            3 -> R.drawable.big_icon_rank_03
            4 -> R.drawable.big_icon_rank_04
            5 -> R.drawable.big_icon_rank_05
            6 -> R.drawable.big_icon_rank_06
            7 -> R.drawable.big_icon_rank_07
            8 -> R.drawable.big_icon_rank_08
            9 -> R.drawable.big_icon_rank_09
            10 -> R.drawable.big_icon_rank_10
            11 -> R.drawable.big_icon_rank_11
            12 -> R.drawable.big_icon_rank_12
            13 -> R.drawable.big_icon_rank_13
            14 -> R.drawable.big_icon_rank_14
            15 -> R.drawable.big_icon_rank_15
            16 -> R.drawable.big_icon_rank_16
            17 -> R.drawable.big_icon_rank_17
            18 -> R.drawable.big_icon_rank_18
            19 -> R.drawable.big_icon_rank_19
            20 -> R.drawable.big_icon_rank_20
            21 -> R.drawable.big_icon_rank_21
            22 -> R.drawable.big_icon_rank_22
            23 -> R.drawable.big_icon_rank_23
            24 -> R.drawable.big_icon_rank_24
            25 -> R.drawable.big_icon_rank_25
            26 -> R.drawable.big_icon_rank_26
            27 -> R.drawable.big_icon_rank_27
            28 -> R.drawable.big_icon_rank_28
            29 -> R.drawable.big_icon_rank_29
            30 -> R.drawable.big_icon_rank_30
            // The explicit 31 case and the else branch return the same id, so rank 31, 0,
            // negatives and anything above 31 all resolve to big_icon_rank_31.
            31 -> R.drawable.big_icon_rank_31
            else -> R.drawable.big_icon_rank_31
        }
    }

}
