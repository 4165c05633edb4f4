/*
 * Reads the saved city parameters and turns them into UI decisions: applyConfig filters grid items
 * by their own flag unless the feature config shows all, and setFunctionVisible flips a flag then
 * refreshes an adapter with that filtered list. Smaller helpers build two-link text, test for an
 * empty collection and check whether Alipay is installed.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.prinolix.qrcode.hebei.qinhuangdao.GYDZApplication;
import com.prinolix.qrcode.hebei.qinhuangdao.data.SharePreferenceParam;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.AdConfigBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.BaseRecyclerAdapter;
import com.prinolix.qrcode.hebei.qinhuangdao.toolbean.IndexBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 参数与功能配置
 */
public class AppConfigManager {

    /**
     * 已保存的城市参数，没有或解析失败时返回 null
     */
    public static LoadQrcodeParamBean getQrcodeParamBean() {
        // Reads preferences on every call, so a newly saved parameter string is picked up with no
        // cache to reset.
        String infos = new SharePreferenceParam(GYDZApplication.getInstance()).getParamInfos();
        return JsonUtil.parseBean(infos, LoadQrcodeParamBean.class);
    }

    /**
     * 文字中两段可点击：[start1,end1) 与 [start2,end2)
     */
    public static SpannableString buildClickableText(String text, int color, int start1, int end1, int start2, int end2,
                                                     View.OnClickListener listener1, View.OnClickListener listener2) {
        SpannableString s = new SpannableString(text);
        // Indices must lie within the text with start not after end, or setSpan throws
        // IndexOutOfBoundsException. Example: in "Read Terms and Policy", Terms is [5,10) and
        // Policy is [15,21). EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
        // link.
        s.setSpan(new LinkSpan(color, listener1), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new LinkSpan(color, listener2), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * 只保留要显示的功能；已保存参数的 validFunction 中 allFunction.showFlag 为 "1" 时显示全部功能
     */
    public static List<IndexBean> applyConfig(List<IndexBean> list) {
        boolean showAll = false;
        LoadQrcodeParamBean paramBean = getQrcodeParamBean();
        if (paramBean != null && paramBean.getCityQrParamConfig() != null) {
            AdConfigBean adConfig = JsonUtil.parseBean(paramBean.getCityQrParamConfig().getValidFunction(), AdConfigBean.class);
            // Example: validFunction {"allFunction":{"showFlag":"1"}} sets showAll, so hidden
            // items are returned too; a missing config or any other flag keeps only items whose
            // show is true.
            showAll = adConfig != null && adConfig.getAllFunction() != null && "1".equals(adConfig.getAllFunction().getShowFlag());
        }
        // A new list is built in input order; the input list itself is not changed.
        List<IndexBean> shown = new ArrayList<>();
        for (IndexBean bean : list) {
            if (showAll || bean.isShow()) {
                shown.add(bean);
            }
        }
        return shown;
    }

    /**
     * 按名称设置功能是否显示，并刷新宫格
     */
    public static void setFunctionVisible(BaseRecyclerAdapter<IndexBean> adapter, boolean visible, List<IndexBean> list, String name) {
        for (IndexBean bean : list) {
            // Every item with that name is updated, so duplicates change together; an item with a
            // null name throws NullPointerException here.
            if (bean.getName().equals(name)) {
                bean.setShow(visible);
            }
        }
        // Passes the filtered list, so a hidden item disappears from the grid unless showAll is in
        // effect.
        adapter.setNewData(applyConfig(list));
    }

    public static boolean isListEmpty(Collection<?> list) {
        // Treats null the same as an empty collection.
        return list == null || list.isEmpty();
    }

    public static boolean isAlipayInstalled(Context context) {
        try {
            // NameNotFoundException from this lookup means the package is not installed.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static class LinkSpan extends ClickableSpan {
        private final int color;
        private final View.OnClickListener listener;

        LinkSpan(int color, View.OnClickListener listener) {
            this.color = color;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // A null listener given to buildClickableText fails here, at click time rather than
            // when the span is built.
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(color);
            // Draws the link in the given color without the default underline.
            ds.setUnderlineText(false);
        }
    }
}
