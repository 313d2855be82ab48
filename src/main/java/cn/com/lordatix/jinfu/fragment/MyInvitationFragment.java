package cn.com.lordatix.jinfu.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.m;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.share.ShareController;
import cn.com.lordatix.jinfu.util2.DensityUtils;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyFragmentPagerAdapter;

public class MyInvitationFragment extends m implements ShareController.ShareCallback, LazyFragmentPagerAdapter.LazyLoadable {

    @Bind(R.id.qrCode)
    ImageView mQrCode;
    @Bind(R.id.invitationCode)
    TextView mInvitationCode;
    protected ShareController sharePresenter;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_invitation, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public com.bilibili.socialize.share.core.d.a_2 createContent(ShareController controller,
            com.bilibili.socialize.share.core.g params) {
        String link = "http://test.finance-app.example/#/index/register/"+ App.getUserInfo().getInviteCode();
        com.bilibili.socialize.share.core.d.h content = new com.bilibili.socialize.share.core.d.h("示例理财", link, link);
        content.a(new com.bilibili.socialize.share.core.d.c_2(R.mipmap.ic_launcher));
        return content;
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        com.bilibili.socialize.share.core.a_2.a(j(), requestCode, resultCode, data);
    }

    @Override
    public void onShareSuccess(ShareController controller) {

    }

    @Override
    public void onShareFailure(ShareController controller, int code) {
        // 200 分享成功，202 分享失败
        if (code == 200)
            Toast.makeText(j(), R.string.bili_share_sdk_share_success, Toast.LENGTH_SHORT).show();
        else if (code == 202)
            Toast.makeText(j(), R.string.bili_share_sdk_share_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBoardClosed(ShareController controller) {

    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        sharePresenter = ShareController.create(j(), this);

        if (App.getUserInfo() != null) {
            mInvitationCode.setText(App.getUserInfo().getInviteCode());
            mQrCode.setImageBitmap(com.uuzuche.lib_zxing.activity.b_2.a("http://m.finance-app.example/#/register?code="+App.getUserInfo().getInviteCode(),DensityUtils.dp2px(j(),140),DensityUtils.dp2px(j(),140), BitmapFactory.decodeResource(k(),R.mipmap.ic_launcher)));
        }

        mQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePresenter.show();
            }
        });
    }

    @Override
    public void f() {
        ButterKnife.unbind(this);
        if (sharePresenter != null) {
            sharePresenter.release();
            sharePresenter = null;
        }
        super.f();
    }

}
