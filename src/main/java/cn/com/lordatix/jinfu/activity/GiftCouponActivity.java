/*
 * Redeems a gift code. The exchange button posts the trimmed code to the server, and a successful
 * redemption shows a toast and refreshes the coupon list fragment in the layout. onCreate applies
 * the header color from the intent, sets the title and icon, and looks up that fragment, which the
 * success callback relies on.
 */
package cn.com.lordatix.jinfu.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.JsonCallback;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader.FontIcon;
import cn.com.lordatix.jinfu.fragment.GiftCouponFragment;
import cn.com.lordatix.jinfu.util2.ThemeUtils;

import com.mikepenz.iconics.IconicsDrawable;

import java.util.HashMap;

public class GiftCouponActivity extends BaseTitleActivity {
    @Bind(R.id.code)
    EditText mCode;
    @Bind(R.id.exchange)
    TextView mExchange;
    private GiftCouponFragment couponFragment;
    private String color;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_coupon;
    }

    @OnClick(R.id.exchange)
    public void onClick() {
        String code = mCode.getText().toString().trim();
        // A blank or all-space entry shows a prompt and sends nothing.
        if ("".equals(code)) {
            showToast("请输入兑换码");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("terminal", "2");
            params.put("code", code);
            HttpClient.post(uuid, "https://api.example/user/red/code.do", params, new JsonCallback<String>() {
                @Override
                public void handleError(int code, String msg) {
                    // 410 is reported as an expired code and 404 as an unknown one; other codes
                    // fall through to JsonCallback's default handling.
                    if (code == 410) {
                        showToast("兑换码已失效");
                    } else if (code == 404) {
                        showToast("兑换码不存在");
                    } else {
                        super.handleError(code, msg);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    showToast("兑换成功");
                    // Calls the fragment found in onCreate; if that lookup returned null, this
                    // call fails.
                    couponFragment.refresh();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        color = getIntent().getStringExtra("color");
        setHeadColor(color);
        setTitleText("红包礼券");
        // Sets only the left drawable; the other three sides are cleared with null.
        mCode.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(this).icon(FontIcon.fon_safe).color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText)).sizeDp(16), null, null, null);
        couponFragment = (GiftCouponFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
    }
}
