/*
 * Plain bean that fastjson fills from the login answer and that UserManager stores as JSON;
 * fastjson reads and writes it through its getters and setters, so renaming one changes the JSON
 * keys.
 */
package com.branefen.sdk.common.bean;

/**
 * A signed-in user as the server describes it.
 */
public class XUser {
    private long uid;
    private String userName;
    /**
     * Sent as the token of every request NetWorkManager makes while this user is stored.
     */
    private String accessToken;
    private String starToken;
    /**
     * Replaced in place by UserManager.changePhone, which then saves the whole user again.
     */
    private String phone;
    /** 0 no password set yet, 1 set. */
    private int passwordStatus;
    /** 1 real-named. */
    private int idcard_status;
    private IdentityInfo idcard_info;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getStarToken() {
        return starToken;
    }

    public void setStarToken(String starToken) {
        this.starToken = starToken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPasswordStatus() {
        return passwordStatus;
    }

    public void setPasswordStatus(int passwordStatus) {
        this.passwordStatus = passwordStatus;
    }

    public int getIdcard_status() {
        return idcard_status;
    }

    public void setIdcard_status(int idcard_status) {
        this.idcard_status = idcard_status;
    }

    /**
     * Only the value 1 counts; 0 or any other value means not real-named.
     */
    public boolean isRealName() {
        return idcard_status == 1;
    }

    public IdentityInfo getIdCardInfo() {
        return idcard_info;
    }

    public void setIdcard_info(IdentityInfo idcard_info) {
        this.idcard_info = idcard_info;
    }

    /**
     * The no-argument constructor is what lets fastjson create this object when reading JSON.
     */
    public static class IdentityInfo {
        private String real_name;
        private String card_no;

        public IdentityInfo() {
        }

        public IdentityInfo(String real_name, String card_no) {
            this.real_name = real_name;
            this.card_no = card_no;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getCard_no() {
            return card_no;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }
    }
}
