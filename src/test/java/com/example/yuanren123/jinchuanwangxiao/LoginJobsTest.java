/*
 * Drives the login, invitation-code, agreement, invite-friends and logout screens end to end under
 * Robolectric, against a stub server whose tables the tests read and change. The server's codes
 * table supplies the SMS code, and its users, feedbacks and coupons tables show what each step
 * wrote. The helpers fill fields, read labels and tap with a one-second gap. sendCode must run
 * before a submit, because it both requests the code and returns it. The uid kept through
 * SharedPreferencesUtils is the shared state: tests either preset it or read it back to prove a
 * login or logout.
 */
package com.example.yuanren123.jinchuanwangxiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.activity.invitation.InvitationActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.invitation.InvitationCodeActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.login.CountryActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.login.RegisterActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.web.WebAgreement;
import com.example.yuanren123.jinchuanwangxiao.activity.web.WebAgreementTwo;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.getInformationWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.example.yuanren123.jinchuanwangxiao.AppTestRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.StubServer.first;
import static server.StubServer.str;

@RunWith(AppTestRunner.class)
public class LoginJobsTest {

    /**
     * The uid the screens store on login; the logout test expects "0" after a confirmed exit, and
     * other tests compare it with the server's users rows.
     */
    private static String uid() {
        return SharedPreferencesUtils.getUid(RuntimeEnvironment.getApplication());
    }

    /**
     * The cast fails with ClassCastException if the id is not an EditText, so each id passed here
     * must be an input field.
     */
    private static void text(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A tap a second after the last one (the screens ignore a second tap within one). */
    private static void click(Activity screen, int id) {
        idleFor(1000);
        screen.findViewById(id).performClick();
    }

    /** Sends for a code and returns the one the stand-in made for the mobile (as if read from the SMS). */
    private static String sendCode(Activity register, String phone, String mobile) {
        // phone is what the user types, and mobile is how the server records it, with the chosen
        // country's dialling code in front: "9012345678" with +81 becomes "819012345678". For the
        // default country the two are equal.
        text(register, R.id.shoujihao, phone);
        click(register, R.id.btn_reg_send);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Waits for both the server's code row and the countdown label ending in " s". A check of
        // the row alone could pass before the button starts counting down.
        waitFor(() -> first(server().table("codes"), "mobile", mobile) != null && shown(register, R.id.btn_reg_send).endsWith(" s"));
        // During the countdown the send button must refuse taps, so a second code cannot be
        // requested.
        assertFalse(register.findViewById(R.id.btn_reg_send).isClickable());
        // Returns the code of the first row for this mobile, which is what a user would read from
        // the SMS.
        return str(first(server().table("codes"), "mobile", mobile), "code");
    }

    @Test
    public void aNewUserOfAnotherCountryLogsInAndEntersAFriendsInvitationCode() {
        // With no uid stored, the welcome screen is expected to lead straight to RegisterActivity.
        Activity register = next(launch(WelcomeActivity.class, new Intent()));
        assertEquals(RegisterActivity.class, register.getClass());
        click(register, R.id.rl_country);
        Activity country = next(register);
        assertEquals(CountryActivity.class, country.getClass());
        ((ListView) country.findViewById(R.id.lv_country)).performItemClick(null, 4, 4);
        // Robolectric does not deliver results between activities by itself, so the country
        // screen's result intent is handed back to the register screen, paired with the intent it
        // started for a result.
        shadowOf(register).receiveResult(shadowOf(register).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(country).getResultIntent());
        assertEquals("+81", shown(register, R.id.tv_country_number));
        assertEquals("日本", shown(register, R.id.tv_country));

        text(register, R.id.yanzhengma, sendCode(register, "9012345678", "819012345678"));
        // The submit button must be visible by the time a code has been sent and typed.
        assertEquals(View.VISIBLE, register.findViewById(R.id.btn_reg_tijiao).getVisibility());
        click(register, R.id.btn_reg_tijiao);
        Activity invitation = next(register);
        assertEquals(InvitationCodeActivity.class, invitation.getClass());
        // The register screen finishes after a successful login, so Back cannot return to it.
        assertTrue(register.isFinishing());
        assertEquals(str(first(server().table("users"), "mobile", "819012345678"), "uid"), uid());
        // A successful login also leaves a feedback row whose contact is the number as typed (no
        // prefix) and whose content ends with the chosen country's name.
        assertTrue(str(first(server().table("feedbacks"), "contact", "9012345678"), "content").endsWith("日本"));

        // A lowercase code is entered; the asserts below expect it to link the user to uid 1003.
        text(invitation, R.id.et_code, "jc1003");
        click(invitation, R.id.btn_invitation_sub);
        assertEquals(WelcomeActivity.class, next(invitation).getClass());
        assertEquals("恭喜获得5元优惠券", ShadowToast.getTextOfLatestToast());
        assertEquals("1003", str(server().user(uid()), "invited_by"));
        // The 5-yuan coupon is stored in hundredths: 5 × 100 = 500.
        assertEquals("500", str(first(server().table("coupons"), "uid", uid()), "discount_money"));
    }

    @Test
    public void aReturningUserMistypesTheCodeThenLogsInAndReachesTheSplash() {
        Activity register = launch(RegisterActivity.class, new Intent());
        // 13900000002 already belongs to uid 1002, which makes this the returning-user case.
        String code = sendCode(register, "13900000002", "13900000002");
        // Picks a code that surely differs from the real one: 4321 if the real one is 1234, else
        // 1234.
        text(register, R.id.yanzhengma, code.equals("1234") ? "4321" : "1234");
        click(register, R.id.btn_reg_tijiao);
        // The server, not the screen, checks the code: the code request's reply carries none.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code must not open any screen.
        assertEquals(null, shadowOf(register).getNextStartedActivity());

        text(register, R.id.yanzhengma, code);
        click(register, R.id.btn_reg_tijiao);
        assertEquals(WelcomeActivity.class, next(register).getClass());
        assertEquals("1002", uid());
        // A returning user's row is expected to be marked "Y" in is_old.
        assertEquals("Y", str(server().user("1002"), "is_old"));
    }

    @Test
    public void aFailedLoginStepClosesTheDialogAndTheLoginCanBeTriedAgain() {
        Activity register = launch(RegisterActivity.class, new Intent());
        text(register, R.id.yanzhengma, sendCode(register, "13900000002", "13900000002"));
        // The login makes these three requests; failing each in turn checks that any one failing
        // shows the same toast and closes the progress dialog.
        for (String path : new String[]{"login/register.php", "more/feedback.php", "user/getUserInfo.php"}) {
            server().failing.add(path);
            // Without the reset, the toast from the previous round would satisfy the wait at once.
            ShadowToast.reset();
            click(register, R.id.btn_reg_tijiao);
            waitFor(() -> "登陆失败，请检查输入的手机号是否正确".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Only this round's path fails. Once it is removed, the final tap below meets no
            // failures, and the code sent once stays usable across all retries.
            server().failing.remove(path);
        }
        click(register, R.id.btn_reg_tijiao);
        assertEquals(WelcomeActivity.class, next(register).getClass());
    }

    @Test
    public void theInformationPopupLetsInOnlyWithTheCodeSentToTheNumber() {
        Activity screen = launch(RegisterActivity.class, new Intent());
        // Holds the what of the last message the popup posted, with -1 meaning none yet. The
        // callback reports a message as handled only when its what is 0.
        int[] got = {-1};
        // The popup is built directly, and only its content view is used; it is never shown.
        View popup = new getInformationWindow(screen, new Handler(Looper.getMainLooper(), m -> (got[0] = m.what) == 0)).getContentView();
        ((EditText) popup.findViewById(R.id.et_pop_mobile)).setText("13800000009");
        ((EditText) popup.findViewById(R.id.et_pop_code)).setText("1");
        idleFor(1000);
        popup.findViewById(R.id.btn_pop_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        SharedPreferences user = screen.getSharedPreferences("user", Context.MODE_PRIVATE);
        assertFalse(user.getBoolean("informationLogin", false));
        popup.findViewById(R.id.btn_pop_send_code).performClick();
        waitFor(() -> first(server().table("codes"), "mobile", "13800000009") != null);
        ((EditText) popup.findViewById(R.id.et_pop_code)).setText(str(first(server().table("codes"), "mobile", "13800000009"), "code"));
        idleFor(1000);
        popup.findViewById(R.id.btn_pop_login).performClick();
        // A message with what 0 is the popup's success signal, and it is sent only after the
        // server accepts the code.
        waitFor(() -> got[0] == 0);
        assertTrue(user.getBoolean("informationLogin", false));
    }

    @Test
    public void theTwoAgreementLinksOpenTheirPages() {
        Activity register = launch(RegisterActivity.class, new Intent());
        click(register, R.id.login_agreement);
        assertEquals(WebAgreement.class, next(register).getClass());
        click(register, R.id.login_privacy_agreement);
        assertEquals(WebAgreementTwo.class, next(register).getClass());
    }

    @Test
    public void aRefusedInvitationCodeShowsTheReplyAndSkippingGoesOn() {
        // With uid 1004 already stored, the first screen that RegisterActivity starts is the
        // invitation screen.
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1004");
        Activity invitation = next(launch(RegisterActivity.class, new Intent()));
        click(invitation, R.id.btn_invitation_sub);
        // Asserted without waitFor, so the empty-code refusal comes before any server round trip.
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        text(invitation, R.id.et_code, "NOPE42");
        click(invitation, R.id.btn_invitation_sub);
        waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        text(invitation, R.id.et_code, "JC1003");
        click(invitation, R.id.btn_invitation_sub);
        // User 1004 is already invited by 1001, so even the valid JC1003 is refused and invited_by
        // keeps its old value.
        waitFor(() -> "您已经填写过邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(invitation.isFinishing());
        assertEquals("1001", str(server().user("1004"), "invited_by"));

        // The skip link leaves without a code and goes on to the welcome screen.
        click(invitation, R.id.tv_invite_code_jump);
        assertEquals(WelcomeActivity.class, next(invitation).getClass());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void inviteFriendsShowsTheCodeAndTheFriendsAndShares() {
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1001");
        Activity main = launch(MainTwoActivity.class, new Intent());
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        // The More tab's rows exist only once its fragment is attached, so the test waits for them
        // before tapping.
        waitFor(() -> main.findViewById(R.id.rl_my_invitation_friend) != null);
        click(main, R.id.rl_my_invitation_friend);
        Activity invite = next(main);
        assertEquals(InvitationActivity.class, invite.getClass());
        // The invite code shown is "JC" followed by the uid, here JC1001. The friend count and
        // remaining figure come from the same reply.
        waitFor(() -> shown(invite, R.id.tv_invite_code).equals("JC1001"));
        assertEquals("2", shown(invite, R.id.tv_invite_person));
        assertEquals("18", shown(invite, R.id.tv_invite_surplus));

        click(invite, R.id.rl_show_rules);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        click(invite, R.id.btn_invite);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.ll_invite_WeChat).performClick();
        // Choosing WeChat closes the share popup, whether or not the send succeeds.
        assertFalse(share.isShowing());
        // The real WeChat SDK gets the image; with no WeChat on this host it refuses to send it.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
    }

    @Test
    public void sharingOrSavingBeforeTheInvitationCodeHasArrivedDoesNothing() {
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1001");
        // With the invitation list failing, the code never arrives. Both share options must then
        // do nothing: no toast, and the screen stays open.
        server().failing.add("user/InvitationList.php");
        Activity invite = launch(InvitationActivity.class, new Intent());
        click(invite, R.id.btn_invite);
        View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        share.findViewById(R.id.ll_invite_WeChat).performClick();
        share.findViewById(R.id.ll_invite_download).performClick();
        assertEquals(null, ShadowToast.getLatestToast());
        assertFalse(invite.isFinishing());
    }

    @Test
    public void loggingOutReturnsToLoginAndTheNextLaunchStartsThere() {
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1001");
        Activity main = launch(MainTwoActivity.class, new Intent());
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        waitFor(() -> main.findViewById(R.id.rl_my_exit) != null);
        // The first exit dialog is dismissed with its negative button, which must leave the uid
        // untouched.
        click(main, R.id.rl_my_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertEquals("1001", uid());
        click(main, R.id.rl_my_exit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // Confirming the exit resets the uid to "0", opens RegisterActivity and finishes the main
        // screen. Because "0" persists, a fresh launch also lands on login.
        assertEquals("0", uid());
        assertEquals(RegisterActivity.class, next(main).getClass());
        assertTrue(main.isFinishing());
        assertEquals(RegisterActivity.class, next(launch(WelcomeActivity.class, new Intent())).getClass());
    }
}
