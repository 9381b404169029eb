/*
 * Shows a login form (phone number, image code, SMS code) whose login button is enabled only while
 * all three inputs pass their checks. Each text listener writes one flag into the shared
 * `validator`, and the validator's listener recomputes the button state. The SMS button starts a
 * 60-second countdown held in `countDownTimer`, which `onDestroy` cancels. Window-inset callbacks
 * from the root scroll view slide the form up so the login button stays above a tall bottom inset,
 * and slide it back when the inset is zero.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import android.graphics.Rect;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.FitWindowsViewGroup;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.common2.ObservableBooleanArray;
import com.qihoo360.bang.recyclingserving.common2.TextChangeListener;
import com.qihoo360.bang.recyclingserving.ui.activity.base.BaseActivity;
import com.qihoo360.bang.recyclingserving.widget.FitWindowScrollView;

import java.util.regex.Pattern;

/**
 * @Title: LoginActivity
 * @Package com.qihoo360.bang.recyclingserving.ui.activity
 * @Description: 登录
 */

public class LoginActivity extends BaseActivity implements FitWindowsViewGroup.OnFitSystemWindowsListener {
    @BindView(R.id.sv_root)
    FitWindowScrollView mSvRoot;
    @BindView(R.id.et_tel)
    EditText mEtTel;
    @BindView(R.id.et_img_verify)
    EditText mEtImgVerify;
    @BindView(R.id.et_sms_verify)
    EditText mEtSmsVerify;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.btn_sms_verify)
    Button mBtnGetSmsVerifyCode;

    // 是否同意检查的验证器:0手机号 1图形验证 2短信验证
    ObservableBooleanArray validator = new ObservableBooleanArray(3);
    /**
     * Holds the running countdown only; `onFinish` nulls it, so `onDestroy` cancels only a timer
     * that is still counting.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void preCreate() {
        super.preCreate();
        setTranslucentStatus();
    }

    @Override
    protected void initData() {
        super.initData();
        setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    protected void initParams() {
        super.initParams();
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mSvRoot.setOnFitSystemWindowsListener(this);

        validator.addListener(new ObservableBooleanArray.OnValueChangedListener() {
            @Override
            public void onValueChanged(int index, boolean value) {
                // A false flag disables the button at once through the short-circuit. A true flag
                // enables it only if `isAllTrue` also reports true, so the button follows the last
                // change plus the state of the other two flags.
                mBtnLogin.setEnabled(value && validator.isAllTrue());
            }
        });
        mEtTel.addTextChangedListener(new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The pattern needs a leading 1 followed by 10 to 20 more digits. An 11-digit
                // string starting with 1 passes, a 10-digit one fails, and any non-digit character
                // fails.
                validator.set(0, (s != null && Pattern.matches("^1\\d{10,20}$", s)));
            }
        });
        mEtImgVerify.addTextChangedListener(new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validator.set(1, !TextUtils.isEmpty(s));
            }
        });
        mEtSmsVerify.addTextChangedListener(new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validator.set(2, !TextUtils.isEmpty(s));
            }
        });
    }

    @OnClick({R.id.btn_login, R.id.btn_sms_verify, R.id.iv_img_verify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_sms_verify:
                getSmsVerifyCode();
                break;
            case R.id.iv_img_verify:
                openImgVerify();
                break;
            default:
                break;
        }

    }

    private void login() {

    }


    /**
     * 获取验证码
     */
    private void getSmsVerifyCode() {

        // Reads the phone flag kept by the text listener rather than re-checking the field, so the
        // check matches the login button's view of the number.
        if (!validator.get(0)) {
            Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        // The button is disabled before the timer starts, so it cannot be tapped again until
        // `onFinish` re-enables it. This keeps a second timer from overwriting `countDownTimer`.
        mBtnGetSmsVerifyCode.setEnabled(false);
        startCountDown();
    }

    /**
     * 打开图形按钮
     */
    private void openImgVerify() {
        Toast.makeText(this, "img button", Toast.LENGTH_SHORT).show();
    }

    private void startCountDown() {
        createCountDownTimer().start();
    }

    private CountDownTimer createCountDownTimer() {
        // The timer runs 60 000 ms with a 1 000 ms interval, so the label counts down roughly from
        // 59 or 60 to 1 seconds.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The integer division truncates, so 59 400 ms left shows as 59.
                String time = (millisUntilFinished / 1000) + "后再发送";
                Log.i("twc", "onTick" + time + millisUntilFinished);
                updateSmsButton(time, false);
            }

            @Override
            public void onFinish() {
                updateSmsButton("获取验证码", true);
                countDownTimer = null;
            }
        };
        return countDownTimer;
    }

    @Override
    protected void onDestroy() {
        // 离开页面时停止倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void updateSmsButton(@Nullable String text, boolean enable) {
        mBtnGetSmsVerifyCode.setEnabled(enable);
        // A null or empty text changes only the enabled state and keeps the current label.
        if (!TextUtils.isEmpty(text))
            mBtnGetSmsVerifyCode.setText(text);
    }


    @Override
    public void onFitSystemWindows(Rect insets) {
        // A bottom inset above 200 is treated as a keyboard and shifts the form up. An inset of
        // exactly 0 restores it. Any value from 1 to 200 leaves the current translation unchanged.
        if (insets.bottom > 200) {
            mSvRoot.animate().translationY(computeTranslation(insets)); // 往上移
        } else if (insets.bottom == 0) {
            mSvRoot.animate().translationY(0); // 回到没有键盘时的原始状态
        }
    }

    private int computeTranslation(Rect insets) {
        int keyboardHeight = insets.bottom;
        // This measures the space from the button's bottom to the screen bottom. For example, a
        // 1920 px screen with the button bottom at 1500 leaves 420 px; an 800 px keyboard then
        // gives 380, plus the 10dp margin (say 30 px) = 410, returned as -410.
        int spaceBelowLogin = getResources().getDisplayMetrics().heightPixels - mBtnLogin.getBottom();
        int transY = keyboardHeight - spaceBelowLogin;
        transY += getResources().getDimensionPixelOffset(R.dimen.dp_10); // 加10dp
        return -transY; // Y值是负的才向上移动
    }

}
