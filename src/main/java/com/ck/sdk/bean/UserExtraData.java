/*
 * A holder for the game's role data. The game fills it and passes it to CKUser.submitExtraData,
 * which keeps it, hands it to the channel plugin when one exists, and reports it to the CK server.
 * Every field starts at null, or 0 for the numbers, until set.
 */
package com.ck.sdk.bean;

/** The game's role data, reported to the channel and to the CK server. */
public class UserExtraData {
    /**
     * Used as the event type when CKUser.submitExtraData passes this object to
     * SubmitExtraDataUtil.submitExtraData.
     */
    private int callType;
    private long roleCTime;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String zoneId;
    private String zoneName;
    private String serverID;
    private String serverName;

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
