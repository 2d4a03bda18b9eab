// Stand-in for an in-house logging library (com.image.quality.log): a logger named by its tag.
package com.image.quality.log;

public class TagLogger {
    public final String tag;

    public TagLogger(String tag) {
        this.tag = tag;
    }
}
