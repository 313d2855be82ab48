package cn.com.lordatix.jinfu.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.util2.ToastUtils;

import java.util.UUID;

public class BaseFragment extends Fragment{

    /**
     * Random per instance, so cancelling by it in onDestroyView touches only this fragment's requests.
     */
    protected String uuid = UUID.randomUUID().toString();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the flag written by onSaveInstanceState under the same key. The two key strings must stay identical.
        if (savedInstanceState != null){
            boolean isHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    public void showToast(String s) {
        ToastUtils.showToast(s);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HttpClient.cancelRequests(uuid);
    }
}
