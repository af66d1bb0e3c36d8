/*
 * Builds a magnet URI from an info hash and a display name.
 */
package evberio.free.myyify.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MagnetBuilder {
    /**
     * For example hash "ABC" and title "Up" give "magnet:?xt=urn:btih:ABC&dn=Up".
     */
    public static String build(String hash, String title) {
        try {
            // Only the title is form-encoded, so spaces become plus signs; the hash goes in as
            // given.
            return "magnet:?xt=urn:btih:" + hash + "&dn=" + URLEncoder.encode(title, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
