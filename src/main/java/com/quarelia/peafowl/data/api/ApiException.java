/*
 * Unchecked exception whose int constructor maps a server error code to a Chinese prompt text,
 * which becomes the detail message.
 */
package com.quarelia.peafowl.data.api;

public class ApiException extends RuntimeException {

    private static final int CHECK_SERTVICE_ERROR = 7002;
    private static final int EXCEPTION_CODE = 7003;


    public ApiException(int code) {
        this(getApiExceptionMessage(code));
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 根据错误码将错误信息转换为提示文字
     * @param code 自定义的错误码
     * @return string
     */
    private static String getApiExceptionMessage(int code){
        String message = "";
        // Only 7003 and 7002 have their own texts; every other code falls to the unknown-error
        // text.
        switch (code) {
            case EXCEPTION_CODE:
                message = "服务器繁忙";
                break;
            case CHECK_SERTVICE_ERROR://验证失败
                message = "服务器验证失败";
                break;
            default:
                message = "未知错误";
        }
        return message;
    }

}
