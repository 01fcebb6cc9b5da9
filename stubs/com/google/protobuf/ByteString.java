// Stand-in for protobuf's ByteString: immutable bytes.
package com.google.protobuf;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class ByteString {
    public static final ByteString EMPTY = new ByteString(new byte[0]);
    final byte[] bytes;

    ByteString(byte[] bytes) { this.bytes = bytes; }

    public static ByteString copyFromUtf8(String s) { return new ByteString(s.getBytes(StandardCharsets.UTF_8)); }

    public boolean equals(Object o) { return o instanceof ByteString && Arrays.equals(bytes, ((ByteString) o).bytes); }

    /**
     * Protobuf's hash starts from the length and never returns 0, so its values differ; equal
     * contents still hash alike.
     */
    public int hashCode() { return Arrays.hashCode(bytes); }
}
