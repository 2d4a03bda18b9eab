// Stand-in for the common library's image display options (com.android.commonlib.image.option).
package com.android.commonlib.image.option;

public class DisplayOptions {
}
