/*
 * Wraps native routines from the aoecore library in static helpers that print and swallow any
 * Throwable instead of propagating it. decodeStream reads the whole stream through StreamUtils,
 * passes the bytes to decode, and returns an empty array whenever decode yields null.
 */
package com.google.android.decode;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import ioutil.StreamUtils;

public class AoeUtils {
  private static native void ad(
      byte[] data, int offset, int length, long key);

  private static native byte[] ae(byte[] data);

  private static native int af(
      byte[] data, int offset, long key);

  private static native String ab(String text);

  private static native String ac(String text);

  private static native String aa(
      AssetManager assetManager, String path);

  static {
    // A failed load is only printed, so later native calls can throw UnsatisfiedLinkError, which
    // the wrappers below catch.
    try {
      System.loadLibrary("aoecore");
    } catch (Throwable th) {
      th.printStackTrace();
    }
  }

  public static void decodeInPlace(byte[] data, int offset, int length, long key) {
    try {
      ad(data, offset, length, key);
    } catch (Throwable th) {
      th.printStackTrace();
    }
  }

  public static byte[] decode(byte[] data) {
    try {
      return ae(data);
    } catch (Throwable th) {
      th.printStackTrace();
      return null;
    }
  }

  public static byte[] decodeStream(InputStream inputStream) throws IOException {
    byte[] decode = decode(StreamUtils.readBytes(inputStream));
    if (decode != null) {
      return decode;
    }
    return new byte[0];
  }
}
