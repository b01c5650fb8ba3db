/*
 * Public fields carry an order number, trace id and two keys.
 */
package wxpay;

public class PayVo {
    public String OutTradNo;
    public String TraceId;
    /**
     * Final, unlike APP_KEY, so it cannot be reassigned.
     */
    public final String APP_SECRET = "YOUR_APP_SECRET";
    public String APP_KEY = "YOUR_APP_KEY";
}
