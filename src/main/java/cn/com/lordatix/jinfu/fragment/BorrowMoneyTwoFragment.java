/*
 * Shows one static page: onCreateView inflates fragment_borrow_money_two without attaching it to
 * the container, and the class keeps no state or logic of its own.
 */
package cn.com.lordatix.jinfu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.lordatix.jinfu.R;

/**
 * 供应链金融
 */
public class BorrowMoneyTwoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_borrow_money_two, container, false);
    }
}
