/*
 * Holds a team battle's statistics state: the blue and red scores plus each side's user info list.
 * StatisticsTeamModelBase registers this type's codec as the model's constructor data.
 */
package projects.tanks.multiplatform.battleservice.model.statistics.team

import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo

open class StatisticsTeamCC() {
	public var blueScore: Int = 0

	public var redScore: Int = 0

	/**
	 * The no-argument constructor leaves both lists unset, so reading either one before it is
	 * assigned, toString included, throws UninitializedPropertyAccessException.
	 */
	public lateinit var usersInfoBlue: List<UserInfo>

	public lateinit var usersInfoRed: List<UserInfo>

	public constructor(
		blueScore: Int,
		redScore: Int,
		usersInfoBlue: List<UserInfo>,
		usersInfoRed: List<UserInfo>
	) : this() {
		this.blueScore = blueScore
		this.redScore = redScore
		this.usersInfoBlue = usersInfoBlue
		this.usersInfoRed = usersInfoRed
	}

	public override fun toString(): String {
        var str: String = "StatisticsTeamCC [";
		 str += "blueScore = " + blueScore + " "
		 str += "redScore = " + redScore + " "
		 str += "usersInfoBlue = " + usersInfoBlue + " "
		 str += "usersInfoRed = " + usersInfoRed + " "
		return str + "]"
	}
}
