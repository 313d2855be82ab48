package cn.com.lordatix.jinfu.base;

import android.os.Bundle;
import android.support.v4.app.m;
import android.support.v4.app.y;

import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.util2.ToastUtils;

import java.util.UUID;

public class BaseFragment extends m{

    /**
     * Random per instance, so cancelling by it in f touches only this fragment's requests.
     */
    protected String uuid = UUID.randomUUID().toString();

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Reads the flag written by e under the same key. The two key strings must stay identical.
        if (savedInstanceState != null){
            boolean isHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            y ft = l().a();
            if (isHidden) {
                ft.b(this);
            } else {
                ft.c(this);
            }
            ft.b();
        }
    }

    public void showToast(String s) {
        ToastUtils.showToast(s);
    }

    @Override
    public void e(Bundle outState) {
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", p());
    }


    @Override
    public void f() {
        super.f();
        HttpClient.cancelRequests(uuid);
    }
}
