/*
 * Read-only holder for a consumption list; amounts are integers in fen, so 250 means 2.50 yuan,
 * and times are fourteen-digit strings.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.net.getbean;

import java.util.List;

/**
 * 乘车（消费）记录应答，consumeList 由新到旧
 */
public class ConsumeRecordsBean {
    private List<ConsumeBean> consumeList;

    public List<ConsumeBean> getConsumeList() {
        return consumeList;
    }

    public static class ConsumeBean {
        private String tradeTime;// yyyyMMddHHmmss
        private int tradeAmount;// 分
        private String lineName;

        public String getTradeTime() {
            return tradeTime;
        }

        public int getTradeAmount() {
            return tradeAmount;
        }

        public String getLineName() {
            return lineName;
        }
    }
}
