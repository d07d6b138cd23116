/*
 * Robolectric tests launch the splash screen under different stored uids and check where it sends
 * the user. With no uid it goes to the register screen, uid 1002 goes to the guidance, and uid
 * 1001 reaches the main activity's home tab once the countdown ends. Other tests cover pressing
 * back during the countdown and tapping the ad.
 */
package com.example.yuanren123.jinchuanwangxiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.activity.form.FormClassActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.guidance.GuidanceActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.login.RegisterActivity;
import com.example.yuanren123.jinchuanwangxiao.fragment.home.FragmentHome;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash's routes. */
@RunWith(AppTestRunner.class)
public class StartTest {

    /**
     * The application context is where the uid is stored and where level and badge are read back.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void withNoUserTheSplashOpensTheLogin() {
        Activity welcome = AppTestRunner.launch(WelcomeActivity.class, null);
        // With no uid stored, the splash opens the register screen.
        assertEquals(RegisterActivity.class, AppTestRunner.next(welcome).getClass());
    }

    @Test
    public void aUserWithAPlanSeesTheCountdownThenTheHomeTab() {
        SharedPreferencesUtils.setUid(app, "1001");
        // No ad today; the level and badge are kept as on a skip.
        AppTestRunner.server().db.add("ads", new JsonArray());
        Activity welcome = AppTestRunner.launch(WelcomeActivity.class, null);
        TextView pass = welcome.findViewById(R.id.tv_welcome_pass);
        // The first wait only proves the label shows a count from 1 to 3. The second waits for it
        // to reach 1 before the next activity is taken.
        AppTestRunner.waitFor(() -> pass.getText().toString().matches("点击跳过[1-3] s"));
        AppTestRunner.waitFor(() -> pass.getText().toString().equals("点击跳过1 s"));
        FragmentActivity main = (FragmentActivity) AppTestRunner.next(welcome);
        assertEquals(MainTwoActivity.class, main.getClass());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof FragmentHome);
        // Level 2 and the badge path are stored even though no ad was shown.
        assertEquals(2, SharedPreferencesUtils.getUserLevel(app));
        assertEquals("img.example/badge/early.png", SharedPreferencesUtils.getUserBadge(app));
    }

    @Test
    public void backDuringTheCountdownLeavesTheAppThere() {
        SharedPreferencesUtils.setUid(app, "1001");
        Activity welcome = AppTestRunner.launch(WelcomeActivity.class, null);
        welcome.onBackPressed();
        // countdown is read by reflection. Once it reaches 0, the test waits at least one more
        // second and until server().quietFor(200) holds, so any late start would already have been
        // recorded.
        AppTestRunner.waitFor(() -> (int) ReflectionHelpers.getField(welcome, "countdown") == 0);
        long end = System.currentTimeMillis() + 1000;
        AppTestRunner.waitFor(() -> System.currentTimeMillis() > end && AppTestRunner.server().quietFor(200));
        // No activity may have been started after back was pressed.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void skippingWithNoPlanOpensTheGuidance() {
        // Uid 1002 has no plan in the stub, so skipping leads to the guidance screen.
        SharedPreferencesUtils.setUid(app, "1002");
        Activity welcome = AppTestRunner.launch(WelcomeActivity.class, null);
        welcome.findViewById(R.id.rl_welcome_pass).performClick();
        assertEquals(GuidanceActivity.class, AppTestRunner.next(welcome).getClass());
    }

    @Test
    public void theSplashShowsItsAdAndATapOnItOpensTheClassPage() {
        SharedPreferencesUtils.setUid(app, "1001");
        Activity welcome = AppTestRunner.launch(WelcomeActivity.class, null);
        android.view.View ad = welcome.findViewById(R.id.iv_welcome_bj);
        // The ad gets its click listener only once loaded, so waiting for it avoids tapping an
        // empty view.
        AppTestRunner.waitFor(ad::hasOnClickListeners);
        assertTrue(ad.isShown());
        ad.performClick();
        // On a slow machine the three seconds may have run out first; the tap opens the class page all the same.
        List<String> started = new ArrayList<>();
        // Intents are popped until none remain, and each one's class name is collected.
        for (Intent i; (i = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(FormClassActivity.class.getName()));
    }
}
