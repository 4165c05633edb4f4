/*
 * Collects a name, an ID number and a card number, validates them, and submits them through
 * CardCarefulTask with this fragment as the callback. On a "01" reply it parses the third list
 * element into a CardCarefulBean. It then stores the card number, review amount and plate order id
 * on the host ActivityCardCheck, which holds this state for the next screen. A nonzero amount
 * opens the pay fragment, and a zero amount goes straight to the pay result. Other reply codes are
 * handed to the activity's checkAllUpadate. The host must be an ActivityCardCheck, because
 * onViewCreated casts it.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityCardCheck;
import com.prinolix.qrcode.hebei.qinhuangdao.common.IdCardUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.common.ToastUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.request.CardCarefulTask;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.CardCarefulBean;
import com.prinolix.qrcode.hebei.qinhuangdao.util.Logger;

import java.util.ArrayList;

public class CardCarefulFragment extends Fragment implements CardCarefulTask.CardCarefulCallback {

    private EditText nameEdit;
    private EditText idCardEdit;
    private EditText cardEdit;
    private Button submitButton;

    /**
     * These are snapshots taken from the EditTexts on each submit click. requestCardCareful and
     * the success callback read these fields, not the views.
     */
    private String name;
    private String idCard;
    private String cardNo;

    private View rootView;
    /**
     * The host is cast once here. Progress dialogs, navigation and the shared order state all go
     * through it.
     */
    private ActivityCardCheck activity;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.frg_card_careful,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        activity = (ActivityCardCheck) getActivity();

        initViews();
        initEvents();
    }

    private void initViews() {
        nameEdit = (EditText) rootView.findViewById(R.id.et_cradcareful_name);
        idCardEdit = (EditText) rootView.findViewById(R.id.et_cradcareful_idcard);
        // Only digits and X or x can be typed here. The full format is still checked by
        // IdCardUtil.isValid on submit.
        idCardEdit.setKeyListener(new AcceptedCharsKeyListener(InputType.TYPE_CLASS_TEXT, "1234567890Xx"));
        cardEdit = (EditText) rootView.findViewById(R.id.et_cradcareful_card);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
    }

    private void initEvents() {
        setSubmitListener();
    }

    private void setSubmitListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = nameEdit.getText().toString();
                idCard = idCardEdit.getText().toString();
                cardNo = cardEdit.getText().toString();

                // Checks run in order and stop at the first failure, showing a single toast. The
                // request is sent only when all three pass.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(activity,
                            getString(R.string.frg_cardcareful_name_hint));
                    return;
                }
                if (TextUtils.isEmpty(idCard) || !IdCardUtil.isValid(idCard)) {
                    ToastUtil.show(activity, getString(R.string.frg_cardcareful_idcard_hint_correct));
                    return;
                }
                if (TextUtils.isEmpty(cardNo)) {
                    ToastUtil.show(activity,
                            getString(R.string.frg_cardcareful_card_hint));
                    return;
                }

                requestCardCareful();
            }
        });
    }

    private void requestCardCareful() {
        // 如果卡号大于16位则截取后16位
        if (cardNo.length() > 16) {
            // Example: a 19-character input keeps characters 3 to 18, the last 16. The trimmed
            // value is written back to cardNo, so the success handler stores the trimmed number
            // too.
            cardNo = cardNo.substring(cardNo.length() - 16);
        }

        // This showProgress is matched by dissmissProgress in both the success and the failure
        // callback.
        activity.showProgress();
        new CardCarefulTask(activity, this).cardCareful(activity.isOldCard, name, idCard, cardNo);
    }

    @Override
    public void onCardCarefulSuccess(ArrayList<String> list) {
        activity.dissmissProgress();
        try {
            // Index 0 holds the reply code and index 2 the JSON body. A missing element or a parse
            // error falls through to the catch and shows the exception dialog.
            String rspCode = list.get(0);
            if (rspCode.equals("01")) {
                CardCarefulBean carefulBean = (CardCarefulBean) JsonUtil.fromJson(list.get(2), new CardCarefulBean());
                activity.cardNo = cardNo;
                activity.reviewAmount = carefulBean.getReviewAmount();
                Logger.logMessage("money: " + activity.reviewAmount);
                activity.plateOrderId = carefulBean.getPlateOrderId();
                // reviewAmount is parsed as an integer string. For example, "0" leads to the
                // "submitSuccess" result and "1500" to the pay fragment. A non-numeric value
                // throws and is caught below.
                if (Integer.parseInt(activity.reviewAmount) != 0) {
                    activity.showPayFragment();

                } else {
                    activity.showPayResult("submitSuccess");
                }

            } else {
                activity.checkAllUpadate(rspCode, list);
            }

        } catch (Exception e) {
            activity.showExceptionAlertDialog();
        }
    }

    @Override
    public void onCardCarefulFailure(String info) {
        // Only the progress is dismissed; info is not shown to the user.
        activity.dissmissProgress();
    }

    /**
     * Lets through only the characters in acceptedChars and reports the given inputType to the
     * input method.
     */
    private class AcceptedCharsKeyListener extends NumberKeyListener {

        private String acceptedChars;
        private int inputType;

        public AcceptedCharsKeyListener(int inputType, String acceptedChars) {
            this.inputType = inputType;
            this.acceptedChars = acceptedChars;
        }

        @Override
        protected char[] getAcceptedChars() {
            return acceptedChars.toCharArray();
        }

        @Override
        public int getInputType() {
            return inputType;
        }
    }
}
