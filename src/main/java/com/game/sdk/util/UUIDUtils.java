package com.game.sdk.util;

import java.util.UUID;

/**
 * UUID 工具
 *
 */
public class UUIDUtils {

    /**
     * Each 6-bit group indexes this table, so it must hold at least 64 characters (indices 0 to
     * 63).
     */
    private static final char[] _UU64 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();

    public static  String UU64() {
        return UU64(UUID.randomUUID());
    }

    private static  String UU64(UUID uu) {
        // 64 / 3 + 1 = 22 slots; 22 groups of 6 bits give 132 bits, enough for the 128-bit UUID.
        char[] cs = new char[64 / 3 + 1];
        long L = uu.getMostSignificantBits();
        long R = uu.getLeastSignificantBits();
        int p = 0;

        /*
         * 128 位按 6 位一组拆成 22 个字符:
         * L 的高 60 位取 10 组, L 的低 4 位与 R 的高 2 位合成 1 组,
         * R 接下来的 60 位取 10 组, R 的最低 2 位单独 1 组。
         */

        for (int i = 58; i >= 4; i -= 6) {
            int r = (int) (0x3f & ((0x3fL << i & L) >>> i));
            cs[p++] = _UU64[r];
        }

        int l = (int) (((0xfL & L) << 2) | ((0xc000000000000000L & R) >>> 62));
        cs[p++] = _UU64[l];

        for (int i = 56; i >= 2; i -= 6) {
            int r = (int) (0x3f & ((0x3fL << i & R) >>> i));
            cs[p++] = _UU64[r];
        }

        // Only the 2 lowest bits remain here, so this index is 0 to 3.
        cs[p++] = _UU64[(int) (3L & R)];

        return new String(cs);

    }


}
