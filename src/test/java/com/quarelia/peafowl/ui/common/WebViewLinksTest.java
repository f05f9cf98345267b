package com.quarelia.peafowl.ui.common;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.testing.BackendTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web view's rules besides app links: download links are swallowed, other links load in place, a page without
 * a given title names the screen, and back from a page not opened by the ads page just closes it.
 */
public class WebViewLinksTest extends BackendTest {

    @Test
    public void downloadsAreSwallowedOtherLinksStayAndThePageNamesAnUntitledScreen() {
        String url = backend.baseUrl() + "landingpage/companymessage/detail?id=302";
        CommonWebViewActivity screen = start(CommonWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).putExtra("url", url));
        WebView webView = (WebView) screen.findViewById(R.id.common_webview_layout_content);

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, backend.baseUrl() + "app/download?c=1"));
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, backend.baseUrl() + "landingpage/other"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "人民广场店开业");
        assertEquals("人民广场店开业", ((TextView) screen.findViewById(R.id.common_txt_title)).getText().toString());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
