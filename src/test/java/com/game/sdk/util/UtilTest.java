/*
 * Checks Util's two special-character checks. Letters, digits, spaces and Chinese pass the first,
 * and a dot passes the second. An at sign fails the first, and full-width brackets fail the
 * second.
 */
package com.game.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void lettersDigitsAndChinesePassTheSpecialCharacterCheck() {
        assertFalse(Util.haveCharacter("Tom Moore 007 张三"));
        assertFalse(Util.haveCharacter2("tom.o"));
        assertTrue(Util.haveCharacter("tom@o"));
        assertTrue(Util.haveCharacter2("【tom】"));
    }
}
