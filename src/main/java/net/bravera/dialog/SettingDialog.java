/*
 * Full-screen settings screen with a push-message switch, profile, password change, feedback,
 * upgrade check and logout. onCreate sizes the window and reads the saved switch state from the
 * "message" preferences. It then builds the views in initView, which draws the switch from that
 * state. onClick routes each row. The switch flips, saves the state and turns push on or off; the
 * other rows open an activity or a dialog. Logout asks for confirmation through LoginOutDialog,
 * then posts a CheckLoginEvent and calls OnResult.loginOut.
 */
package net.bravera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import base.event.CheckLoginEvent;

import com.igexin.sdk.PushManager;
import com.tencent.bugly.beta.Beta;

import core.activity.BaseActivity;

import de.greenrobot.event.EventBus;

import net.bravera.card.R;
import net.bravera.usercenter.PerfectInformationActivity;

public class SettingDialog extends Dialog implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    private ImageView head_goback;
    private TextView head_title;
    private ImageView head_operate;
    private View update;
    private View advise;
    private View info;
    private View change_pass;
    private ImageView check_btn;
    private SharedPreferences message;
    /**
     * Cached state of the push switch; onClick keeps this field, the switch image and the stored
     * value in step.
     */
    private Boolean message_on;
    private Button login_out;
    private OnResult listener;
    private BaseActivity base;
    WindowManager.LayoutParams p;
    Context context;

    /**
     * The context must be a BaseActivity, otherwise this cast throws ClassCastException.
     */
    public SettingDialog(Context context, final OnResult listener) {
        super(context, R.style.mydialog);
        this.context = context;
        this.listener = listener;
        base = (BaseActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.setting_dialog);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        p = getWindow().getAttributes();
        p.width = screenWidth;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
        message = context.getSharedPreferences("message",
                Context.MODE_PRIVATE);
        // Defaults to true, so push shows as on until the user turns it off.
        message_on = message.getBoolean("message_on", true);// 消息推送开关
        // initView needs message_on to be set first, because it picks the switch image from it.
        initView();
    }

    private void initView() {
        head_goback = (ImageView) findViewById(R.id.head_goback);
        head_title = (TextView) findViewById(R.id.head_title);
        head_operate = (ImageView) findViewById(R.id.head_operate);
        // INVISIBLE keeps the header's layout space while hiding the operate icon.
        head_operate.setVisibility(View.INVISIBLE);
        head_title.setText("设置");
        head_goback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        advise = findViewById(R.id.advise);
        info = findViewById(R.id.info);
        change_pass = findViewById(R.id.change_pass);
        update = findViewById(R.id.update);
        check_btn = (ImageView) findViewById(R.id.check_btn);
        login_out = (Button) findViewById(R.id.login_out);
        if (message_on) {
            check_btn.setImageResource(R.drawable.switch_on);
        } else {
            check_btn.setImageResource(R.drawable.switch_off);
        }

        advise.setOnClickListener(this);
        info.setOnClickListener(this);
        update.setOnClickListener(this);
        check_btn.setOnClickListener(this);
        login_out.setOnClickListener(this);
        change_pass.setOnClickListener(this);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_btn:
                // Each tap flips all four things in order: image, field, stored value and push
                // state. For example, a tap while on shows switch_off, writes false with commit(),
                // which writes at once rather than in the background, and calls turnOffPush.
                if (message_on) {
                    check_btn
                            .setImageResource(R.drawable.switch_off);
                    message_on = false;
                    message.edit().putBoolean("message_on", message_on)
                            .commit();
                    PushManager.getInstance().turnOffPush(context);
                } else {
                    check_btn
                            .setImageResource(R.drawable.switch_on);
                    message_on = true;
                    message.edit().putBoolean("message_on", message_on)
                            .commit();
                    PushManager.getInstance().turnOnPush(context);
                }
                break;
            case R.id.info:
                // Opens the profile screen as a separate activity; this dialog stays open beneath
                // it.
                context.startActivity(new Intent(context,
                        PerfectInformationActivity.class));
                break;
            case R.id.change_pass:
                new ChangePasswordDialog(context, null).show();
                break;
            case R.id.advise:
                new FeedbackDialog(context)
                        .show();

                break;
            case R.id.update:
                try {
                    // Any exception thrown by the upgrade check is printed and dropped, so the
                    // settings dialog stays open either way.
                    Beta.checkUpgrade();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.login_out:
                new LoginOutDialog(context, new LoginOutDialog.OnSuccess() {

                    @Override
                    public void success() {
                        // The event is posted before the listener runs, so event subscribers hear
                        // of the logout first. It carries -1, "1" and a text saying the user
                        // logged out by hand.
                        EventBus.getDefault().post(
                                new CheckLoginEvent(
                                        -1,
                                        "1",
                                        "用户手动退出"));

                        if (listener != null) {
                            listener.loginOut();
                        }
                        // The dialog closes only after a confirmed logout; error() does nothing,
                        // so the settings dialog stays open.
                        dismiss();
                    }

                    @Override
                    public void error() {


                    }
                }).show();
                break;

            default:
                break;
        }

    }

    public interface OnResult {
        public void loginOut();
    }

}
