/*
 * Holds the values a game reports about a player's role: server id and name, role id and name,
 * VIP, level and guild. The same object also carries a free-form record made of type, data and
 * ext. All fields are strings with plain accessors, and any field not set stays null.
 */
package com.velritec.fgsdk.module.gamerole;

/**
 * 游戏角色信息：角色上传（区服、角色、VIP、等级、帮派）和游戏记录（type、data、ext）共用
 */
public class GameRoleInfo {

    private String serverId;
    private String roleId;
    private String serverName;
    private String roleName;
    /**
     * vip and level are strings, so the caller converts numbers itself; for example, a level of 35
     * is passed as "35".
     */
    private String vip;
    private String level;
    private String partyName;
    /**
     * type, data and ext are independent of the role fields, so one object can carry a role, a
     * record, or both.
     */
    private String type;
    private String data;
    private String ext;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
