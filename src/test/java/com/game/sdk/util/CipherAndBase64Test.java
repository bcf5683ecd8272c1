/*
 * Round-trip tests of DESUtil, AESUtils and BASE64Util. Decoding returns the input, and
 * AESUtils.createKey yields the same key bytes for equal inputs.
 */
package com.game.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The SDK's own ciphers and Base64: what one call writes, the next call reads back. */
public class CipherAndBase64Test {

    @Test
    public void desDecodesWhatItEncodedWithTheSameKey() {
        String encoded = DESUtil.getInstance().encode("player8 secret", "gamesdk");
        assertEquals("player8 secret", DESUtil.getInstance().decode(encoded, "gamesdk"));
    }

    @Test
    public void aesKeyFromHeadAndSeedIsTheSameAtEachCall() {
        byte[] head = {1, 2, 3};
        // The second array has equal contents but is a separate instance, so the key follows the
        // bytes, not the array object.
        assertArrayEquals(AESUtils.createKey(head, "seed").getEncoded(),
                AESUtils.createKey(new byte[] {1, 2, 3}, "seed").getEncoded());
    }

    @Test
    public void base64EncodesChineseTextAsItsUtf8BytesAndDecodesItBack() {
        String encoded = BASE64Util.getInstance().encode("云中鹤");
        // The expected value is java.util.Base64 over the UTF-8 bytes, so the SDK's encoder must
        // use UTF-8 for Chinese text.
        assertEquals(Base64.getEncoder().encodeToString("云中鹤".getBytes(StandardCharsets.UTF_8)), encoded);
        assertEquals("云中鹤", BASE64Util.getInstance().decode(encoded));
    }
}
