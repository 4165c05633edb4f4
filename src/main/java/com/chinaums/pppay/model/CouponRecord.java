package com.chinaums.pppay.model;

import java.io.Serializable;

/**
 * 前置应答中的一项，字段由 Gson 按应答填充（此处未读取任何字段）。
 */
public class CouponRecord implements Serializable {
}
