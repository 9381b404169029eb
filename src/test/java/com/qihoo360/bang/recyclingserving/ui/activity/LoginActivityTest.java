/*
 * Robolectric tests of the native login form, which fill fields, press buttons, then check button
 * state, toasts and the scroll root's translation. The type helper only sets text. The click
 * helper also idles the main looper, so posted work and timers run before the assertions. Each
 * test builds a fresh activity in setUp and destroys it in tearDown.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.EditText;

import com.qihoo360.bang.recyclingserving.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * No idling happens here, so the tests read button state right after typing; enabling must
     * follow text changes without waiting on the looper.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginEnablesOnlyWithValidPhoneAndBothCodes() {
        Button login = activity.findViewById(R.id.btn_login);
        // Both codes are filled first and the phone last, with only ten digits, so the phone alone
        // is wrong and login stays disabled. The eleven-digit number then enables it, and clearing
        // the SMS code disables it again.
        type(R.id.et_img_verify, "ab12");
        type(R.id.et_sms_verify, "123456");
        type(R.id.et_tel, "1380013800");
        assertFalse(login.isEnabled());
        type(R.id.et_tel, "13800138000");
        assertTrue(login.isEnabled());
        type(R.id.et_sms_verify, "");
        assertFalse(login.isEnabled());
    }

    @Test
    public void smsCodeNeedsValidPhoneThenCountsDown() {
        Button sms = activity.findViewById(R.id.btn_sms_verify);
        // A ten-digit number starting with 2 fails the phone check, shows the format toast and
        // leaves the button enabled, because no countdown started.
        type(R.id.et_tel, "2380013800");
        click(R.id.btn_sms_verify);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(sms.isEnabled());

        type(R.id.et_tel, "13800138000");
        click(R.id.btn_sms_verify);
        assertFalse(sms.isEnabled());
        // Thirty seconds in, the label still counts down and the button is still disabled. After
        // 31 more seconds (61 in all) the countdown is over, so the label and the enabled state
        // are restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(sms.getText().toString().endsWith("后再发送"));
        assertFalse(sms.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", sms.getText().toString());
        assertTrue(sms.isEnabled());

        // The image code view answers a click only with the toast "img button".
        click(R.id.iv_img_verify);
        assertEquals("img button", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keyboardInsetsMoveTheFormUpAndBack() {
        View root = activity.findViewById(R.id.sv_root);
        // An 800 px bottom system inset, like the one an open keyboard gives, must move the root
        // up (negative translationY). The one-second idle lets any animation end. A zero inset
        // must then bring the root back to exactly 0.
        root.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 0, 0, 800)).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(root.getTranslationY() < 0);
        root.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 0, 0, 0)).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, root.getTranslationY(), 0f);
    }
}
