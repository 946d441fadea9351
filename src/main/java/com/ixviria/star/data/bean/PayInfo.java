package com.ixviria.star.data.bean;

import com.ixviria.star.data.d.b.listener.ParseListener;

import org.json.JSONObject;

/**
 * 支付信息
 */
public class PayInfo extends BaseInfo implements ParseListener {

    /**
     * 支付类型：iPay支付宝
     */
    public static final int PAYTYPE_IPAY_ALIPAY = 1;

    /**
     * 支付类型：iPay微信
     */
    public static final int PAYTYPE_IPAY_WECHAR = 2;

    /**
     * 支付类型：ping支付宝
     */
    public static final int PAYTYPE_PINGPP_ALIPAY = 11;

    /**
     * 支付类型：ping微信
     */
    public static final int PAYTYPE_PINGPP_WECHAR = 12;

    /**
     * 支付类型：余额
     */
    public static final int PAYTYPE_BALANCE = 99;

    /**
     * 订单ID
     */
    private long orderId;

    /**
     * Holds one of the PAYTYPE codes. parse never sets it.
     */
    private int payType;

    /**
     * iPay信息
     */
    private String transid;

    /**
     * ping++信息
     */
    private JSONObject pingxxCharge;

    /**
     * @param aOrderId The orderId to set.
     */
    public void setOrderId(long aOrderId) {
        orderId = aOrderId;
    }

    /**
     * @return Returns the orderId.
     */
    public long getOrderId() {
        return orderId;
    }

    /**
     * @param aTransid The transid to set.
     */
    public void setTransId(String aTransid) {
        transid = aTransid;
    }

    /**
     * @return Returns the transid.
     */
    public String getTransId() {
        return transid;
    }

    /**
     * @param aPingxxCharge The pingxxCharge to set.
     */
    public void setPingxxCharge(JSONObject aPingxxCharge) {
        pingxxCharge = aPingxxCharge;
    }

    /**
     * @return Returns the pingxxCharge.
     */
    public JSONObject getPingxxCharge() {
        return pingxxCharge;
    }

    /**
     * @return Returns the pingxxCharge as a JSON string.
     */
    public String getPingxxChargeStr() {
        // pingxxCharge must be set first, either by parse or by the setter; on null this throws
        // NullPointerException.
        return pingxxCharge.toString();
    }

    /**
     * @param aPayType The payType to set.
     */
    public void setPayType(int aPayType) {
        payType = aPayType;
    }

    /**
     * @return Returns the payType.
     */
    public int getPayType() {
        return payType;
    }

    /**
     * Reads only the "pingxxCharge" object. orderId, payType and transid are left untouched.
     */
    @Override
    public void parse(String aJson) {
        // Malformed JSON, or a missing or non-object "pingxxCharge" key, is swallowed, and
        // pingxxCharge keeps its previous value.
        try {
            JSONObject jsonObject = new JSONObject(aJson);
            // getJSONObject throws when the key is missing, so in that case the assignment never
            // runs.
            pingxxCharge = jsonObject.getJSONObject("pingxxCharge");
        } catch (final Exception e) {
        }
    }

}
