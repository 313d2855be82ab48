/*
 * Settings screen that shows the account phone number and offers three actions: change the
 * password, open the depository account screen and log out. onCreate puts theme-colored icons on
 * the rows and fills in the username text. Taps on all four rows go to one onClick, which branches
 * by view ID. Logging out first asks for confirmation, then clears the stored login state and
 * closes this screen.
 */
package cn.com.lordatix.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader;
import cn.com.lordatix.jinfu.util2.PrefsUtil;
import cn.com.lordatix.jinfu.util2.ThemeUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.iconics.IconicsDrawable;

public class SettingActivity extends BaseTitleActivity {

    @Bind(R.id.username)
    TextView mUsername;
    @Bind(R.id.updatePassword)
    TextView mUpdatePassword;
    @Bind(R.id.saveManagerAccount)
    TextView mSaveManagerAccount;
    @Bind(R.id.safeExit)
    TextView mSafeExit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("设置");
        // Icons are built at 16dp in the theme's secondary text color. Rows that lead to another
        // screen also get a right arrow as the third argument.
        mUsername.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(this)
                .icon(FontelloTypefaceLoader.FontIcon.fon_phone)
                .color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText))
                .sizeDp(16), null, null, null);
        mUpdatePassword.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(this)
                .icon(FontelloTypefaceLoader.FontIcon.fon_update_password)
                .color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText))
                .sizeDp(16), null, new IconicsDrawable(this)
                .icon(FontelloTypefaceLoader.FontIcon.fon_arrow_right)
                .color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText))
                .sizeDp(16), null);
        mSaveManagerAccount.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(this)
                .icon(FontelloTypefaceLoader.FontIcon.fon_bank_card)
                .color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText))
                .sizeDp(16), null, new IconicsDrawable(this)
                .icon(FontelloTypefaceLoader.FontIcon.fon_arrow_right)
                .color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText))
                .sizeDp(16), null);
        // The phone number fills the %s only once, at creation. A later change is not shown until
        // this screen is created again.
        mUsername.setText(String.format("账户名称：%s", App.getUserInfo().getPhone()));
    }

    @OnClick({R.id.username, R.id.updatePassword, R.id.saveManagerAccount, R.id.safeExit})
    public void onClick(View view) {
        switch (view.getId()) {
            // username is wired as clickable, but a tap on it does nothing.
            case R.id.username:
                break;
            case R.id.updatePassword:
                // The type extra is the string "1", not an int, so the receiving screen must read
                // it as a string.
                startActivity(new Intent(this, ForgetPasswordActivity.class)
                        .putExtra("type", "1"));
                break;
            case R.id.saveManagerAccount:
                startActivity(new Intent(this, SaveManagerAccountActivity.class));
                break;
            case R.id.safeExit:
                // The clearing steps run only on the positive button. The negative button just
                // closes the dialog and changes nothing.
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("确定要退出当前账户吗？")
                        .negativeText("取消")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Authorization is overwritten with an empty string and isLogin is
                                // set to false, not removed, so later reads see empty and false.
                                // finish then closes only this activity.
                                PrefsUtil.putString(App.getContext(), "Authorization", "");
                                PrefsUtil.putBoolean(App.getContext(), "isLogin", false);
                                finish();
                            }
                        }).show();
                break;
        }
    }
}
