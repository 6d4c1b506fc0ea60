package com.lorneno.carolenash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;

import com.lorneno.carolenash.contact.ContactUsPage;
import com.lorneno.carolenash.guielement.EmbeddedBrowser;
import com.lorneno.carolenash.home.HomeScreenActivity;
import com.lorneno.carolenash.home.HomeScreenActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.ActivityGroup;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

  @Test
  public void startShowsTheTabsHomeAndEachGroupsFirstScreen() throws Exception {
    MainScreen main = Host.start();
    TabHost tabs = main.getTabHost();
    assertEquals(5, tabs.getTabWidget().getTabCount());

    HomeScreenActivityGroup home = (HomeScreenActivityGroup) main.getCurrentActivity();
    HomeScreenActivity homeScreen = Host.screen(home, "HomeView");
    for (int id : new int[] {R.id.agreed, R.id.breakingNew, R.id.videos, R.id.help, R.id.rescure, R.id.competition}) {
      assertTrue(homeScreen.findViewById(id).isShown());
    }
    String[] firstScreens = {"GlobeView", "FacebookView", "Twitter", "Contact Us"};
    for (int tab = 1; tab < 5; tab++) {
      tabs.getTabWidget().getChildTabViewAt(tab).performClick();
      ActivityGroup group = (ActivityGroup) main.getCurrentActivity();
      assertTrue(Host.screen(group, firstScreens[tab - 1]).getWindow().getDecorView().isShown());
    }
  }
}
