/*
 * Connects the phone to a device's own access point over TCP and passes JSON commands and replies
 * between the app and three kinds of listener. homemateConnect first checks that the phone is on
 * one of the two known access-point SSIDs. It then connects ApTcpClient on a pool thread to the IP
 * that the wifi helper reports. ApTcpClient reports back through the OnTcpClientListener methods
 * below, which forward each event to the connect, send or close listener that was stored last.
 * homemateSend frames and writes a command on the pool; for a wifi scan it gathers one reply per
 * network and delivers them as a batch. homemateClose tears down the client, pool, handler and
 * list, and a later homemateConnect rebuilds them through init.
 */
package syledex.orvibo.com.config;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import syledex.orvibo.com.config.ap.ApConstant;
import syledex.orvibo.com.config.ap.ApTcpClient;
import syledex.orvibo.com.config.ap.ApWifiHelper;
import syledex.orvibo.com.config.ap.EntityWifi;
import syledex.orvibo.com.config.util.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SyleDexHelper implements ApTcpClient.OnTcpClientListener {

    /**
     * Single shared object handed out by getInstance.
     */
    private volatile static SyleDexHelper instance;
    /**
     * Networks gathered for the current scan. A scan command replaces this list, and homemateClose
     * sets it to null.
     */
    private List<EntityWifi> entityWifiList = new ArrayList<>();
    private static final int SCANE_WIFI_CALLBACK_WHAT = 1;
    /**
     * Milliseconds after a scan command at which whatever networks have arrived so far are
     * delivered.
     */
    private static final long DELAY_TIME = 3000;
    /**
     * Number of scan replies that triggers delivery before the delay runs out.
     */
    private static final int CACHE_WIFI_SIZE = 5;
    private Context mContext;
    /**
     * Static and shared. homemateClose nulls it and init recreates it, so the SSID check fails
     * between a close and the next connect.
     */
    private static ApWifiHelper apWifiHelper;
    /**
     * Static and shared. The send and connect runnables read it when they run, not when they are
     * queued.
     */
    private static ApTcpClient apTcpClient;
    /**
     * Runs from 2 to 4 threads with a queue of 3. When the queue is full the oldest queued task is
     * discarded, so a burst of sends can drop one without any error.
     */
    private ThreadPoolExecutor threadPool;
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that first
     * calls homemateConnect. That thread must have a Looper, or the constructor throws.
     */
    private Handler mHandler;
    private IHomemateConnectCallBackListener homemateConnectCallBackListener;
    private IHomemateSendCallBackListener homemateSendCallBackListener;
    private IHomemateOnCloseCallBackListener homemateOnCloseCallBackListener;

    private SyleDexHelper(Context context) {
        mContext = context;
    }

    /**
     * Creates only the parts that are missing, so it is cheap to repeat on every connect and
     * rebuilds everything after homemateClose.
     */
    private void init(Context context) {
        if (apWifiHelper == null) {
            apWifiHelper = new ApWifiHelper(context);
        }
        if (threadPool == null) {
            threadPool = new ThreadPoolExecutor(2, 4, 3, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(3), 
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The scan timer fired first: the networks gathered so far are sent as a JSON
                    // array, or an empty string if none arrived.
                    if (msg.what == SCANE_WIFI_CALLBACK_WHAT) {
                        String message="";
                        if (entityWifiList != null && !entityWifiList.isEmpty()) {
                            Gson gson = new Gson();
                            message = gson.toJson(entityWifiList);
                        }
                        if (homemateSendCallBackListener != null) {
                            homemateSendCallBackListener.homemateOnMessage(message);
                        }
                    }
                }
            };
        }
    }

    /**
     * The context from the first call is kept. Later calls return the existing object and ignore
     * their argument.
     */
    public static SyleDexHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SyleDexHelper.class) {
                instance = new SyleDexHelper(context);
            }
        }
        return instance;
    }

    public void initSdk(boolean printLog){
        MyLogger.setPrintLog(printLog);
    }

    /**
     * The listener is stored before anything else, because the connect result arrives later
     * through onConnectSuccess or onConnectFail on the main thread.
     */
    public void homemateConnect(IHomemateConnectCallBackListener listener){
        homemateConnectCallBackListener=listener;
        init(mContext);
        if (isConnectSupportAp()) {
            // Closing an earlier client closes its socket and selector and posts a close event
            // before the new connect starts.
            if (apTcpClient != null) {
                apTcpClient.close();
            }
            if (apTcpClient == null) {
                apTcpClient = ApTcpClient.getInstance();
            }
            if(apTcpClient != null) {
                apTcpClient.setOnReceiveMessageListener(this);
                // The connect runs on the pool because opening the socket blocks until the TCP
                // handshake finishes.
                threadPool.execute(new SyleDexConnectTcpRunnbale());
            }
        } else {
            // Not on a supported access point: error 4 is reported at once on the calling thread
            // and no socket is opened.
            if(listener!=null){
                listener.homemateOnError(ApConstant.Error_SSID_Error);
            }
        }

    }

    /**
     * Needs an earlier homemateConnect, which creates mHandler and the pool. Data must be a JSON
     * object with an integer "cmd" for the scan handling to apply.
     */
    public void homemateSend(String data,IHomemateSendCallBackListener listener){
        homemateSendCallBackListener=listener;
        if(apTcpClient!=null) {
            if(data!=null) {
                try {
                    JSONObject myJObject = new JSONObject(data);
                    int cmd = myJObject.getInt(ApConstant.CMD);
                    // Scan (0x50): starts a fresh list and re-arms the 3000 ms delivery. Any other
                    // command cancels a pending scan delivery, so late scan replies are only
                    // passed on if five accumulate.
                    if (cmd == ApConstant.CMD_SCAN_WIFI) {
                        entityWifiList = new ArrayList<EntityWifi>();
                        mHandler.removeMessages(SCANE_WIFI_CALLBACK_WHAT);
                        mHandler.sendEmptyMessageDelayed(SCANE_WIFI_CALLBACK_WHAT, DELAY_TIME);
                    } else {
                        mHandler.removeMessages(SCANE_WIFI_CALLBACK_WHAT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SyleDexSendMsgRunnable sendMsgRunnable = new SyleDexSendMsgRunnable();
                // If encryption fails the frame is null, the write inside send throws, and
                // onSendFail reaches the send listener.
                sendMsgRunnable.setData(ApTcpClient.getSendMessage(data, ApConstant.PROTOCOL_TYPE_PK));
                threadPool.execute(sendMsgRunnable);
            }else{
                MyLogger.commLog().d("data is empty");
            }
        }else{
            MyLogger.commLog().d("apTcpClient =null");
        }
    }

    /**
     * True only when the wifi helper exists and the current network matches either default SSID.
     */
    private boolean isConnectSupportAp(){
        boolean connectSupportApSuflag;
        if (apWifiHelper != null && (apWifiHelper.isAPConnected(ApConstant.AP_DEFAULT_SSID) ||
                apWifiHelper.isAPConnected(ApConstant.AP_OTHER_DEFAULT_SSID))) {
            MyLogger.commLog().d("连接的到了支持绑定的wifi");
            connectSupportApSuflag=true;
        }else{
            MyLogger.commLog().d("连接的到了不绑定的wifi");
            connectSupportApSuflag=false;
        }
        return connectSupportApSuflag;
    }
    @Override
    public void onConnectSuccess() {
        if(isConnectSupportAp()){
            if(homemateConnectCallBackListener!=null) {
                homemateConnectCallBackListener.homemateOnConnect();
            }
        }else{
            if(homemateConnectCallBackListener!=null) {
                homemateConnectCallBackListener.homemateOnError(ApConstant.Error_SSID_Error);
            }
            MyLogger.commLog().d("连接的不是支持的wifi");
        }
    }

    @Override
    public void onConnectClose() {
        if(homemateOnCloseCallBackListener!=null) {
            homemateOnCloseCallBackListener.homemateOnClose();
            homemateOnCloseCallBackListener=null;
        }
    }

    @Override
    public void onConnectFail() {
        if(homemateConnectCallBackListener!=null) {
            homemateConnectCallBackListener.homemateOnError(ApConstant.CONNECT_ERROR);
        }
    }

    @Override
    public void onSendFail() {
        if(homemateSendCallBackListener!=null) {
            homemateSendCallBackListener.homemateOnError(ApConstant.SEND_ERROE);
        }
    }

    @Override
    public void onReceive(String message) {
        JSONObject myJObject;
        try {
            myJObject = new JSONObject(message);
            int cmd = myJObject.getInt(ApConstant.CMD);
            if (myJObject != null) {
                try {
                    if (cmd == ApConstant.CMD_SCAN_WIFI) {
                        Gson gson = new Gson();
                        EntityWifi entityWifi = gson.fromJson(myJObject.toString(), EntityWifi.class);
                        if (entityWifi != null) {
                            if (entityWifiList == null) {
                                entityWifiList = new ArrayList<EntityWifi>();
                            }
                            if (entityWifiList != null) {
                                entityWifiList.add(entityWifi);
                                MyLogger.commLog().d("entityWifiList size="+entityWifiList.size());
                            }
                        }
                        if (entityWifiList != null && entityWifiList.size() >= CACHE_WIFI_SIZE) {
                            // The list JSON replaces message, so the closing log line shows what
                            // was delivered.
                            message = gson.toJson(entityWifiList);
                            mHandler.removeMessages(SCANE_WIFI_CALLBACK_WHAT);
                            if(homemateSendCallBackListener!=null) {
                                homemateSendCallBackListener.homemateOnMessage(message);
                            }
                        }
                    } else {
                        if(homemateSendCallBackListener!=null) {
                            homemateSendCallBackListener.homemateOnMessage(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        MyLogger.commLog().d("onReceive 运行到最后了" + message);
    }

    @Override
    public void onTimeout() {
        if(homemateConnectCallBackListener!=null) {
            homemateConnectCallBackListener.homemateOnError(ApConstant.TCP_ERROR);
        }
        if(homemateOnCloseCallBackListener!=null) {
            homemateOnCloseCallBackListener.homemateOnError(ApConstant.TCP_ERROR);
        }
    }

    /**
     * The listener is stored before apTcpClient.close because close only posts CONNECT_CLOSE, and
     * onConnectClose reads this field when that event is handled later. If no client exists,
     * homemateOnClose never fires. Removing the handler's messages also cancels a pending scan
     * delivery.
     */
    public void homemateClose(IHomemateOnCloseCallBackListener listener){
        homemateOnCloseCallBackListener=listener;
        if(apTcpClient!=null) {
            apTcpClient.close();
            apTcpClient=null;
        }
        apWifiHelper=null;
        if(threadPool!=null){
            threadPool.shutdownNow();
            threadPool=null;
        }
        if(entityWifiList!=null){
            entityWifiList.clear();
            entityWifiList=null;
        }
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
        homemateConnectCallBackListener=null;
        homemateSendCallBackListener=null;
    }
    /**
     * Reads the static client only when it runs, so a close that happens between queueing and
     * running turns the send into a no-op.
     */
    class SyleDexSendMsgRunnable implements Runnable {

        private byte[] data;

        public void setData(byte[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            ApTcpClient client = apTcpClient;
            if (client != null) {
                client.send(data);
            }
        }
    }

    /**
     * Copies both static fields into locals so that a homemateClose nulling them between the check
     * and the calls cannot cause a null dereference.
     */
    class SyleDexConnectTcpRunnbale implements Runnable {


        @Override
        public void run() {
            ApWifiHelper wifiHelper = apWifiHelper;
            ApTcpClient client = apTcpClient;
            if (wifiHelper != null && client != null) {
                String dhcpIp = wifiHelper.getDhcpIp();
                client.connect(dhcpIp, ApConstant.SOCKET_PORT);
            }
        }
    }


    /**
     * In this class the connect listener receives codes 1, 3 and 4.
     */
    public interface IHomemateConnectCallBackListener{
         void homemateOnConnect();
        /**
         * 错误码
         * @param messageId
         * 1、 联接失败
         2、 发送失败
         3、 Tcp错误
         4、SSID错误
         */
         void homemateOnError(int messageId);

    }

    public interface IHomemateSendCallBackListener{
         /**
          * Receives a reply's JSON unchanged, or for a scan a JSON array of networks or an empty
          * string. Only code 2 comes through homemateOnError here.
          */
         void  homemateOnMessage(String json);
        /**
         * 错误码
         * @param messageId
         * 1、 联接失败
         2、 发送失败
         3、 Tcp错误
         4、SSID错误
         */
         void homemateOnError(int messageId);
    }

    /**
     * homemateOnError here receives only code 3, after a read failure.
     */
    public interface IHomemateOnCloseCallBackListener{
         void homemateOnClose();
        /**
         * 错误码
         * @param messageId
         * 1、 联接失败
         2、 发送失败
         3、 Tcp错误
         4、SSID错误
         */
         void homemateOnError(int messageId);
    }
}
