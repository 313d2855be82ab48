/*
 * Shows one apply button for borrowing and sends a tap to the next step the user's account needs.
 * onActivityCreated hides the button when user info reports getIsPerson() as 0. A tap goes to
 * login when not logged in, offers account opening for type 0 or card binding for type 1, and
 * otherwise opens ApplyBorrowMoneyActivity. The generated ViewBinder wires the button and its
 * click during onCreateView, and they are released in onDestroyView.
 */
package cn.com.lordatix.jinfu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.activity.ApplyBorrowMoneyActivity;
import cn.com.lordatix.jinfu.activity.BindBankCardActivity;
import cn.com.lordatix.jinfu.activity.LoginActivity;
import cn.com.lordatix.jinfu.activity.OpenSaveManagerAccountActivity;

// 借款人 - 借款
public class BorrowMoneyOneFragment extends Fragment {

    @Bind(R.id.apply)
    TextView mApply;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_borrow_money_one, container ,false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs after onCreateView, so mApply is already bound here.
        super.onActivityCreated(savedInstanceState);
        // 有用户信息且不是个人用户时，不显示申请按钮
        if (App.getUserInfo() != null) {
            // With no user info the button stays visible.
            if (App.getUserInfo().getIsPerson() == 0){
                mApply.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mApply through the ViewBinder so the fragment does not hold the destroyed view.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.apply)
    public void onClick() {
        if (App.isLogin()) {
            if (App.getUserInfo().getType() == 0) { // 是否开通账户
                // The positive button opens OpenSaveManagerAccountActivity; the negative button
                // has no callback, so it only closes the dialog.
                new MaterialDialog.Builder(getActivity())
                        .title("提示").content("首次申请，需要开通存管账户").positiveText("去开通").negativeText("暂不开通")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                startActivity(new Intent(getActivity(), OpenSaveManagerAccountActivity.class));//注册存管
                            }
                        }).show();
            }else if (App.getUserInfo().getType() == 1){ // 是否绑卡
                // Type 1 gets the same kind of dialog, leading to BindBankCardActivity instead.
                new MaterialDialog.Builder(getActivity())
                        .title("提示").content("您还没有绑卡，请先绑定一张银行卡。").positiveText("去绑卡").negativeText("暂不绑卡")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                startActivity(new Intent(getActivity(), BindBankCardActivity.class));
                            }
                        }).show();
            }else {
                // Any type other than 0 or 1 goes straight to the application screen.
                startActivity(new Intent(getActivity(), ApplyBorrowMoneyActivity.class));
            }

        }else {
            // When not logged in, the tap leads to LoginActivity whatever the stored user info
            // holds.
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

}
