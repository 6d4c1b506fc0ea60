/*
 * Robolectric tests of the embedded browser screens. Each test opens a page from the home screen
 * or a tab, then calls the WebView's client callbacks directly to simulate page events. They check
 * the offline start and the refresh that follows, the sites of the web tabs, and the back, forward
 * and stop/refresh buttons as history changes. They also check how mailto, tel, vnd.youtube and
 * web links, sharing and JavaScript alerts are handled.
 */
package com.lorneno.carolenash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabHost;

import com.lorneno.carolenash.guielement.EmbeddedBrowser;
import com.lorneno.carolenash.home.HomeScreenActivityGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

  private static final String COMPETITION = "http://portal.example/appcompetition.aspx";

  private final Application app = RuntimeEnvironment.getApplication();
  private MainScreen main;
  private EmbeddedBrowser browser;
  private WebView web;

  @Before
  public void start() throws Exception {
    main = Host.start();
  }

  /**
   * Taps a home screen button, then keeps the browser screen that the home group holds under id,
   * along with its WebView.
   */
  private void open(int homeButton, String id) {
    HomeScreenActivityGroup home = HomeScreenActivityGroup.getInstance();
    Host.click(Host.screen(home, "HomeView"), homeButton);
    browser = Host.screen(home, id);
    web = (WebView) browser.findViewById(R.id.webview);
  }

  private Intent started() {
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void offlineTheEzineOpensBlankWithTheNetworkDialogAndRefreshLoadsIt() {
    Host.goOffline();
    open(R.id.breakingNew, "Ezine");
    // Offline, the page loads about:blank and the network dialog shows; once that blank page
    // finishes, refresh loads the real ezine address.
    assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    assertEquals("Network Required", shadowOf(Host.dialog()).getTitle());

    shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
    Host.click(browser, R.id.stoprefresh);
    assertEquals("http://portal.example/ezine.aspx", shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void theWebTabsShowTheirSites() {
    TabHost tabs = main.getTabHost();
    String[][] sites = {{"GlobeView", "http://www.insurer.example"},
        {"FacebookView", "http://www.facebook.com/pages/Example-Insurer/000000000000000"},
        {"Twitter", "https://twitter.com/sampleclub"}};
    // Tabs 1 to 3 are Web site, Facebook and Twitter in MainScreen's order, so sites[tab - 1]
    // holds each tab's screen id and address; the tab's current activity is the group to search.
    for (int tab = 1; tab <= 3; tab++) {
      tabs.getTabWidget().getChildTabViewAt(tab).performClick();
      EmbeddedBrowser site = Host.screen((ActivityGroup) main.getCurrentActivity(), sites[tab - 1][0]);
      WebView page = (WebView) site.findViewById(R.id.webview);
      assertTrue(page.isShown());
      assertEquals(sites[tab - 1][1], shadowOf(page).getLastLoadedUrl());
    }
  }

  @Test
  public void theButtonsFollowLoadingAndHistory() {
    open(R.id.competition, "Competition");
    ShadowWebView page = shadowOf(web);
    WebViewClient client = page.getWebViewClient();
    // Before any page event, back and stop/refresh are both disabled; the tag of stop/refresh
    // tells which action it will take.
    assertFalse(browser.findViewById(R.id.back).isEnabled());
    assertFalse(browser.findViewById(R.id.stoprefresh).isEnabled());
    client.onPageStarted(web, COMPETITION, null);
    assertEquals("STOP", browser.findViewById(R.id.stoprefresh).getTag());
    // With two history entries and the second one current, back is enabled and forward is not.
    page.pushEntryToHistory(COMPETITION);
    page.pushEntryToHistory("http://portal.example/rules.aspx");
    client.onPageFinished(web, "http://portal.example/rules.aspx");
    assertEquals("REFRESH", browser.findViewById(R.id.stoprefresh).getTag());
    assertTrue(browser.findViewById(R.id.back).isEnabled());
    assertFalse(browser.findViewById(R.id.forward).isEnabled());

    // After going back to the first entry the states swap, and stop/refresh in its REFRESH state
    // reloads the page once.
    Host.click(browser, R.id.back);
    client.onPageFinished(web, COMPETITION);
    assertFalse(browser.findViewById(R.id.back).isEnabled());
    assertTrue(browser.findViewById(R.id.forward).isEnabled());
    Host.click(browser, R.id.stoprefresh);
    assertEquals(1, page.getReloadInvocations());
  }

  @Test
  public void linksSharingAndAlertsAreHandled() throws Exception {
    open(R.id.competition, "Competition");
    WebViewClient client = shadowOf(web).getWebViewClient();
    // Links the app handles return true and start an activity. mailto drops any query and passes
    // only the address, tel dials, and vnd.youtube drops any query and opens the watch page. A
    // plain web link returns false, so the WebView loads it.
    assertTrue(client.shouldOverrideUrlLoading(web, "mailto:claims@insurer.example"));
    assertEquals("claims@insurer.example", started().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    assertTrue(client.shouldOverrideUrlLoading(web, "mailto:claims@insurer.example?subject=Hello"));
    assertEquals("claims@insurer.example", started().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    assertTrue(client.shouldOverrideUrlLoading(web, "tel:01632960003"));
    assertEquals(Intent.ACTION_DIAL, started().getAction());
    assertTrue(client.shouldOverrideUrlLoading(web, "vnd.youtube:Vd0000000a1?autoplay=1"));
    assertEquals(Uri.parse("http://www.youtube.com/watch?v=Vd0000000a1"), started().getData());
    assertTrue(client.shouldOverrideUrlLoading(web, "vnd.youtube:Vd0000000a2"));
    assertEquals(Uri.parse("http://www.youtube.com/watch?v=Vd0000000a2"), started().getData());
    assertFalse(client.shouldOverrideUrlLoading(web, "http://portal.example/rules.aspx"));

    // Share offers two items: item 0 sends the page address as text, and item 1 opens the page by
    // its URI.
    Host.click(browser, R.id.share);
    shadowOf(Host.dialog()).clickOnItem(0);
    assertEquals(COMPETITION, started().getStringExtra(Intent.EXTRA_TEXT));
    Host.click(browser, R.id.share);
    shadowOf(Host.dialog()).clickOnItem(1);
    assertEquals(Uri.parse(COMPETITION), started().getData());

    // JsResult's constructor takes the hidden ResultReceiver interface, so the result is built by
    // reflection around a proxy whose methods all return null.
    Class<?> receiverType = Class.forName("android.webkit.JsResult$ResultReceiver");
    Object receiver = Proxy.newProxyInstance(receiverType.getClassLoader(),
        new Class<?>[] {receiverType}, (proxy, method, args) -> null);
    JsResult result = ReflectionHelpers.callConstructor(JsResult.class,
        ClassParameter.from(receiverType, receiver));
    // An alert that starts with TITLEBACK:: sets the screen's title to the rest of the message;
    // any other alert shows as a dialog.
    shadowOf(web).getWebChromeClient().onJsAlert(web, COMPETITION, "TITLEBACK::Win a car", result);
    assertEquals("Win a car", browser.getTitle());
    shadowOf(web).getWebChromeClient().onJsAlert(web, COMPETITION, "Entry closed", result);
    assertEquals("Entry closed", Host.dialogMessage());
    // A dialog on the embedded screen's context has no window token on a device.
    assertSame(main, ((ContextWrapper) Host.dialog().getContext()).getBaseContext());
  }
}
