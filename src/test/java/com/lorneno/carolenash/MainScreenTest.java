/*
 * Drives the app through Host as a user would and checks the main screen's navigation. The first
 * test starts the app and checks several things: the five tabs, the home buttons, and the home
 * carousel, including its timing across leaving and coming back. It also checks that each other
 * tab shows its group's first screen. The second test checks that back closes one embedded screen
 * at a time and only finishes MainScreen at the root.
 */
package com.lorneno.carolenash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TabHost;

import com.lorneno.carolenash.home.HomeScreenActivity;
import com.lorneno.carolenash.home.HomeScreenActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

  @Test
  public void startShowsTheTabsHomeAndEachGroupsFirstScreen() throws Exception {
    MainScreen main = Host.start();
    TabHost tabs = main.getTabHost();
    assertEquals(5, tabs.getTabWidget().getTabCount());

    HomeScreenActivityGroup home = (HomeScreenActivityGroup) main.getCurrentActivity();
    HomeScreenActivity homeScreen = Host.screen(home, "HomeView");
    // isShown is true only if the view and every ancestor are visible and attached, so this also
    // proves HomeView's window sits in the tab content.
    for (int id : new int[] {R.id.agreed, R.id.breakingNew, R.id.videos, R.id.help, R.id.rescure, R.id.competition}) {
      assertTrue(homeScreen.findViewById(id).isShown());
    }
    ImageSwitcher carousel = (ImageSwitcher) homeScreen.findViewById(R.id.carImageSwitcher);
    for (int image : new int[] {R.drawable.homeimg1, R.drawable.homeimg2, R.drawable.homeimg3}) {
      ImageView shown = (ImageView) carousel.getCurrentView();
      assertEquals(image, shadowOf(shown.getDrawable()).getCreatedFromResId());
      // Each 6 s of main-looper time moves the carousel on one image, so after the third wait it
      // has wrapped back to homeimg1.
      shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
    }
    // Hidden, the carousel stops; shown again, it goes on from the first image.
    Host.leave();
    shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
    ImageView shown = (ImageView) carousel.getCurrentView();
    assertEquals(R.drawable.homeimg1, shadowOf(shown.getDrawable()).getCreatedFromResId());
    Host.comeBack();
    shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
    shown = (ImageView) carousel.getCurrentView();
    assertEquals(R.drawable.homeimg2, shadowOf(shown.getDrawable()).getCreatedFromResId());
    // Names under which the groups of tabs 1 to 4 run their first screen, indexed by tab - 1.
    String[] firstScreens = {"GlobeView", "FacebookView", "Twitter", "Contact Us"};
    for (int tab = 1; tab < 5; tab++) {
      // With TabHost's own code running, the click switches tabs and starts that tab's intent in
      // the LocalActivityManager, so getCurrentActivity then returns that tab's group.
      tabs.getTabWidget().getChildTabViewAt(tab).performClick();
      ActivityGroup group = (ActivityGroup) main.getCurrentActivity();
      assertTrue(Host.screen(group, firstScreens[tab - 1]).getWindow().getDecorView().isShown());
    }
  }

  /**
   * Sends both key events because the framework acts on back only when the up follows a tracked
   * down; idle then runs the finishing work this posts.
   */
  private static void pressBack(MainScreen main) {
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    Host.idle();
  }

  @Test
  public void backPopsOneScreenAndAtTheRootClosesTheDialogsAndFinishes() throws Exception {
    MainScreen main = Host.start();
    HomeScreenActivityGroup home = HomeScreenActivityGroup.getInstance();
    String[] screens = {"Rescue Me", "Ezine"};
    int[] buttons = {R.id.rescure, R.id.breakingNew};
    // Each home button opens one screen in the home group; back must destroy it, remove it from
    // the group, and show HomeView again without finishing MainScreen.
    for (int screen = 0; screen < 2; screen++) {
      Host.click(Host.screen(home, "HomeView"), buttons[screen]);
      Activity shown = Host.screen(home, screens[screen]);
      pressBack(main);
      assertTrue(shown.isDestroyed());
      assertNull(Host.screen(home, screens[screen]));
      assertTrue(Host.screen(home, "HomeView").getWindow().getDecorView().isShown());
      assertFalse(main.isFinishing());
    }

    // At the root with a dialog open, a single back both dismisses the dialog and finishes
    // MainScreen.
    main.showNetworkRequireDialog();
    Dialog dialog = Host.dialog();
    pressBack(main);
    assertFalse(dialog.isShowing());
    assertTrue(main.isFinishing());
  }
}
