/*
 * Generic serializable holder for a server reply: a status code as a string plus a typed payload.
 * Only the fields are stored; interpreting the code is left to callers.
 */
package com.quarelia.peafowl.common.base;

import java.io.Serializable;

/**
 * 服务器返回结果：code为状态码（见AppConstant.BACK_CODE_*），data为数据
 */
public class BackResult<T> implements Serializable {

    private String code;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
