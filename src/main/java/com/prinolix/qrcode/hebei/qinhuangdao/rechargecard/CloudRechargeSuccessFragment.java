/*
 * Shows the cloud-card recharge success screen, where one button closes the host activity.
 * onCreateView inflates the layout, and onViewCreated finds the button and attaches its listener.
 * The host must be a ParentActivity.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.rechargecard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;

public class CloudRechargeSuccessFragment extends Fragment {
    private View view;
    private ParentActivity parentActivity;

    private Button submit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frg_cloudrechargecard_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        // The cast requires a ParentActivity host; otherwise it throws ClassCastException.
        parentActivity = (ParentActivity) getActivity();

        findViews();
        setListeners();
    }

    private void findViews() {
        submit = (Button) view.findViewById(R.id.btn_submit_success);
    }

    private void setListeners() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This finishes the whole host activity, not just this fragment, which ends the
                // recharge flow.
                parentActivity.finish();
            }
        });
    }
}
