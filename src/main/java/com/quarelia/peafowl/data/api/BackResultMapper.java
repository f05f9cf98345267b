/*
 * RxJava mapping function that unwraps a BackResult into its data: the exception and check-error
 * codes throw an ApiException, and the fail code yields null.
 */
package com.quarelia.peafowl.data.api;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;

import rx.functions.Func1;

/**
 * 任务：把服务器返回的BackResult过滤
 */
public class BackResultMapper<T> implements Func1<BackResult<T>, T> {
    @Override

    public T call(BackResult<T> tBackResult) {
        return extractData(tBackResult);
    }

    public T extractData(BackResult<T> backResult){
        if (AppConstant.BACK_CODE_EXCEPTION.value.equals(backResult.getCode()) || AppConstant.BACK_CODE_CHECKERROR.value.equals(backResult.getCode())) {
            throw new ApiException(Integer.parseInt(backResult.getCode()));
        }else if(AppConstant.BACK_CODE_FAIL.value.equals(backResult.getCode())){
            //失败时无数据，返回null
            return null;
        }
        // Any other code, whether success or unrecognized, returns the payload as is.
        return backResult.getData();
    }
}
