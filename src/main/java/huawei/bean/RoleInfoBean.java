/*
 * Holds seven read-only strings describing a player's role: balance, VIP, level, party, id, name
 * and server. Values are fixed at construction and read back through getters; toString prints them
 * all.
 */
package huawei.bean;

public final class RoleInfoBean {

    private final String balance;
    private final String vip;
    private final String level;
    private final String party;
    private final String roleId;
    private final String roleName;
    private final String serverName;

    /**
     * All seven parameters are Strings, so swapped arguments still compile; pass them in the order
     * balance, vip, level, party, roleId, roleName, serverName.
     */
    public RoleInfoBean(String balance, String vip, String level,
                        String party, String roleId, String roleName,
                        String serverName) {
        this.balance = balance;
        this.vip = vip;
        this.level = level;
        this.party = party;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverName = serverName;
    }

    public final String getBalance() {
        return balance;
    }


    public final String getLevel() {
        return level;
    }

    public final String getParty() {
        return party;
    }

    public final String getRoleId() {
        return roleId;
    }

    public final String getRoleName() {
        return roleName;
    }

    public final String getServerName() {
        return serverName;
    }

    public final String getVip() {
        return vip;
    }

    /**
     * Each value is wrapped in single quotes; a null field prints as null.
     */
    @Override
    public String toString() {
        return "RoleInfoBean{" +
                "balance='" + balance + '\'' +
                ", vip='" + vip + '\'' +
                ", level='" + level + '\'' +
                ", party='" + party + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverName='" + serverName + '\'' +
                '}';
    }
}
