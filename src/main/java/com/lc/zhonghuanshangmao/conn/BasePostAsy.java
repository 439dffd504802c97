/*
 * Runs every request type of the app through one path. On the caller's thread, execute reads the
 * request's path from its @HttpInlet annotation and builds a form body from its public fields. A
 * shared thread pool then posts the form and hands the parsed JSON to the subclass's parser.
 * Parsing runs under a lock on the request object with TOAST cleared first, so the toast read back
 * belongs to that parse. deliver then moves the outcome to the main thread.
 */
package com.lc.zhonghuanshangmao.conn;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A request to SERVER + the class's @HttpInlet path. The public fields of the request class are
 * posted as form fields; parser turns the JSON reply into the result: null goes to onFail, anything
 * else to onSuccess, and onEnd follows either, all on the main thread.
 */
public abstract class BasePostAsy<T> {
    /**
     * Toast used when anything in posting or parsing throws; it replaces any message the server
     * sent.
     */
    private static final String FAIL = "网络异常，请稍后重试";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected String TOAST;
    private final AsyCallBack<T> asyCallBack;

    public BasePostAsy(AsyCallBack<T> asyCallBack) {
        this.asyCallBack = asyCallBack;
    }

    protected abstract T parser(JSONObject o);

    /**
     * The API base: Conn.SERVER, or the system property "zhonghuanshangmao.server" when set.
     */
    public static String server() {
        return System.getProperty("zhonghuanshangmao.server", Conn.SERVER);
    }

    public void execute() {
        execute(0, null);
    }

    public void execute(int type) {
        execute(type, null);
    }

    public void execute(Object o) {
        execute(0, o);
    }

    private void execute(final int type, final Object o) {
        // Every subclass must carry @HttpInlet; without it getAnnotation returns null and execute
        // throws on the calling thread before anything is queued.
        final String url = server() + getClass().getAnnotation(HttpInlet.class).value();
        // The form is built before queueing, so field changes made after execute returns do not
        // reach this request.
        final String form = form();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                String toast;
                try {
                    JSONObject json = new JSONObject(post(url, form));
                    // If one request object is executed twice at once, the lock keeps each clear,
                    // parse and read of TOAST from interleaving with the other.
                    synchronized (BasePostAsy.this) {
                        TOAST = null;
                        result = parser(json);
                        toast = TOAST;
                    }
                } catch (Exception e) {
                    Log.w("BasePostAsy", url, e);
                    // result stays null here, so a network error, a non-JSON body or a parser
                    // exception all end in onFail with FAIL.
                    toast = FAIL;
                }
                deliver(type, o, result, toast);
            }
        });
    }

    private void deliver(final int type, final Object o, final T result, final String toast) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Subclasses refuse a reply by returning null; for example, BugindexPost with
                    // a code other than 200 reaches onFail carrying the server's message.
                    if (result != null) {
                        asyCallBack.onSuccess(toast, type, o, result);
                    } else {
                        asyCallBack.onFail(toast, type);
                    }
                } catch (Exception e) {
                    Log.e("BasePostAsy", "callback failed", e);
                }
                // A separate try, so onEnd runs even when onSuccess or onFail throws.
                try {
                    asyCallBack.onEnd(toast, type);
                } catch (Exception e) {
                    Log.e("BasePostAsy", "onEnd failed", e);
                }
            }
        });
    }

    /**
     * The public instance fields of the request class and its superclasses below BasePostAsy,
     * read on the calling thread; null fields are left out.
     */
    private String form() {
        StringBuilder form = new StringBuilder();
        try {
            // Walks from the concrete class upward, so AboutPost also sends the fields declared in
            // SignRulePost; the field order within a class is whatever getDeclaredFields returns.
            for (Class<?> c = getClass(); c != BasePostAsy.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    Object value = Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers) ? field.get(this) : null;
                    if (value != null) {
                        // Names and values are URL-encoded as UTF-8, so page "1" and keyword "a b"
                        // give page=1&keyword=a+b, with no leading ampersand.
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getName(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            // For an HTTP error status getInputStream throws, and execute turns that into the FAIL
            // toast.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
