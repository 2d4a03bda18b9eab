package com.renrenor.global.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/** Puts a package name in the form the cloud requests carry it: URL-safe Base64 of its UTF-8 bytes. */
public final class StringCodec {

    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
