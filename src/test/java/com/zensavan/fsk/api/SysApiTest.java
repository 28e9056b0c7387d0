package com.zensavan.fsk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensavan.fsk.net.FsRsa;
import com.zensavan.fsk.result.Result;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The signing protocol between the app (SysApi over Api.ApiRsaHelper) and its server, played here
 * by an FsRsa holding the server's private key and the app's public key; and the request that
 * each reply is reported for.
 */
@RunWith(RobolectricTestRunner.class)
public class SysApiTest {

    @Test
    public void requestHeadersAreSignedOverTheirValuesAndTheBody() throws Exception {
        FsRsa server = server();
        ConcurrentHashMap<String, String> headers =
                SysApi.getApiHeaderMap("1700000000", "nonce1234", ApiBase.loginUrl, "{\"ticket\":\"t\"}", "com.velroren.pyb");
        assertFalse(headers.containsKey(ApiBase.BODY));
        assertEquals("com.velroren.pyb", headers.get(ApiBase.USER_AGENT));

        String signed = join(ApiBase.TIMESTAMP, "1700000000", ApiBase.POSTURL, ApiBase.loginUrl,
                ApiBase.NONCE, "nonce1234", ApiBase.BODY, "{\"ticket\":\"t\"}");
        assertTrue(server.checkSign(headers.get(ApiBase.SIGNATURE), signed));
        assertFalse(server.checkSign(headers.get(ApiBase.SIGNATURE), signed.replace("\"t\"", "\"u\"")));

        String deputy = join(ApiBase.TIMESTAMP, "1700000000", ApiBase.POSTURL, ApiBase.loginUrl,
                ApiBase.NONCE, "nonce1234", ApiBase.SIGNATURE, headers.get(ApiBase.SIGNATURE));
        assertTrue(server.checkSign(headers.get(ApiBase.PYBSIGN), deputy));
    }

    @Test
    public void aReplyCountsOnlyWithTheServersSignature() throws Exception {
        FsRsa server = server();
        String body = "{\"errorCode\":100,\"errorMsg\":\"ok\"}";
        Map<String, String> reply = new HashMap<>();
        reply.put(ApiBase.TIMESTAMP, "1700000000");
        reply.put(ApiBase.NONCE, "nonce5678");
        reply.put(ApiBase.BODY, body);
        String sign = server.sign(reply.values().stream().filter(v -> !v.isEmpty()).collect(Collectors.joining("|")));

        assertTrue(SysApi.checkResultSign(new Result.Body(ApiBase.gotoLogon, "1700000000", "nonce5678", body, sign, true)));
        assertFalse(SysApi.checkResultSign(new Result.Body(ApiBase.gotoLogon, "1700000000", "nonce5678", body + " ", sign, true)));
        assertFalse(SysApi.checkResultSign(new Result.Body(ApiBase.gotoLogon, "1700000000", "nonce5678", body, "", true)));
    }

    @Test
    public void aReplyKeepsTheTypeOfItsRequestWhenAnotherGoesOutMeanwhile() {
        SysApi api = new SysApi(RuntimeEnvironment.getApplication());
        List<Result<?>> posted = new ArrayList<>();
        api.apiModel.getApis().observeForever(posted::add);
        api.pendingType = ApiBase.gotoLevel; // as doResult sets it before it subscribes
        ApiObserver level = new ApiObserver(api);
        api.pendingType = ApiBase.gotoDict; // the next request
        level.onNext(Response.success(ResponseBody.create("{}", null)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ApiBase.gotoLevel, ((Result.Body) posted.get(0)).getCode());
    }

    /**
     * The non-empty values of a ConcurrentHashMap built from the key/value pairs, joined with "|"
     * in its order: what the server rebuilds from a request.
     */
    private static String join(String... pairs) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map.values().stream().filter(v -> !v.isEmpty()).collect(Collectors.joining("|"));
    }

    /**
     * The app reads its key pair from pyb.rsa.private and pyb.rsa.public. When the run set them,
     * the server's halves are those of stubs/server; else two fresh pairs are made for the run.
     * pyb.test.* keep the server's halves, so every test class of the run sees one pair.
     */
    static synchronized FsRsa server() throws Exception {
        if (System.getProperty("pyb.test.server.private") == null) {
            if (System.getProperty("pyb.rsa.private") == null) {
                KeyPair app = pair(), server = pair();
                System.setProperty("pyb.rsa.private", b64(app.getPrivate().getEncoded()));
                System.setProperty("pyb.rsa.public", b64(server.getPublic().getEncoded()));
                System.setProperty("pyb.test.app.public", b64(app.getPublic().getEncoded()));
                System.setProperty("pyb.test.server.private", b64(server.getPrivate().getEncoded()));
            } else {
                System.setProperty("pyb.test.app.public", read("stubs/server/app-public.b64"));
                System.setProperty("pyb.test.server.private", read("stubs/server/server-private.b64"));
            }
        }
        return new FsRsa(System.getProperty("pyb.test.server.private"), System.getProperty("pyb.test.app.public"), "SHA256WITHRSA") {
        };
    }

    private static KeyPair pair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.US_ASCII).trim();
    }
}
