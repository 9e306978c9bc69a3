// Stand-in for the gensee SDK's lookup parameters (site, class number, passwords, user).
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {
    private String mDomain;
    private String mNumber;
    private String mLoginAccount;
    private String mLoginPwd;
    private String mVodPwd;
    private String mJoinPwd;
    private String mNickName;
    private long mUserId;
    private ServiceType mServiceType;

    public void setDomain(String domain) {
        mDomain = domain;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public void setLoginAccount(String loginAccount) {
        mLoginAccount = loginAccount;
    }

    public void setLoginPwd(String loginPwd) {
        mLoginPwd = loginPwd;
    }

    public void setVodPwd(String vodPwd) {
        mVodPwd = vodPwd;
    }

    public void setJoinPwd(String joinPwd) {
        mJoinPwd = joinPwd;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public void setServiceType(ServiceType serviceType) {
        mServiceType = serviceType;
    }
}
