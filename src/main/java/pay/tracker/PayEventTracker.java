/*
 * Measures how long each stage of a payment flow takes and reports each duration through
 * PayStatisticUtil.payPerformanceEvent. A start method stamps the current time for its scene in a
 * shared map, and the matching report computes elapsed milliseconds, merges result properties and
 * removes the stamp. Several scenes also remember the order id they started for; their report
 * ignores other ids and then clears it. reportAllScene is gated instead by the id saved from a
 * successful reportCreateOrder. All state is static and shared by every caller.
 */
package pay.tracker;

import app.device.PriceFormatter;

import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.pay.PayStatisticUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 支付流程性能埋点（Scene 级耗时上报）。
 *
 * <p>记录每个支付 scene（调用 Pay SDK / 下单前流程 / 发放道具等）的耗时，并通过
 * {@code PayStatisticUtil.payPerformanceEvent} 上报。仅当在线参数
 * {@code enable_pay_performance} 为 1 时追踪和上报。
 *
 * <p>每个 {@code start*} 需与之后的 {@code report*} 配对；带 orderId 校验的
 * {@code report*} 在 orderId 与记录的不一致时不上报。
 */
public class PayEventTracker {
    // 性能追踪 scene 名称；每次耗时上报使用 event action=scene，_duration_ms=耗时。
    public static String sceneCallSdk = "call_pay_sdk_api";
    public static String scenePayResult = "pay_result";
    public static String sceneOrderVerify = "order_verify";
    public static String sceneAll = "all_scene";
    public static String sceneBeforePay = "before_pay";
    public static String sceneCreateOrderPre = "create_order_pre";
    public static String sceneSendProperty = "send_property";
    public static String sceneCreateOrder = "create_order";
    private static String performanceConfigKey = "enable_pay_performance";
    public static String sceneAfterPay = "after_pay";
    // 各 scene 的开始时间，以 scene 名为键
    private static ConcurrentHashMap<String, Long> sceneStartTimes = new ConcurrentHashMap<>();
    /**
     * Read once at class initialization, parsed by PriceFormatter.parseInt with 1 as the second
     * argument; only a result of exactly 1 enables tracking, and later changes to the online value
     * do not affect the loaded class.
     */
    private static boolean performanceEnabled = PriceFormatter.parseInt(BaseActivityHelper.getOnlineConfigParams(performanceConfigKey), 1) == 1;

    private static String payOrderId = ""; // 当前正在追踪的 all_scene orderId
    private static String payResultOrderId = ""; // 当前正在追踪的 pay_result orderId
    // 各 scene 的"归属 orderId"，对应的 report* 仅在 orderId 匹配时上报
    private static String orderVerifyId = "";
    private static String sendPropertyOrderId = "";
    private static String afterPayOrderId = "";

    private static void markSceneStart(String scene) {
        if (performanceEnabled) {
            // When disabled nothing is stamped, so every later report returns early.
            sceneStartTimes.put(scene, System.currentTimeMillis());
        }
    }

    private static void reportScene(String scene, Map<String, Object> props) {
        // A report with no prior start, or a repeated report after the stamp was removed, sends
        // nothing.
        if (!performanceEnabled || !sceneStartTimes.containsKey(scene)) {
            return;
        }

        long startTimeMillis = sceneStartTimes.get(scene);
        long durationMillis = System.currentTimeMillis() - startTimeMillis;
        // A duration of 0 ms, or a negative one after the wall clock moves back, sends no event,
        // yet the stamp is still removed below.
        if (durationMillis > 0) {
            HashMap<String, Object> event = new HashMap<>();
            event.put("action", scene);
            event.put("_duration_ms", durationMillis);
            // props are merged last, so a caller key named action or _duration_ms would replace
            // the computed value.
            event.putAll(props);
            PayStatisticUtil.payPerformanceEvent(event);
        }

        // Removing the stamp means each start yields at most one event.
        sceneStartTimes.remove(scene);
    }

    public static void startPayFlow() {
        // All three scenes share one start moment; each is closed by its own report method.
        markSceneStart(sceneAll);
        markSceneStart(sceneBeforePay);
        markSceneStart(sceneCreateOrderPre);
    }

    public static void reportBeforePay(boolean success, String dbtOrderId, String failStep) {
        Map<String, Object> props = new HashMap<>();
        if (success) {
            props.put("result", "success");
        } else {
            props.put("result", "failed");
            props.put("fail_scene", failStep);
        }
        // A null or empty id is left out of the event instead of being sent blank.
        if (!TextUtils.isEmpty(dbtOrderId)) {
            props.put("dbt_orderId", dbtOrderId);
        }
        reportScene(sceneBeforePay, props);
    }

    public static void reportCreateOrderPre() {
        reportScene(sceneCreateOrderPre, new HashMap<>());
    }

    public static void startCreateOrder() {
        markSceneStart(sceneCreateOrder);
    }

    public static void reportCreateOrder(boolean success, String dbtOrderId) {
        Map<String, Object> props = new HashMap<>();
        if (success) {
            props.put("result", "success");
            props.put("dbt_orderId", dbtOrderId);
            // Saving the id here is what lets reportAllScene report later; after a failure
            // payOrderId keeps whatever value it already held.
            payOrderId = dbtOrderId;
        } else {
            props.put("result", "failed");
        }
        reportScene(sceneCreateOrder, props);
    }

    public static void startCallSdk() {
        markSceneStart(sceneCallSdk);
    }

    public static void reportCallSdk(boolean success, String dbtOrderId) {
        Map<String, Object> props = new HashMap<>();
        if (success) {
            props.put("result", "success");
        } else {
            props.put("result", "failed");
        }
        // This scene has no owner-id check; the id is attached as given, even null.
        props.put("dbt_orderId", dbtOrderId);
        reportScene(sceneCallSdk, props);
    }

    public static void startPayResult(String dbtOrderId) {
        // The owner id is set with the stamp; starting again for another order replaces both, so a
        // report for the earlier order is then ignored.
        payResultOrderId = dbtOrderId;
        markSceneStart(scenePayResult);
    }

    public static void reportPayResult(boolean success, String dbtOrderId) {
        // The null check matters if the scene was started with a null id: TextUtils.equals(null,
        // null) is true, so a null report would otherwise match.
        if (dbtOrderId == null || !TextUtils.equals(dbtOrderId, payResultOrderId)) {
            return;
        }

        Map<String, Object> props = new HashMap<>();
        if (success) {
            props.put("result", "success");
        } else {
            props.put("result", "failed");
        }
        props.put("dbt_orderId", dbtOrderId);
        reportScene(scenePayResult, props);
        // Clearing the owner id makes a repeat report for the same order return early.
        payResultOrderId = "";
    }

    public static void startOrderVerify(String dbtOrderId) {
        // Same owner-id pattern as pay_result: the id saved here must match the one passed to
        // reportOrderVerify.
        orderVerifyId = dbtOrderId;
        markSceneStart(sceneOrderVerify);
    }

    public static void reportOrderVerify(boolean success, String dbtOrderId) {
        if (dbtOrderId == null || !TextUtils.equals(dbtOrderId, orderVerifyId)) {
            return;
        }

        Map<String, Object> props = new HashMap<>();
        if (success) {
            props.put("result", "success");
        } else {
            props.put("result", "failed");
        }
        props.put("dbt_orderId", dbtOrderId);
        reportScene(sceneOrderVerify, props);
        orderVerifyId = "";
    }

    public static void startSendProperty(String dbtOrderId) {
        // Owner id for send_property, matched and cleared by reportSendProperty.
        sendPropertyOrderId = dbtOrderId;
        markSceneStart(sceneSendProperty);
    }

    public static void reportSendProperty(boolean success, String dbtOrderId) {
        if (dbtOrderId == null || !TextUtils.equals(dbtOrderId, sendPropertyOrderId)) {
            return;
        }

        Map<String, Object> props = new HashMap<>();
        if (success) {
            props.put("result", "success");
        } else {
            props.put("result", "failed");
        }
        props.put("dbt_orderId", dbtOrderId);
        reportScene(sceneSendProperty, props);
        sendPropertyOrderId = "";
    }

    public static void startAfterPay(String dbtOrderId) {
        // Owner id for after_pay, matched and cleared by reportAfterPay.
        afterPayOrderId = dbtOrderId;
        markSceneStart(sceneAfterPay);
    }

    public static void reportAfterPay(boolean success, String dbtOrderId) {
        if (dbtOrderId == null || !TextUtils.equals(dbtOrderId, afterPayOrderId)) {
            return;
        }

        Map<String, Object> props = new HashMap<>();
        if (success) {
            props.put("result", "success");
        } else {
            props.put("result", "failed");
        }
        props.put("dbt_orderId", dbtOrderId);
        reportScene(sceneAfterPay, props);
        afterPayOrderId = "";
    }

    public static void reportAllScene(boolean success, String dbtOrderId, String failStep) {
        // 仅当 orderId 与 reportCreateOrder() 记录的 payOrderId 一致时才上报
        if (!TextUtils.equals(dbtOrderId, payOrderId)) {
            return;
        }

        Map<String, Object> props = new HashMap<>();
        if (success) {
            props.put("result", "success");
        } else {
            props.put("result", "failed");
            props.put("fail_scene", failStep);
        }
        if (!TextUtils.isEmpty(dbtOrderId)) {
            props.put("dbt_orderId", dbtOrderId);
        }
        reportScene(sceneAll, props);
        // Cleared so a later flow needs another successful reportCreateOrder before a non-empty id
        // matches again.
        payOrderId = "";
    }
}
