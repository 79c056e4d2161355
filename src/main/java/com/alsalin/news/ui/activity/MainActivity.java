/*
 * Hosts the main screen as a sliding-menu activity, with a MainFragment as content and an
 * LMenuFragment as the menu behind it. Fragment instances are restored from saved state when
 * possible, kept in fields, and saved back in onSaveInstanceState under the same keys. Opening the
 * menu calls the content fragment's onUpdate, and closing it calls refreshIfStale. Back exits only
 * with the menu closed and after a second press within two seconds. Startup may open the help
 * screen and schedules the rate dialog.
 */
package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.alsalin.news.R;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.ui.fragment.LMenuFragment;
import com.alsalin.news.ui.fragment.MainFragment;
import com.alsalin.news.util.ToastUtil;

public class MainActivity extends SlidingFragmentActivity
{
  private Fragment contentFragment;
  private Fragment menuFragment;
  private long lastBackTime;
  private SlidingMenu slidingMenu;

  private void restoreFragments(Bundle savedInstanceState)
  {
    FragmentManager fragmentManager = getSupportFragmentManager();
    // New instances are made only when nothing was saved under a key, such as on first launch.
    if (savedInstanceState != null)
    {
      this.contentFragment = fragmentManager.getFragment(savedInstanceState, "fragment_content");
      this.menuFragment = fragmentManager.getFragment(savedInstanceState, "fragment_lmenu");
    }

    if (this.contentFragment == null)
    {
        this.contentFragment = new MainFragment();
    }
    if (this.menuFragment == null)
    {
      this.menuFragment = new LMenuFragment();
    }
  }

  private void setupContentView(FragmentManager fm)
  {
    setContentView(R.layout.flayout_main);
    replaceFragment(fm, R.id.fl_main, this.contentFragment);
  }

  private void replaceFragment(FragmentManager fm, int id, Fragment fragment)
  {
    fm.beginTransaction().replace(id, fragment).commit();
  }

  private void setupMenuView(FragmentManager fm)
  {
    // SlidingFragmentActivity expects both setContentView and setBehindContentView during
    // onCreate, and initFragments makes both calls.
    setBehindContentView(R.layout.flayout_left_menu);
    replaceFragment(fm, R.id.fl_left_menu, this.menuFragment);
  }

  private void configureSlidingMenu()
  {
    this.slidingMenu = getSlidingMenu();
    this.slidingMenu.setMode(0);
    this.slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
    this.slidingMenu.setBehindScrollScale(0.0F);
    this.slidingMenu.setFadeDegree(0.35F);
    this.slidingMenu.setTouchModeAbove(0);
  }

  private void initFragments()
  {
    FragmentManager fragmentManager = getSupportFragmentManager();
    setupContentView(fragmentManager);
    setupMenuView(fragmentManager);
    setSlidingEnabled(true);
  }

  @Override
  public void onSlidingMenuClosed()
  {
    super.onSlidingMenuClosed();
    // The content field is cast to MainFragment, the type restoreFragments creates.
    if (this.contentFragment != null)
      ((MainFragment)this.contentFragment).refreshIfStale();
  }

  @Override
  public void onSlidingMenuOpened()
  {
    super.onSlidingMenuOpened();
    if (this.contentFragment != null)
      ((MainFragment)this.contentFragment).onUpdate();
  }

  public boolean canExit()
  {
      // Back is ignored while the menu is open or still moving.
      return (!this.slidingMenu.isMenuShowing()) && (!this.slidingMenu.isSliding());
  }

  public void toggleMenu()
  {
      this.slidingMenu.toggle();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed()
  {
    if (!canExit())
      return;

    long l = System.currentTimeMillis();
    // lastBackTime starts at 0, so the first press only shows the toast. For example, a press at
    // t=10000 ms is recorded, and a press at 11500 ms is 1500 ms later, under 2000, so it exits;
    // one at 12500 ms would show the toast again.
    if (l - this.lastBackTime >= 2000L)
    {
      this.lastBackTime = l;
      ToastUtil.showToast(R.string.press_again_to_exit);
      return;
    }

    finish();
    // After finishing, the "exit_application" broadcast is sent for any receivers listening for
    // it.
    sendBroadcast(new Intent("exit_application"));
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Fragments are restored before initFragments adds them, and the menu is configured first so
    // slidingMenu is set before canExit or toggleMenu can use it.
    restoreFragments(savedInstanceState);
    configureSlidingMenu();
    initFragments();

    if (AppPrefs.isFirstEnterMainView())
    {
      startActivity(new Intent(this, HelpMainViewActivity.class));
    }

    // The rate dialog runs one second after startup, posted to the main thread.
    new Handler().postDelayed(new RateDialogRunnable(this), 1000L);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Saved under the keys restoreFragments reads. putFragment needs the fragments to be added,
    // which initFragments does in onCreate.
    getSupportFragmentManager().putFragment(outState, "fragment_content", this.contentFragment);
    getSupportFragmentManager().putFragment(outState, "fragment_lmenu", this.menuFragment);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Only extra-finger touches are reported as consumed.
    return (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)
        || (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP);
  }

}
