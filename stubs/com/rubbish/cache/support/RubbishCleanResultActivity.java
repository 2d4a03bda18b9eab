// Stand-in for the junk SDK's clean-result screen (com.rubbish.cache.support): the Application names it in the router; nothing opens it here.
package com.rubbish.cache.support;

import android.app.Activity;

public class RubbishCleanResultActivity extends Activity {
}
