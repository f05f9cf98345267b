/*
 * Feeds BackResultMapper replies that differ only in their code. "6000" gives back the data,
 * "7000" gives null, and "7002" and "7003" each throw an ApiException with its own message.
 */
package com.quarelia.peafowl.data.api;

import com.quarelia.peafowl.common.base.BackResult;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class BackResultMapperTest {

    private static BackResult<String> reply(String code) {
        BackResult<String> result = new BackResult<String>();
        result.setCode(code);
        result.setData("payload");
        return result;
    }

    @Test
    public void codesDecideBetweenDataNullAndError() {
        BackResultMapper<String> mapper = new BackResultMapper<String>();
        assertEquals("payload", mapper.call(reply("6000")));
        assertNull(mapper.call(reply("7000")));
        for (String code : new String[]{"7002", "7003"}) {
            try {
                mapper.call(reply(code));
                fail(code + " must not pass as data");
            } catch (ApiException expected) {
                // The expected message is chosen by code, so one loop checks both.
                assertEquals("7002".equals(code) ? "服务器验证失败" : "服务器繁忙", expected.getMessage());
            }
        }
    }
}
