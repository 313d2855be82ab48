/*
 * Checks the TV-coin, gift-coupon and invitation screens, each opened from the My tab by its menu
 * colour through RecordsTest's open and read with RecordsTest's list and page helpers. Where a
 * number animates, Robolectric's Choreographer is paused so counts can sample the text one 16 ms
 * frame at a time; it is unpaused again before the waits that follow. Exchanges and redemptions go
 * to the backend and are checked both on screen and through a fresh account, and the invitation's
 * QR code is decoded with ZXing and compared with the shared link.
 */
package cn.com.lordatix.jinfu;

import static cn.com.lordatix.jinfu.RecordsTest.activeUser;
import static cn.com.lordatix.jinfu.RecordsTest.fields;
import static cn.com.lordatix.jinfu.RecordsTest.loaded;
import static cn.com.lordatix.jinfu.RecordsTest.open;
import static cn.com.lordatix.jinfu.RecordsTest.page;
import static cn.com.lordatix.jinfu.RecordsTest.row;
import static cn.com.lordatix.jinfu.RecordsTest.swipe;
import static cn.com.lordatix.jinfu.RecordsTest.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lordatix.jinfu.activity.GiftCouponActivity;
import cn.com.lordatix.jinfu.activity.IntegralActivity;
import cn.com.lordatix.jinfu.activity.IntegralRuleActivity;
import cn.com.lordatix.jinfu.activity.InvitationActivity;
import cn.com.lordatix.jinfu.bean.UserInfoBean;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 19-21: TV coins, gift coupons and invitations. */
public class CoinsCouponsInviteTest extends AppTestBase {

    /** MyFragment's menu colours of 我的TV币, 红包礼券 and 我的邀请. */
    private static final String COINS = "#18a8a0", COUPONS = "#fb5048", INVITE = "#9276f4";

    /** The exchange grid's rows that can be tapped. */
    private static List<Boolean> affordable(RecyclerView grid) {
        // One entry per grid row in adapter order, each waiting for the row to be bound before
        // reading its exchange button.
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            out.add(row(grid, i).findViewById(R.id.exchange).isEnabled());
        }
        return out;
    }

    /** Frame by frame (frames paused), the number counts from one value to the other. */
    private static void counts(TextView number, int from, int to) {
        // The text must start at from and, after frames up to 1104 ms, end at to. At 512 ms the
        // value must lie strictly between them: counting from 105 down to 5, a value of 50 gives
        // (50-105)*(5-50) = 2475 > 0, while 5 or 105 gives 0 and fails.
        assertEquals(from + "", number.getText().toString());
        for (int time = 16; time <= 1104; time += 16) {
            idleFor(16);
            int value = Integer.parseInt(number.getText().toString());
            assertTrue(value + " at " + time, time != 512 || (value - from) * (to - value) > 0);
        }
        assertEquals(to + "", number.getText().toString());
    }

    private static RecyclerView pull(Fragment list) {
        // Puts the page's swipe layout into refreshing and answers the list once loaded finds it
        // loaded again.
        swipe(list).setRefreshing(true);
        return loaded(list);
    }

    @Test
    public void coinsCountUpListTheHistoryAndBuyARedPacketWhileTheScoreCountsDown() throws Exception {
        activeUser(27);
        // Frames only as the clock moves: an idle would run the count to its end.
        ShadowChoreographer.setPaused(true);
        IntegralActivity activity = open(IntegralActivity.class, COINS);
        TextView score = (TextView) activity.findViewById(R.id.integral);
        // The animation starts from 0 up to the user's score of 105.
        counts(score, 0, 105);
        // Frames run freely again, so later waits can let the screen finish its work.
        ShadowChoreographer.setPaused(false);
        assertEquals("已连续签到27天", ((TextView) activity.findViewById(R.id.signInDays)).getText().toString());

        RecyclerView history = loaded(page(activity, 0));
        // The history's first page holds 20 entries, newest first.
        assertEquals(20, history.getAdapter().getItemCount());
        assertEquals(Arrays.asList("签到", "+6"), fields(row(history, 0), R.id.title, R.id.integral));

        tapTab(activity, 1);
        RecyclerView grid = loaded(page(activity, 1));
        assertEquals(Arrays.asList("10", "100TV币可兑换"), fields(row(grid, 0), R.id.money, R.id.exchangeRule));
        // With 105 coins only the first reward, costing 100, can be taken.
        assertEquals(Arrays.asList(true, false, false, false), affordable(grid));
        ShadowChoreographer.setPaused(true);
        row(grid, 0).findViewById(R.id.exchange).performClick();
        waitUntil(() -> "兑换成功".equals(lastToast()));
        // The purchase takes 100 coins, so the score counts down from 105 to 5 and every row,
        // needing at least 100, turns disabled.
        counts(score, 105, 5);
        ShadowChoreographer.setPaused(false);
        assertEquals(Arrays.asList(false, false, false, false), affordable(grid));
        UserInfoBean user = RecordsTest.refreshUser();
        // The backend agrees: 5 coins left and one red packet.
        assertEquals(Arrays.asList(5, 1), Arrays.asList(user.getScore(), user.getRedSum()));
        // Pulling the history to refresh shows the exchange at the top as -100.
        assertEquals(Arrays.asList("兑换红包", "-100"), fields(row(pull(page(activity, 0)), 0), R.id.title, R.id.integral));

        activity.findViewById(R.id.integralRule).performClick();
        IntegralRuleActivity rules = start(IntegralRuleActivity.class, nextStarted(activity));
        assertEquals(Arrays.asList("TV币规则"), fields(rules.getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void exchangeRowsFollowTheCachedScoreAndTheServerHasTheLastWord() {
        signUp(newPhone(), true);
        // Only the cached score is changed; the backend still has the new user's own score.
        App.getUserInfo().setScore(99);
        IntegralActivity activity = open(IntegralActivity.class, COINS);
        tapTab(activity, 1);
        // With 99 cached, no row is enabled, since the cheapest costs 100.
        assertEquals(Arrays.asList(false, false, false, false), affordable(loaded(page(activity, 1))));

        // A stale cached score enables a row the server's score can't pay for.
        App.getUserInfo().setScore(100);
        RecyclerView grid = pull(page(activity, 1));
        assertEquals(Arrays.asList(true, false, false, false), affordable(grid));
        // The server checks its own score and refuses, and the cached score is left at 100.
        row(grid, 0).findViewById(R.id.exchange).performClick();
        waitUntil(() -> "积分不足".equals(lastToast()));
        assertEquals(100, App.getUserInfo().getScore());

        // For a company user the server refuses on account rights, even with enough cached score.
        signUp(newPhone(), false);
        App.getUserInfo().setScore(100);
        row(grid, 0).findViewById(R.id.exchange).performClick();
        waitUntil(() -> "账户权限不足".equals(lastToast()));
    }

    /** Types a code and taps 兑换; the answer's toast must follow. */
    private static void redeem(GiftCouponActivity activity, String code, String toast) {
        waitUntil(() -> true); // ButterKnife ignores a tap in the frame of the last one
        // Clears earlier toasts, so two redemptions answered with the same text (兑换成功 twice in a
        // row) cannot pass on the older toast.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.code)).setText(code);
        activity.findViewById(R.id.exchange).performClick();
        waitUntil(() -> toast.equals(lastToast()));
        // A redeemed code refreshes the list, and a refresh asked for during another is dropped.
        loaded(activity.getSupportFragmentManager().findFragmentById(R.id.fragment));
    }

    @Test
    public void refusedCodesToastWhyRedeemedOnesJoinTheCouponListEachKindDrawnItsOwnWay() throws Exception {
        activeUser(1);
        GiftCouponActivity activity = open(GiftCouponActivity.class, COUPONS);
        Fragment coupons = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertEquals(0, loaded(coupons).getAdapter().getItemCount());
        // A code of spaces only counts as empty.
        redeem(activity, "   ", "请输入兑换码");
        redeem(activity, "NOSUCHCODE", "兑换码不存在");
        redeem(activity, "SPRING2020", "兑换码已失效");

        redeem(activity, "welcome100", "兑换成功");
        redeem(activity, "CASH50", "兑换成功");
        redeem(activity, "RATE1", "兑换成功");
        // A code that was redeemed once reports 已失效 on the second try.
        redeem(activity, "CASH50", "兑换码已失效");
        RecyclerView list = loaded(coupons);
        // The list fills only after the last redeem's refresh, so this waits for all three
        // coupons.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        int[] ids = {R.id.money, R.id.type, R.id.title, R.id.content};
        String[][] expected = {{"1%", "加息券", "新手任务领取", "使用说明：\n仅限新手标使用，\n不能与其他红包券叠加使用"},
                {"50", "返现券", "活动红包", "使用说明：\n单笔投资满5000元；\n仅限≥6个月标的使用\n"},
                {"100", "抵扣券", "活动红包", "使用说明：\n单笔投资满10000元；\n仅限≥6个月标的使用\n"}};
        // Each coupon kind has its own background colour; the rate coupon shows a percentage and
        // hides the unit view, which the others show.
        String[] colours = {"#fcca35", "#fa9830", "#f9706a"};
        for (int i = 0; i < 3; i++) {
            View coupon = row(list, i);
            assertEquals(Arrays.asList(expected[i]), fields(coupon, ids));
            assertEquals(Color.parseColor(colours[i]), ((ColorDrawable) coupon.findViewById(R.id.giftCoupon).getBackground()).getColor());
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, coupon.findViewById(R.id.unit).getVisibility());
        }
    }

    @Test
    public void invitationShowsTheCodeAsQrCodeSharesTheLinkAndListsInvitees() throws Exception {
        activeUser(1);
        String code = App.getUserInfo().getInviteCode();
        String friend = newPhone();
        // The friend signs up on the backend with an SMS code and the user's invite code, so they
        // appear in the invitee list below.
        call("send/sms.do", "phone=" + friend + "&type=0");
        call("register.do", "phone=" + friend + "&password=secret1&code=" + BACKEND.lastSmsCode(friend) + "&invitedUser=" + code);
        InvitationActivity activity = open(InvitationActivity.class, INVITE);
        View mine = page(activity, 0).getView();
        assertEquals(Arrays.asList("我的邀请码", code, "点击二维码分享给好友"), texts(mine));

        ImageView qrCode = (ImageView) mine.findViewById(R.id.qrCode);
        Bitmap qr = ((BitmapDrawable) qrCode.getDrawable()).getBitmap();
        // Copies the QR bitmap's ARGB pixels into an array that ZXing reads; the decoded text must
        // be the register link carrying the user's code.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("http://m.finance-app.example/#/register?code=" + code, new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        qrCode.performClick();
        // Tapping the QR code opens a share dialog; item 3 of its list copies the link and toasts
        // success.
        ListView board = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        board.performItemClick(board.getAdapter().getView(3, null, board), 3, 3);
        assertEquals("分享成功", lastToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.finance-app.example/#/register?code=" + code,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // With no user there is no link to share, and the share ends as failed.
        UserInfoBean user = App.getUserInfo();
        App.setUserInfo(null);
        qrCode.performClick();
        board = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Same item as before, now with no cached user.
        board.performItemClick(board.getAdapter().getView(3, null, board), 3, 3);
        assertEquals("分享失败", lastToast());
        // The user is restored so the invitee records can load for them.
        App.setUserInfo(user);

        tapTab(activity, 1);
        List<String> records = texts(loaded(page(activity, 1)));
        // The invitee's phone is masked: first three digits, four stars, then everything from
        // index 7 on.
        assertEquals(Arrays.asList("被邀请人", "注册时间", friend.substring(0, 3) + "****" + friend.substring(7)), records.subList(0, 3));
        // The fourth and last text is the sign-up date as yyyy-MM-dd.
        assertTrue(records.get(3), records.get(3).matches("\\d{4}-\\d{2}-\\d{2}") && records.size() == 4);
    }
}
