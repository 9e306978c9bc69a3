package com.obvanix.app.account.bean.SendSocketBean;

import java.io.Serializable;

/**
 * socket 发送的命令；子类的 _m = version + 命令名
 */
public class BaseSocketBean implements Serializable {
    public String version = "/v1/";
}
