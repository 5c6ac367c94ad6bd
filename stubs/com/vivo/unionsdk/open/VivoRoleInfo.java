/*
 * Stand-in for VivoRoleInfo of the vivo Union SDK (com.vivo.unionsdk.open), which Maven Central does not serve.
 * Only the members this project calls.
 */
package com.vivo.unionsdk.open;


/** The player's role as reported to vivo: id, level, name, server id, server name. */
public final class VivoRoleInfo {
    private final String roleId;
    private final String roleLevel;
    private final String roleName;
    private final String serviceAreaId;
    private final String serviceAreaName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serviceAreaId = serviceAreaId;
        this.serviceAreaName = serviceAreaName;
    }

    public String getRoleId() {
        return roleId;
    }
}
