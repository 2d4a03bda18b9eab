/*
 * One item of a cloud response: a package name with its type, which is copied into the cache.
 */
package com.valdeza.cloud.model;

public final class CloudAppItem {
    public String packageName;

    public int type;
}
