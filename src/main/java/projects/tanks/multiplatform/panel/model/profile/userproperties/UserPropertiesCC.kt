/*
 * Holds a user's profile properties as mutable fields: crystals, rank with its bounds, score,
 * ratings, gear score, visit and registration day counts, identifiers and permission flags. It can
 * be built empty with defaults and filled in field by field, or filled all at once through the
 * full constructor. Its toString renders every field in declaration order for logging.
 */
package projects.tanks.multiplatform.panel.model.profile.userproperties

import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

public open class UserPropertiesCC() {
    public  var canUseGroup : Boolean = false

    public  var crystals : Int = 0

    public  var crystalsRating : Int = 0

    public  var daysFromLastVisit : Int = 0

    public  var daysFromRegistration : Int = 0

    public  var gearScore : Int = 0

    public  var goldsTakenRating : Int = 0

    public  var hasSpectatorPermissions : Boolean = false

    public  var id : Long = 0

    public  var rank : Int = 0

    /**
     * Being lateinit, rankBounds, uid and userProfileUrl have no default, so reading any of them
     * before it is assigned throws UninitializedPropertyAccessException, and so does calling
     * toString.
     */
    public  lateinit var rankBounds : RankBounds

    public  var registrationTimestamp : Int = 0

    public  var score : Int = 0

    public  var scoreRating : Int = 0

    public  lateinit var uid : String

    public  lateinit var userProfileUrl : String

    public  var userRating : Int = 0

    /**
     * Delegates to the no-argument constructor so every field first gets its default, then
     * overwrites all seventeen fields with the arguments, which also initializes the three
     * lateinit ones.
     */
    public constructor(canUseGroup : Boolean, crystals : Int, crystalsRating : Int, daysFromLastVisit : Int,
            daysFromRegistration : Int, gearScore : Int, goldsTakenRating : Int, hasSpectatorPermissions : Boolean,
            id : Long, rank : Int, rankBounds : RankBounds, registrationTimestamp : Int, score : Int, scoreRating : Int,
            uid : String, userProfileUrl : String, userRating : Int) : this() {
        this.canUseGroup = canUseGroup
        this.crystals = crystals
        this.crystalsRating = crystalsRating
        this.daysFromLastVisit = daysFromLastVisit
        this.daysFromRegistration = daysFromRegistration
        this.gearScore = gearScore
        this.goldsTakenRating = goldsTakenRating
        this.hasSpectatorPermissions = hasSpectatorPermissions
        this.id = id
        this.rank = rank
        this.rankBounds = rankBounds
        this.registrationTimestamp = registrationTimestamp
        this.score = score
        this.scoreRating = scoreRating
        this.uid = uid
        this.userProfileUrl = userProfileUrl
        this.userRating = userRating
    }

    /**
     * Appends each field as "name = value" followed by a space. A default instance with its
     * lateinit fields filled gives text like "UserPropertiesCC [canUseGroup = false crystals = 0
     * ... userRating = 0 ]", with a space before the closing bracket. rankBounds is rendered by
     * its own toString.
     */
    public override fun toString(): String {
        var result : String = "UserPropertiesCC [";
        result += "canUseGroup = " + canUseGroup + " ";
        result += "crystals = " + crystals + " ";
        result += "crystalsRating = " + crystalsRating + " ";
        result += "daysFromLastVisit = " + daysFromLastVisit + " ";
        result += "daysFromRegistration = " + daysFromRegistration + " ";
        result += "gearScore = " + gearScore + " ";
        result += "goldsTakenRating = " + goldsTakenRating + " ";
        result += "hasSpectatorPermissions = " + hasSpectatorPermissions + " ";
        result += "id = " + id + " ";
        result += "rank = " + rank + " ";
        result += "rankBounds = " + rankBounds + " ";
        result += "registrationTimestamp = " + registrationTimestamp + " ";
        result += "score = " + score + " ";
        result += "scoreRating = " + scoreRating + " ";
        result += "uid = " + uid + " ";
        result += "userProfileUrl = " + userProfileUrl + " ";
        result += "userRating = " + userRating + " ";
        return result + "]";
    }
}
