package projects.tanks.multiplatform.clans.panel.foreignclan

import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData

/**
 * Данные о чужом клане
 */
class ForeignClanData {
    /**
     * Флаг блокировки клана
     */
    var blocked: Boolean = false
    /**
     * Время создания клана
     */
    var createTime: Long = 0L
    /**
     * ID создателя клана
     */
    var creatorId: Long = 0L
    /**
     * Описание клана
     */
    var description: String? = null
    /**
     * ID флага клана
     */
    var flagId: Long = 0L
    /**
     * Флаг разрешающий (запрещающий) хождение заявок в клан
     */
    var incomingRequestEnabled: Boolean = false
    /**
     * Максимальное количество игроков в клане
     */
    var maxMembers: Int = 0
    /**
     * Состоит ли текущий пользователь в клане
     */
    var memberClan: Boolean = false
    /**
     * Минимальный ранг, требуемый для вступления в клан
     */
    var minRankForAddClan: Int = 0
    /**
     * Название клана
     */
    lateinit var name: String
    /**
     * Причина блокировки клана
     */
    var reasonForBlocking: String? = null
    /**
     * Находится ли в списке входящих заявок
     */
    var requestInIncoming: Boolean = false
    /**
     * Отправлена ли заявка в исходящих
     */
    var requestInOutgoing: Boolean = false
    /**
     * Тег клана
     */
    lateinit var tag: String
    /**
     * Срок блокировки
     */
    var timeBlocking: Long = 0L
    /**
     * Список пользователей клана
     */
    lateinit var users: List<UserData>

    /**
     * Leaves `name`, `tag` and `users` unset. They must be assigned before they are read or before
     * `toString` is called.
     */
    constructor()
    /**
     * Arguments follow the property order, so positional calls must keep it. Only `description`
     * and `reasonForBlocking` may be null.
     */
    constructor(
        blocked: Boolean,
        createTime: Long,
        creatorId: Long,
        description: String?,
        flagId: Long,
        incomingRequestEnabled: Boolean,
        maxMembers: Int,
        memberClan: Boolean,
        minRankForAddClan: Int,
        name: String,
        reasonForBlocking: String?,
        requestInIncoming: Boolean,
        requestInOutgoing: Boolean,
        tag: String,
        timeBlocking: Long,
        users: List<UserData>
    ) {
        this.blocked = blocked
        this.createTime = createTime
        this.creatorId = creatorId
        this.description = description
        this.flagId = flagId
        this.incomingRequestEnabled = incomingRequestEnabled
        this.maxMembers = maxMembers
        this.memberClan = memberClan
        this.minRankForAddClan = minRankForAddClan
        this.name = name
        this.reasonForBlocking = reasonForBlocking
        this.requestInIncoming = requestInIncoming
        this.requestInOutgoing = requestInOutgoing
        this.tag = tag
        this.timeBlocking = timeBlocking
        this.users = users
    }
    /**
     * Every field is followed by a space, for example "ForeignClanData [blocked = false ... users
     * = [] ]". Null strings print as "null". This throws if `name`, `tag` or `users` is still
     * unset.
     */
    override fun toString(): String {
        var res = "ForeignClanData ["
        res += "blocked = $blocked "
        res += "createTime = $createTime "
        res += "creatorId = $creatorId "
        res += "description = $description "
        res += "flagId = $flagId "
        res += "incomingRequestEnabled = $incomingRequestEnabled "
        res += "maxMembers = $maxMembers "
        res += "memberClan = $memberClan "
        res += "minRankForAddClan = $minRankForAddClan "
        res += "name = $name "
        res += "reasonForBlocking = $reasonForBlocking "
        res += "requestInIncoming = $requestInIncoming "
        res += "requestInOutgoing = $requestInOutgoing "
        res += "tag = $tag "
        res += "timeBlocking = $timeBlocking "
        res += "users = $users "
        return "$res]"
    }
}
