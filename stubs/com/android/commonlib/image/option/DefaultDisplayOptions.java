// Stand-in for the common library's default image display options (com.android.commonlib.image.option).
package com.android.commonlib.image.option;

public class DefaultDisplayOptions extends DisplayOptions {
}
