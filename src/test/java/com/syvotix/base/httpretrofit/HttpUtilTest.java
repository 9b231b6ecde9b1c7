/*
 * Each test gets a new backend on a free port in @Before, with handlers registered by module and
 * action, and loses it in @After. Requests go through HttpUtil's per-module post methods with
 * parameters signed by URLUtils.addSign. Reached records which callback hook an answer reached and
 * what it carried, and await polls until onEnd sets ended. Strings maps the String-typed
 * CallBackForRetrofit onto a Reached, and file() does the same for download hooks. The asserted
 * values are built from what the handlers return; for example, "cat3" is the echoed name followed
 * by the parameter count.
 */
package com.syvotix.base.httpretrofit;

import static org.junit.Assert.assertEquals;

import com.syvotix.backend.Backend;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofit;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.httpretrofit.callback.CallbackFileDownloadForRetrofit;
import com.syvotix.base.httpretrofit.callback.CallbackHttpAdapter;
import com.syvotix.base.httpretrofit.callback.response.BaseResponse;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.base.util.DesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests through HttpUtil to the backend stand-in reach each hook of the app's
 * CallBackForRetrofitChild by the shape of the answer's data.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private Backend backend;

    /**
     * The fields match the keys name and n of the maps that item() builds.
     */
    static class Item {
        String name;
        int n;
    }

    /** Writes down the hook that an answer reached and what it carried. */
    static class Reached extends CallBackForRetrofitChild<Item> {
        /**
         * hook names the last hook reached and value holds what it carried; ended is set only by
         * onEnd, and it is what await polls for.
         */
        String hook;
        Object value;
        boolean ended;

        @Override
        protected void onSucceed(Item object) {
            hook = "object";
            // With the Item handler this is the name followed by the parameter count, for example
            // "cat" and 3 give "cat3".
            value = object.name + object.n;
        }

        @Override
        protected void onSuccesss(ArrayList<Item> list) {
            hook = "array";
            // Reads the second element, so it needs a list of at least two; the Items handler
            // returns [a, name], which gives "2dog".
            value = list.size() + list.get(1).name;
        }

        @Override
        protected void onSucceedString(String str) {
            hook = "scalar";
            value = str;
        }

        @Override
        protected void onNullData() {
            hook = "empty";
        }

        @Override
        protected void onElseCode(int code, String msg) {
            hook = "code " + code;
            value = msg;
        }

        @Override
        protected void onFailur(String... err) {
            hook = "failure";
            // Arrays.toString keeps every string of the varargs error.
            value = Arrays.toString(err);
        }

        /**
         * Left empty; no test here checks this hook.
         */
        @Override
        protected void cantRequest(int... id) {
        }

        @Override
        protected void onEnd() {
            ended = true;
        }
    }

    /** A String-typed callback, judged by the answer's status when byStatus; writes into a Reached. */
    static class Strings extends CallBackForRetrofit<String, BaseResponse> {
        /**
         * Each Strings owns a Reached, so await can poll the same ended flag it uses for plain
         * Reached callbacks.
         */
        final Reached reached = new Reached();

        Strings(boolean byStatus) {
            // byStatus goes to the base callback; with true, the test expects a list of strings to
            // reach onSuccesss and a refusal to reach onElseCode.
            super(byStatus);
        }

        @Override
        protected void onSuccesss(ArrayList<String> list) {
            reached.hook = "array";
            reached.value = list;
        }

        @Override
        protected void onSucceed(String object) {
            // Only the hook is recorded, which is enough to tell this case apart from the list
            // case the test expects.
            reached.hook = "object";
        }

        @Override
        protected void onNullData() {
            reached.onNullData();
        }

        @Override
        protected void onElseCode(int code, String msg) {
            reached.onElseCode(code, msg);
        }

        @Override
        protected void onFailur(String... err) {
            reached.onFailur(err);
        }

        @Override
        protected void onEnd() {
            reached.onEnd();
        }
    }

    /** Download hooks that write into a Reached: the file's length when it arrives, then each end. */
    private static CallbackHttpAdapter<File> file(Reached reached) {
        // Each adapter writes into the Reached it is given, so a download can be awaited like a
        // request.
        return new CallbackHttpAdapter<File>() {
            @Override
            public void onSucceed(File file) {
                reached.hook = "file " + file.length();
            }

            @Override
            public void onFailur(String err) {
                reached.hook = "failure";
            }

            @Override
            public void onEnd() {
                // Appends " end" to whatever hook was set, so "file 10000 end" shows that
                // onSucceed came first and that onEnd ran once; a second call would give " end
                // end".
                reached.hook += " end";
                reached.ended = true;
            }
        };
    }

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        // Port 0 lets the system pick a free port, and origin() then reports the one actually
        // bound.
        System.setProperty("koala.backend", backend.origin());
        // Returns the received name and the number of parameters the backend got, which the test
        // expects to be 3 for one signed parameter.
        backend.on("Common", "Item", r -> item(r.params.get("name"), r.params.size()));
        backend.on("Vest", "Items", r -> List.of(item("a", 1), item(r.params.get("name"), 2)));
        // Echoes the token the request carried and the decrypted phone, so one answer shows both
        // the token set through ConfigsForHttpretrofitSDK and the AES round trip.
        backend.on("UserBase", "Echo", r -> r.token + " " + Backend.decrypt(r.params.get("phone")));
        // A null result makes an answer without data, which must reach onNullData.
        backend.on("KouYuXiu", "Nothing", r -> null);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static Map<String, Object> item(String name, int n) {
        return Map.of("name", name, "n", n);
    }

    private static HashMap<String, String> signed(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        // The result of addSign is cast back to HashMap, the type the HttpUtil methods take; this
        // only works while addSign returns a HashMap.
        return (HashMap<String, String>) URLUtils.addSign(params);
    }

    private static Reached await(Reached reached) throws InterruptedException {
        // Up to 500 tries 10 ms apart, about 5 s. If ended never turns true, the loop just ends
        // and the next assertion reports the hook as it stands, null if none was reached.
        for (int i = 0; i < 500 && !reached.ended; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return reached;
    }

    @Test
    public void eachShapeOfDataReachesItsHook() throws Exception {
        Reached object = new Reached();
        HttpUtil.postURLCommon("Item", signed("name", "cat"), object);
        assertEquals("object", await(object).hook);
        assertEquals("cat3", object.value);

        Reached array = new Reached();
        HttpUtil.postURLVest("Items", signed("name", "dog"), array);
        assertEquals("array", await(array).hook);
        assertEquals("2dog", array.value);

        // Sets the token that the Echo handler sends back; it stays set for the rest of this test.
        ConfigsForHttpretrofitSDK.setToken("t-1");
        Reached scalar = new Reached();
        HttpUtil.postURLUserBase("Echo", signed("phone", DesUtil.encipherAES2Base64("13800000000")), scalar);
        assertEquals("scalar", await(scalar).hook);
        assertEquals("t-1 13800000000", scalar.value);

        Reached empty = new Reached();
        HttpUtil.postURLKYX("Nothing", signed("a", "b"), empty);
        assertEquals("empty", await(empty).hook);
    }

    @Test
    public void refusalsAndFailuresReachTheirHooks() throws Exception {
        // No sign is added, so the backend refuses with code 1001 and its message, which must
        // reach onElseCode rather than onFailur.
        HashMap<String, String> unsigned = new HashMap<>();
        unsigned.put("name", "cat");
        Reached refused = new Reached();
        HttpUtil.postURLCommon("Item", unsigned, refused);
        assertEquals("code 1001", await(refused).hook);
        assertEquals("签名错误", refused.value);

        Reached unknown = new Reached();
        // No handler is registered for this action, and the test expects onFailur rather than
        // onElseCode.
        HttpUtil.postURLPrimarySchool("NoSuchAction", signed("a", "b"), unknown);
        assertEquals("failure", await(unknown).hook);

        // With the backend stopped, the next request cannot connect, which must also reach
        // onFailur.
        backend.stop();
        Reached unreachable = new Reached();
        HttpUtil.postURLDistributionEntrance("Item", signed("a", "b"), unreachable);
        assertEquals("failure", await(unreachable).hook);
    }

    @Test
    public void aStatusJudgedCallbackGetsStringListsWholeAndRefusalsAsCodes() throws Exception {
        // The strings hold a URL, a comma and a colon, and the equality check below shows that
        // each one comes back whole.
        List<String> list = List.of("http://a.example/1", "a,b", "12:30");
        backend.on("Vest", "Words", r -> list);
        Strings words = new Strings(true);
        HttpUtil.postURLVest("Words", signed("a", "b"), words);
        assertEquals("array", await(words.reached).hook);
        assertEquals(list, words.reached.value);

        Strings refused = new Strings(true);
        // An empty map carries no sign, so the refusal must arrive as code 1001 on a status-judged
        // callback too.
        HttpUtil.postURLVest("Words", new HashMap<>(), refused);
        assertEquals("code 1001", await(refused.reached).hook);
    }

    @Test
    public void aDownloadReachesItsCallbackWholeAndEndsOnce() throws Exception {
        // The path ends in a separator because the download callback takes the folder and the file
        // name apart.
        String dir = RuntimeEnvironment.getApplication().getCacheDir() + File.separator;
        Reached whole = new Reached();
        // store keeps the bytes and returns their path, which is appended to the origin to form
        // the URL.
        HttpUtil.fileDownload(backend.origin() + backend.store("a.bin", new byte[10000]),
                new CallbackFileDownloadForRetrofit(dir, "a.bin", file(whole)));
        // All 10000 bytes must arrive: onSucceed records the file's length, then onEnd appends "
        // end".
        assertEquals("file 10000 end", await(whole).hook);

        // its folder is a file, so the download can't be written
        Reached unwritable = new Reached();
        // The folder path runs through a.bin, the file the first download wrote; the expected hook
        // shows onFailur followed by a single onEnd.
        HttpUtil.fileDownload(backend.origin() + backend.store("b.bin", new byte[10]),
                new CallbackFileDownloadForRetrofit(dir + "a.bin" + File.separator, "b.bin", file(unwritable)));
        assertEquals("failure end", await(unwritable).hook);
    }
}
