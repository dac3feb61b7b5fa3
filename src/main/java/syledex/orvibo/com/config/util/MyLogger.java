/*
 * Wraps android.util.Log behind one global on/off switch and a set of named loggers. Callers get a
 * logger from a static accessor, which creates it on first use and keeps it in its own static
 * field, then call i, d, v, w or e. Each call returns at once until setPrintLog(true) has been
 * called, because logFlag starts false. Every line goes out under the single constant tag. The
 * logger name and the caller's thread, file, line and method are written into the message text
 * instead. The json methods pretty-print an object or array and pass it through these same level
 * methods.
 */
package syledex.orvibo.com.config.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能描述：日志管理
 */
public class MyLogger {

    /**
     * KEEU and COMM hold the same text, so commLog and kLog are separate instances whose output
     * cannot be told apart.
     */
    private static final String KEEU = "comm";
    private static MyLogger debugLog;
    private static MyLogger sComm;
    private static MyLogger sKeeuLog;
    private static MyLogger jlog;
    private static MyLogger smagretlog;
    private static MyLogger allenLog;
    private static MyLogger kDebugLog;
    private static MyLogger weiLog;
    private static MyLogger hankLog;
    private static MyLogger wuliquanLog;
    private static MyLogger lixiaolongLog;
    /**
     * Shared by every logger instance: one setPrintLog call turns all of them on or off at once.
     */
    private static boolean logFlag = false;
    public static final String LOG_LEVEL_V = "V";
    public static final String LOG_LEVEL_D = "D";
    public static final String LOG_LEVEL_E = "E";
    public static final String LOG_LEVEL_W = "W";
    public static final String LOG_LEVEL_I = "I";
    private static final String SMAGRET = "@quill@ ";
    private static final String LLY = "feng";
    private static final String COMM = "comm";
    /**
     * The only Android tag any method here passes to Log, so filtering logcat by this tag shows
     * output from every logger.
     */
    public static final String tag = "HomeMate";

    private static final String DEBUG = "HMDebug";
    private static final String KEEU_DEBUG = "KDebug";
    private static final String BIN = "@kai@ ";
    private static final String ALLEN = "oscar";
    private static final String WEI = "tian";
    private static final String HANK = "milo";
    private static final String WU = "jianguo";
    /**
     * Spaces per nesting level when JSONObject or JSONArray renders the pretty-printed text.
     */
    private static final int JSON_INDENT = 4;

    /**
     * Set global log printing toggle: Equivalent to Setting whether log print or
     * not.
     * <p>
     * 设置全局日志打印开关，默认log开关是关闭的
     * </p>
     *
     * @param printLog Log is being printed only in zone that 'logFlag' is set to 'true'. Log是否打印开关.
     */
    public static void setPrintLog(boolean printLog) {
        logFlag = printLog;
    }

    /**
     * Get whether log can be printed or not.
     *
     * @return The value is true if log is being printed.
     * logFlag为true时Log的打印.
     */
    public static boolean isPrintLog() {
        return logFlag;
    }

    private static final int logLevel = android.util.Log.VERBOSE;

    /**
     * Maps an android.util.Log priority to its one-letter code, for example Log.WARN gives "W";
     * any value not listed, such as Log.ASSERT, falls back to "D".
     */
    public static String getLogLevelStr(int level) {
        String logLevelStr;
        switch (level) {
            case android.util.Log.VERBOSE:
                logLevelStr = LOG_LEVEL_V;
                break;
            case android.util.Log.DEBUG:
                logLevelStr = LOG_LEVEL_D;
                break;

            case android.util.Log.ERROR:
                logLevelStr = LOG_LEVEL_E;
                break;
            case android.util.Log.WARN:
                logLevelStr = LOG_LEVEL_W;
                break;
            case android.util.Log.INFO:
                logLevelStr = LOG_LEVEL_I;
                break;
            default:
                logLevelStr = LOG_LEVEL_D;
                break;
        }
        return logLevelStr;
    }

    /**
     * Cache for getLogger, keyed by logger name; the named accessors below do not use it and keep
     * their own static fields.
     */
    private static Hashtable<String, MyLogger> sLoggerTable = new Hashtable<String, MyLogger>();
    /**
     * Name written at the front of the caller description that getFunctionName builds.
     */
    private String mClassName;

    private MyLogger(String name) {
        mClassName = name;
    }

    /**
     * Returns the cached logger for the name, creating and storing one on the first request so
     * later calls with that name share one instance.
     */
    private static MyLogger getLogger(String className) {

        MyLogger logger = sLoggerTable.get(className);
        if (logger == null) {
            logger = new MyLogger(className);
            sLoggerTable.put(className, logger);
        }
        return logger;
    }

    /**
     * Creates the logger on the first call and returns that same instance afterwards; every
     * accessor below follows this pattern with its own field and name.
     */
    public static MyLogger debugLog() {
        if (debugLog == null) {
            debugLog = new MyLogger(DEBUG);
            return debugLog;
        } else {
            return debugLog;
        }
    }

    /**
     * Logger used by ApWifiHelper and by the error paths in RequestFactory.
     */
    public static MyLogger commLog() {
        if (sComm == null) {
            sComm = new MyLogger(KEEU);
            return sComm;
        } else {
            return sComm;
        }
    }

    public static MyLogger kDebugLog() {
        if (kDebugLog == null) {
            kDebugLog = new MyLogger(KEEU_DEBUG);
            return kDebugLog;
        } else {
            return kDebugLog;
        }
    }

    public static MyLogger jLog() {
        if (jlog == null) {
            jlog = new MyLogger(BIN);
            return jlog;
        } else {
            return jlog;
        }
    }

    public static MyLogger sLog() {
        if (smagretlog == null) {
            smagretlog = new MyLogger(SMAGRET);
            return smagretlog;
        } else {
            return smagretlog;
        }
    }

    public static MyLogger kLog() {
        if (sKeeuLog == null) {
            sKeeuLog = new MyLogger(COMM);
            return sKeeuLog;
        } else {
            return sKeeuLog;
        }
    }

    public static MyLogger aLog() {
        if (allenLog == null) {
            allenLog = new MyLogger(ALLEN);
            return allenLog;
        } else {
            return allenLog;
        }
    }


    public static MyLogger wlog() {
        if (weiLog == null) {
            weiLog = new MyLogger(WEI);
            return weiLog;
        } else {
            return weiLog;
        }
    }

    public static MyLogger hlog() {
        if (hankLog == null) {
            hankLog = new MyLogger(HANK);
            return hankLog;
        } else {
            return hankLog;
        }
    }

    public static MyLogger wulog() {
        if (wuliquanLog == null) {
            wuliquanLog = new MyLogger(WU);
            return wuliquanLog;
        } else {
            return wuliquanLog;
        }
    }

    public static MyLogger llog() {
        if (lixiaolongLog == null) {
            lixiaolongLog = new MyLogger(LLY);
            return lixiaolongLog;
        } else {
            return lixiaolongLog;
        }
    }

    /**
     * Finds the first stack frame outside the logging code and describes it. Native frames are
     * skipped, which on Android includes the VM frame at the top of the stack, then Thread frames
     * such as getStackTrace itself, then this class's own frames. For commLog().d called in
     * ApWifiHelper.getSSID on the main thread the result is "comm[ main: ApWifiHelper.java:27
     * getSSID() ]". It returns null if no frame is left.
     */
    private String getFunctionName() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();

        if (trace == null) {
            return null;
        }

        for (StackTraceElement s : trace) {
            if (s.isNativeMethod()) {
                continue;
            }

            if (s.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            if (s.getClassName().equals(getClass().getName())) {
                continue;
            }

            return (mClassName + "[ " + Thread.currentThread().getName() + ": "
                    + s.getFileName() + ":" + s.getLineNumber() + " " + s
                    .getMethodName() + "() ]");

        }

        return null;
    }

    /**
     * Send a INFO log message.
     *
     * @param msg Used to specify the message. 日志文本
     */
    public void i(Object msg) {
        // Returning early avoids the stack walk in getFunctionName, which is the costly part, when
        // logging is off.
        if (!isPrintLog()) {
            return;
        }

        String name = getFunctionName();
        if (isPrintLog()) {
            if (name != null) {
                Log.i(tag, name + " - " + msg);
            } else {
                Log.i(tag, msg.toString());
            }
        }
    }

    /**
     * Send a DEBUG log message.
     *
     * @param msg Used to specify the message. 日志文本
     */
    public void d(Object msg) {
        if (!isPrintLog()) {
            return;
        }

        String name = getFunctionName();
        if (isPrintLog()) {
            if (name != null) {
                Log.d(tag, name + " - " + msg);
            } else {
                Log.d(tag, msg.toString());
            }
        }

    }

    /**
     * Send a DEBUG log message.
     */

    public void d() {
        if (!isPrintLog()) {
            return;
        }

        String name = getFunctionName();
        if (isPrintLog()) {
            if (name != null) {
                Log.d(tag, name + " - ");
            } else {
                Log.d(tag, "");
            }
        }
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param msg Used to specify the message. 日志文本
     */
    public void v(Object msg) {
        if (!isPrintLog()) {
            return;
        }

        String name = getFunctionName();
        if (isPrintLog()) {
            if (name != null) {
                Log.v(tag, name + " - " + msg);
            } else {
                Log.v(tag, msg.toString());
            }
        }
    }

    /**
     * Send a WARN log message.
     *
     * @param msg Used to specify the message. 日志文本
     */
    public void w(Object msg) {
        if (!isPrintLog()) {
            return;
        }

        String name = getFunctionName();
        if (isPrintLog()) {
            if (name != null) {
                Log.w(tag, name + " - " + msg);
            } else {
                Log.w(tag, msg.toString());
            }
        }
    }

    /**
     * Send a ERROR log message.
     *
     * @param msg Used to specify the message. 日志文本
     */
    public void e(Object msg) {
        if (!isPrintLog()) {
            return;
        }

        String name = getFunctionName();
        if (isPrintLog()) {
            if (name != null) {
                Log.e(tag, name + " - " + msg);
            } else {
                Log.e(tag, msg.toString());
            }
        }
    }

    /**
     * Passes the exception to Log.e, so its stack trace is printed; the message is the fixed word
     * "error" and has no caller description.
     */
    public void e(Exception e) {
        if (isPrintLog()) {
            if (!isPrintLog()) {
                return;
            }

            Log.e(tag, "error", e);

        }
    }

    /**
     * Formats the line as "{Thread:<thread>}[<name><caller>:] <msg>" plus a newline, and passes
     * the throwable to Log.e so its stack trace is printed.
     */
    public void e(String msg, Throwable tr) {
        if (isPrintLog() && isPrintLog()) {
            String name = getFunctionName();
            Log.e(tag, "{Thread:" + Thread.currentThread().getName()
                    + "}" + "[" + mClassName + name + ":] " + msg + "\n", tr);
        }
    }

    /**
     * <p>Formats the json content and print it</p>
     *
     * @param json the json content
     */
    public void json(String json) {
        // Null or empty input logs a fixed placeholder at debug level instead of being parsed.
        if (TextUtils.isEmpty(json)) {
            d("Empty/Null json content");
            return;
        }
        try {
            // Only text whose first character is "{" or "[" is parsed. Any other text, including
            // JSON with leading whitespace, passes both checks and logs nothing.
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                String jsonString = jsonObject.toString(JSON_INDENT);
                d(jsonString);
                return;
            }
            if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                String jsonString = jsonArray.toString(JSON_INDENT);
                d(jsonString);
                return;
            }
        } catch (JSONException e) {
            // A parse failure logs the parser message followed by the raw input at error level, so
            // the bad text can still be read.
            e(e.getMessage() + "\n" + json);
        } catch (Exception e) {
            e(e.getMessage() + "\n" + json);
        }
    }

    /**
     * <p>Formats the json content and print it</p>
     *
     * @param json the json content
     */
    public void json(String json, int logLevelFlag) {
        if (TextUtils.isEmpty(json)) {
            d("Empty/Null json content");
            return;
        }
        try {
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                String jsonString = jsonObject.toString(JSON_INDENT);
                printLog(logLevelFlag, jsonString);

                return;
            }
            if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                String jsonString = jsonArray.toString(JSON_INDENT);
                printLog(logLevelFlag, jsonString);

                return;
            }
        } catch (JSONException e) {
            e(e.getMessage() + "\n" + json);
        } catch (Exception e) {
            e(e.getMessage() + "\n" + json);
        }
    }

    /**
     * Only DEBUG, INFO, ERROR and WARN are routed. Passing Log.VERBOSE or any other value drops
     * the text without logging anything.
     */
    private void printLog(int logLeve, String jsonString) {
        switch (logLeve) {
            case Log.DEBUG:
                d(jsonString);
                break;
            case Log.INFO:
                i(jsonString);
                break;
            case Log.ERROR:
                e(jsonString);
                break;
            case Log.WARN:
                w(jsonString);
                break;

            default:
                break;
        }
    }

    /**
     * <p>Formats the json content and print it</p>
     *
     * @param json the json content
     */
    public void json(String TAG, String json) {
        if (TextUtils.isEmpty(json)) {
            d("Empty/Null json content");
            return;
        }
        try {
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                String jsonString = jsonObject.toString(JSON_INDENT);
                d(TAG + "  " + jsonString);
                return;
            }
            if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                String jsonString = jsonArray.toString(JSON_INDENT);
                d(TAG + "  " + jsonString);
                return;
            }
        } catch (JSONException e) {
            e(e.getMessage() + "\n" + TAG + "  " + json);
        } catch (Exception e) {
            e(e.getMessage() + "\n" + json);
        }
    }

}
