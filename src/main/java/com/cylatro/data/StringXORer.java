/*
 * Reversibly scrambles text. encode XORs the string's default-charset bytes with a repeating key
 * and then Base64-encodes them. decode undoes both steps in reverse order, because XOR with the
 * same key restores the original bytes.
 */
package com.cylatro.data;

import android.util.Base64;

public class StringXORer {

    private byte[] base64Decode(String string) {
        return Base64.decode(string, Base64.DEFAULT);
    }

    private String base64Encode(byte[] bytesToEncode) {
        return new String(Base64.encode(bytesToEncode, Base64.DEFAULT));
    }

    private byte[] xorWithKey(byte[] bytes, byte[] key) {
        byte[] out = new byte[bytes.length];
        // Key bytes cycle by i % key.length, so a 5-byte input with a 2-byte key uses key indices
        // 0, 1, 0, 1, 0.
        for (int i = 0; i < bytes.length; i++) {
            out[i] = (byte) (bytes[i] ^ key[i % key.length]);
        }
        return out;
    }

    public String decode(String r, String key) {
        return new String(xorWithKey(base64Decode(r), key.getBytes()));
    }

    public String encode(String r, String key) {
        return new String(Base64.encode(xorWithKey(r.getBytes(), key.getBytes()), Base64.DEFAULT));
    }
}
