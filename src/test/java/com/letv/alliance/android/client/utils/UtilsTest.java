/*
 * Plain JUnit checks, with no Android runtime, of turning a failed HTTP response into an
 * ApiException and of the ID card, phone and email validators.
 */
package com.letv.alliance.android.client.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.letv.alliance.android.client.data.base.ApiException;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class UtilsTest {

    @Test
    public void failedResponseKeepsTheServerMessage() {
        // A 500 with a plain text body: unwrapping must throw an ApiException whose message is the
        // body text.
        Response<Object> response = Response.error(500, ResponseBody.create(MediaType.parse("text/plain"), "server down"));
        try {
            ApiUtils.unwrapResponse(response);
            fail();
        } catch (ApiException e) {
            assertEquals("server down", e.getMessage());
        }
    }

    @Test
    public void idCardChecksumAndPhoneRules() {
        assertEquals(true, IdcardUtils.isValidIdCard("11010519491231002X"));
        // Same number with a different final character, so the checksum no longer matches.
        assertEquals(false, IdcardUtils.isValidIdCard("110105194912310021"));
        // Month 13 in the birth date makes an otherwise well-formed number invalid.
        assertEquals(false, IdcardUtils.isValidIdCard("11010519491331002X"));
        assertEquals(true, RegexUtils.isValidPhone("13800000001"));
        // Ten digits, one short of the eleven in the valid number above.
        assertEquals(false, RegexUtils.isPhone("1380000000"));
        assertEquals(false, RegexUtils.isEmail("a@b"));
    }
}
