/*
 * Holds a payment request or result as mutable public fields. The fields are filled through
 * setters, through applyPayResult from a PayAgentBase, or through the map constructor, which
 * routes recognized keys to typed fields and keeps every other key in extraParams. toSignMap turns
 * an instance back into a string map holding every fixed field followed by the usable extra
 * entries. setErrorCode also writes message, so the order of calls decides which message remains.
 */
package app.pay.order;

import com.o.pay.PayAgentBase;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class PayRequest {
    /**
     * Starts at 1 and is changed only by setStatus or by the map constructor.
     */
    public int status = 1;
    public int payType = 0;
    /**
     * Stays -1 until applyPayResult copies the agent's value.
     */
    public int payAttribute = -1;
    public String merchantId = "";
    public int channel = 0;

    public String returnUrl = "";
    public String subject = "";
    /**
     * The default -4 is not one of the three codes that setErrorCode turns into a message.
     */
    public int errorCode = -4;
    public String remark = "";
    public String message = "";
    public String sign = "";

    public int timeout = 0;
    public float discount = 0f;
    /**
     * Defaults to 1, so toSignMap writes "1.0" when no rate was given.
     */
    public float rate = 1f;
    public String title = "";
    public String orderId = "";

    // 存储额外字段
    public HashMap<String, String> extraParams = new HashMap<>();

    /**
     * Null is stored as an empty string, as in setSign and setMessage. setTitle, setSubject,
     * setOrderId, setMerchantId and setReturnUrl store null as given.
     */
    public void setRemark(String remark) {
        this.remark = remark == null ? "" : remark;
    }

    public void setSign(String sign) {
        this.sign = sign == null ? "" : sign;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Accepts null keys and values without a check; toSignMap skips them later.
     */
    public void putExtra(String key, String value) {
        extraParams.put(key, value);
    }

    /**
     * Returns the live map, so changes made through it change this request and its later toSignMap
     * output.
     */
    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 根据PayAgentBase类的配置更改
     *
     * @param payAgentBase 支付代理
     */
    public void applyPayResult(PayAgentBase payAgentBase) {
        // Only payType and payAttribute are overwritten; every other field keeps its value.
        this.payType = payAgentBase.getPayType();
        this.payAttribute = payAgentBase.getPayAttribute();
    }

    public String getMerchantId() {
        return merchantId;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public PayRequest() {

    }

    public float getDiscount() {
        return discount;
    }

    public PayRequest(HashMap<String, String> stringHashMap) {
        // known keys fill their fields, all other keys are kept as extra parameters
        for (Map.Entry<String, String> entry : stringHashMap.entrySet()) {
            String key = entry.getKey(), value = entry.getValue();
            // An entry with a null key or value is dropped, so it is neither set on a field nor
            // kept as an extra.
            if (key == null || value == null) {
                continue;
            }
            if (key.equals(StringDecoder2.decode(new byte[]{}, 39))) {
                setRemark(value);
            } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 184))) {
                setTitle(value);
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 252))) {
                // A value that is not numeric makes Integer.parseInt or Float.parseFloat throw
                // NumberFormatException, which ends construction. The same holds for the rate,
                // discount, timeout, channel, status and error code branches.
                setPayType(Integer.parseInt(value));
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 80))) {
                setRate(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 230))) {
                setDiscount(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 4))) {
                setTimeout(Integer.parseInt(value));
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 99))) {
                setOrderId(value);
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 76))) {
                setReturnUrl(value);
            } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 25))) {
                setSubject(value);
            } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 48))) {
                setChannel(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 70))) {
                setMessage(value);
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 48))) {
                setStatus(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 21))) {
                setSign(value);
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 0))) {
                setMerchantId(value);
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 198))) {
                // setErrorCode may overwrite message. HashMap iteration order is unspecified, so
                // when both the message key and the error code key are present, the message that
                // remains depends on which entry is visited last. For example, code -2 visited
                // after the message entry replaces that message.
                setErrorCode(Integer.parseInt(value));
            } else {
                // A key that matches none of the branches above is kept unchanged in extraParams.
                putExtra(key, value);
            }
        }

    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public int getChannel() {
        return channel;
    }

    public float getRate() {
        return rate;
    }

    public String getSign() {
        return sign;
    }

    public String getSubject() {
        return subject;
    }

    public void setMessage(String message) {
        this.message = message == null ? "" : message;
    }

    public String getRemark() {
        return remark;
    }

    public int getPayType() {
        return payType;
    }

    // known error codes also replace the message; other codes leave it unchanged
    public void setErrorCode(int f) {
        // The default -4 and every code other than -3, -2 and -1 leave the current message as it
        // is. A later setMessage call still replaces the message set here.
        errorCode = f;
        switch (errorCode) {
            case -3:
                message = StringDecoder.decodeString(new byte[]{}, 40);
                break;
            case -2:
                message = StringDecoder.decodeString(new byte[]{}, 18);
                break;
            case -1:
                message = StringDecoder2.decode(new byte[]{}, 244);
                break;
        }
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    /**
     * Each call fills a new HashMap through an instance initializer block, so changing the result
     * does not change the request. Numbers become text through String.valueOf, for example status
     * 1 gives "1" and discount 0f gives "0.0". Because of String.valueOf, a null merchantId,
     * returnUrl or message becomes the text "null". Subject, remark, sign, title and orderId are
     * put as they are and can be null.
     */
    public static HashMap<String, String> toSignMap(PayRequest payRequest) {
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                put(StringDecoder.decodeString(new byte[]{}, 18), String.valueOf(payRequest.getStatus()));
                put(StringDecoder2.decode(new byte[]{}, 181), String.valueOf(payRequest.getPayType()));
                put(StringDecoder.decodeString(new byte[]{}, 111), String.valueOf(payRequest.getPayAttribute()));
                put(StringDecoder.decodeString(new byte[]{}, 46), String.valueOf(payRequest.getMerchantId()));
                put(StringDecoder2.decode(new byte[]{}, 103), String.valueOf(payRequest.getChannel()));
                put(StringDecoder2.decode(new byte[]{}, 107), String.valueOf(payRequest.getReturnUrl()));
                put(StringDecoder2.decode(new byte[]{}, 149), payRequest.getSubject());
                put(StringDecoder.decodeString(new byte[]{}, 63), String.valueOf(payRequest.getErrorCode()));
                put(StringDecoder2.decode(new byte[]{}, 60), payRequest.getRemark());
                put(StringDecoder2.decode(new byte[]{}, 247), String.valueOf(payRequest.getMessage()));
                put(StringDecoder2.decode(new byte[]{}, 199), payRequest.getSign());
                put(StringDecoder.decodeString(new byte[]{}, 102), String.valueOf(payRequest.getTimeout()));
                put(StringDecoder2.decode(new byte[]{}, 20), String.valueOf(payRequest.getDiscount()));
                put(StringDecoder2.decode(new byte[]{}, 195), String.valueOf(payRequest.getRate()));
                put(StringDecoder.decodeString(new byte[]{}, 207), payRequest.getTitle());
                put(StringDecoder.decodeString(new byte[]{}, 132), payRequest.getOrderId());
            }
        };
        // Extras are added after the fixed fields, so an extra key equal to a fixed key replaces
        // that field's value. Entries with a null or empty key or a null value are skipped.
        for (Map.Entry<String, String> stringStringEntry : payRequest.getExtraParams().entrySet()) {
            String key = stringStringEntry.getKey(), value = stringStringEntry.getValue();
            if (null == key || key.equals("") || value == null) {
                continue;
            }
            map.put(key, value);
        }
        return map;
    }
}
