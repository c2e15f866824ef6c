/*
 * callHandler evaluates the page call at once, whereas DSBridge holds handler calls until the page
 * reports that it has initialised.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DSBridge's DWebView (DSBridge is not served by any registry), on the real TBS
 * WebView. The page reaches the Java objects through one JavaScript interface, "_dsbridge":
 * call("namespace.method", "{\"data\":..., \"_dscbstub\":\"callbackName\"}"). A synchronous
 * method's value comes back as {"code":0,"data":value}; an asynchronous method (one that also
 * takes a CompletionHandler) answers by window.callbackName(value). callHandler runs
 * window._dsbridgeHandle(name, args, id) in the page, which answers through
 * call("_dsb.returnValue", "{\"id\":id,\"data\":value}").
 */
public class DWebView extends WebView {
    public static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> mJavascriptObjects = new HashMap<>();
    private final Map<Integer, OnReturnValue> mHandlerCallbacks = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mCallId;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Entry(), BRIDGE_NAME);
    }

    public void addJavascriptObject(Object object, String namespace) {
        mJavascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = ++mCallId;
        mHandlerCallbacks.put(id, handler);
        evaluate("window._dsbridgeHandle(" + JSONObject.quote(method) + ","
                + new JSONArray(Arrays.asList(args)) + "," + id + ")");
    }

    private void evaluate(final String script) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /** The one object the page sees. */
    public class Entry {
        @JavascriptInterface
        public String call(String methodName, String argument) {
            try {
                JSONObject args = new JSONObject(argument);
                // Of DSBridge's internal _dsb methods, only returnValue is served here. Any other,
                // such as hasNativeMethod, falls through to the no-such-method answer.
                if ("_dsb.returnValue".equals(methodName)) {
                    OnReturnValue handler = mHandlerCallbacks.remove(args.getInt("id"));
                    if (handler != null) handler.onValue(args.opt("data"));
                    return answer(0, null);
                }
                int dot = methodName.lastIndexOf('.');
                Object target = mJavascriptObjects.get(dot < 0 ? "" : methodName.substring(0, dot));
                String name = methodName.substring(dot + 1);
                Object data = args.opt("data");
                if (target != null) {
                    for (Method method : target.getClass().getMethods()) {
                        if (!method.getName().equals(name)
                                || !method.isAnnotationPresent(JavascriptInterface.class)) {
                            continue;
                        }
                        if (method.getParameterTypes().length == 2) {
                            final String callback = args.optString("_dscbstub");
                            method.invoke(target, data, new CompletionHandler<Object>() {
                                @Override
                                public void complete(Object value) {
                                    evaluate("window." + callback + "(" + toJs(value) + ")");
                                }
                            });
                            return answer(0, null);
                        }
                        return answer(0, method.invoke(target, data));
                    }
                }
                return answer(-1, "no such method: " + methodName);
            } catch (JSONException | ReflectiveOperationException e) {
                return answer(-1, e.toString());
            }
        }
    }

    private static String toJs(Object value) {
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(JSONObject.wrap(value));
    }

    private static String answer(int code, Object data) {
        try {
            return new JSONObject().put("code", code).put("data", JSONObject.wrap(data)).toString();
        } catch (JSONException e) {
            return "{\"code\":-1}";
        }
    }
}
