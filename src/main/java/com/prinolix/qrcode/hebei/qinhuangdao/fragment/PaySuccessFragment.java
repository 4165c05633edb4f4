/*
 * Shows a payment-success message and finishes the host activity when confirm is tapped.
 * newInstance stores the message under "tips" in the arguments, and bindData reads it back. It
 * falls back to 支付成功 when the key is absent or holds null.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;

public class PaySuccessFragment extends Fragment {

    private TextView contentText;
    private Button confirmButton;

    private ParentActivity parentActivity;
    private View rootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frg_cloudrechargecard_success,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        // Any ParentActivity can host this fragment. Confirm finishes the whole activity rather
        // than popping the fragment.
        parentActivity = (ParentActivity) getActivity();

        initViews();
        bindData();
    }

    private void initViews() {
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        confirmButton = (Button) rootView.findViewById(R.id.btn_submit_success);
    }

    private void bindData() {
        // Without arguments the text from the layout is left unchanged.
        if (getArguments() != null) {
            contentText.setText(getArguments().getString("tips", "支付成功"));
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.finish();
            }
        });
    }

    /**
     * Passing the message through the arguments bundle keeps it available after the fragment is
     * recreated.
     */
    public static PaySuccessFragment newInstance(String message) {
        PaySuccessFragment fragment = new PaySuccessFragment();
        Bundle args = new Bundle();
        args.putString("tips", message);
        fragment.setArguments(args);
        return fragment;
    }
}
