// Stand-in for the lite browser SDK's browser screen (org.tercel.litebrowser): a plain screen that shows the URL
// it was given; no page is loaded.
package org.tercel.litebrowser.main;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvavik.tools.booster.R;

public class LiteBrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lite_browser);
        Uri url = getIntent().getData();
        ((TextView) findViewById(R.id.lite_browser_url)).setText(url == null ? "" : url.toString());
    }
}
