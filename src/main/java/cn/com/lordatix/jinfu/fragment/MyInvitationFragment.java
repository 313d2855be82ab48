/*
 * Shows the signed-in user's invite code as text and as a QR code, and lets the user share a
 * registration link that carries the same code. onCreateView inflates and binds the views.
 * onActivityCreated then creates the ShareController with this fragment as its callback, fills the
 * views and makes a tap on the QR image open the share board. The controller calls createContent
 * to build the shared web page and reports progress through the callback methods, while
 * onActivityResult passes results on to the share library. onDestroyView unbinds the views and
 * releases the controller.
 */
package cn.com.lordatix.jinfu.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class MyInvitationFragment extends Fragment implements ShareController.ShareCallback, LazyFragmentPagerAdapter.LazyLoadable {

    @Bind(R.id.qrCode)
    ImageView mQrCode;
    @Bind(R.id.invitationCode)
    TextView mInvitationCode;
    /**
     * Created in onActivityCreated, then released and set to null in onDestroyView, so it exists
     * only while the view does.
     */
    protected ShareController shareController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_invitation, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public com.bilibili.socialize.share.core.shareparam.BaseShareParam createContent(ShareController controller,
            com.bilibili.socialize.share.core.SocializeMedia target) {
        // Without a user there is no invite code, and no content makes the share end as failed.
        if (App.getUserInfo() == null) {
            return null;
        }
        // The link must match the one encoded in the QR code in onActivityCreated, so a scanned
        // code and a shared link lead to the same registration page.
        String link = "http://m.finance-app.example/#/register?code="+ App.getUserInfo().getInviteCode();
        com.bilibili.socialize.share.core.shareparam.ShareParamWebPage content = new com.bilibili.socialize.share.core.shareparam.ShareParamWebPage("示例理财", link, link);
        content.setThumb(new com.bilibili.socialize.share.core.shareparam.ShareImage(R.mipmap.ic_launcher));
        return content;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the share library, which needs it to complete shares that
        // come back through an activity result.
        com.bilibili.socialize.share.core.BiliShare.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onShareStart(ShareController controller) {

    }

    /**
     * Any code other than 200 or 202 shows no message.
     */
    @Override
    public void onShareComplete(ShareController controller, int code) {
        // 200 分享成功，202 分享失败
        if (code == 200)
            Toast.makeText(getActivity(), R.string.bili_share_sdk_share_success, Toast.LENGTH_SHORT).show();
        else if (code == 202)
            Toast.makeText(getActivity(), R.string.bili_share_sdk_share_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBoardClosed(ShareController controller) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shareController = ShareController.create(getActivity(), this);

        // Without a user the views keep their layout defaults, but the click listener below is
        // still attached.
        if (App.getUserInfo() != null) {
            mInvitationCode.setText(App.getUserInfo().getInviteCode());
            // The QR image is 140dp square, converted to pixels for this screen, and the launcher
            // icon is passed in as its logo bitmap.
            mQrCode.setImageBitmap(com.uuzuche.lib_zxing.activity.CodeUtils.createImage("http://m.finance-app.example/#/register?code="+App.getUserInfo().getInviteCode(),DensityUtils.dp2px(getActivity(),140),DensityUtils.dp2px(getActivity(),140), BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher)));
        }

        mQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareController.show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        if (shareController != null) {
            shareController.release();
            shareController = null;
        }
        super.onDestroyView();
    }

}
