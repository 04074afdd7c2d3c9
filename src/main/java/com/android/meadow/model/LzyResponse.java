package com.android.meadow.model;

import java.io.Serializable;

/**
 * 服务器返回的统一格式: {"code": .., "message": .., "info": ..}.
 * code 100 means success, and info then holds the data; any other code is a failure whose text is
 * in message (99: 未授权报文).
 */
public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 成功 */
    public static final int SUCCESS = 100;

    public int code;
    public String message;
    public T info;
}
