package pay.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.LocalServer;
import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.common.pay.NetResultBean;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Order checks sent through RetryNetUtil against the pay server (a local stand-in): a check whose
 * request fails is sent again, and its answer reaches the caller that asked for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class RetryNetUtilTest {
    private HttpServer server;
    private final List<String> results = new ArrayList<>();

    @After
    public void stopServer() {
        server.stop(0);
    }

    private NetCallback2<NetResultBean> recorder(String order) {
        return new NetCallback2<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean data) {
                results.add(order + ":ok");
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                results.add(order + ":fail");
            }
        };
    }

    private void verify(String order) {
        HashMap<String, String> bean = new HashMap<>();
        bean.put("orderNo", order);
        RetryNetUtil.getInstance().postDelay(bean, LocalServer.url(server), "/PayServer/payAuth/OrderToVerify",
                new TypeToken<NetResultBean>() { }.getType(), 10, recorder(order));
    }

    private void await(int requests, AtomicInteger served) throws InterruptedException {
        for (int i = 0; i < 100 && served.get() < requests; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void eachRetriedCheckAnswersItsOwnCaller() throws Exception {
        AtomicInteger served = new AtomicInteger();
        server = LocalServer.start("/PayServer/payAuth/OrderToVerify", exchange -> {
            if (served.incrementAndGet() <= 2) {
                LocalServer.answer(exchange, 500, "busy");
            } else {
                LocalServer.answer(exchange, 200, LocalServer.encrypt("RESPONSE_AES_KEY", "{\"code\":\"0000\",\"msg\":\"ok\"}"));
            }
        });
        verify("A");
        await(1, served);
        verify("B");
        await(2, served);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(4, served);

        assertEquals(2, results.size());
        assertEquals(1, results.stream().filter("A:ok"::equals).count());
        assertEquals(1, results.stream().filter("B:ok"::equals).count());
    }
}
