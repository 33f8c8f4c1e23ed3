/*
 * Checks that parseSendPhoneResult returns true only for a JSON reply whose rt is "1". A different
 * rt, a missing rt, and text that is not JSON all give false.
 */
package com.dravovel.xlyt.module.user.register;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The register steps go on only when the server's reply says rt=1. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterParseUtilTest {

    @Test
    public void onlyRtOneIsSuccess() {
        assertTrue(UserRegisterParseUtil.parseSendPhoneResult("{\"rt\":\"1\",\"des\":\"ok\"}"));
        assertFalse(UserRegisterParseUtil.parseSendPhoneResult("{\"rt\":\"0\",\"des\":\"code wrong\"}"));
        assertFalse(UserRegisterParseUtil.parseSendPhoneResult("{\"des\":\"no rt\"}"));
        assertFalse(UserRegisterParseUtil.parseSendPhoneResult("not json"));
    }
}
