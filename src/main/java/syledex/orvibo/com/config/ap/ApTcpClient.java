/*
 * Keeps one non-blocking TCP connection to the device and handles framing in both directions.
 * connect opens the socket, registers it with a selector and starts ReadThread, which posts each
 * chunk it reads to a handler on the main looper. handleMessage passes chunks to mergeData, which
 * splits them into frames; receiveData checks each frame's CRC, decrypts it and gives the JSON to
 * the listener. All listener calls therefore run on the main thread. A frame is a 42-byte header
 * followed by the encrypted payload. The header holds "hd", the total length as two big-endian
 * bytes, a two-character protocol type, the payload's CRC32 in four bytes and a 32-byte identity.
 */
package syledex.orvibo.com.config.ap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ApTcpClient implements Handler.Callback {

    private final static String TAG = ApTcpClient.class.getSimpleName();
    /**
     * Set only after the whole setup in connect succeeds. send refuses to write while it is false.
     */
    private boolean isConnected = false;
    /**
     * Created lazily by getInstance. close clears it, so the next getInstance makes a new object.
     */
    private static ApTcpClient apTcpClient;
    private static final String HEAD = "hd";
    /**
     * 2 + 2 + 2 + 4 + 32 = 42 bytes, and also the smallest valid total length.
     */
    public static final int HEAD_LENGTH = 42;
    private SocketChannel socketChannel;
    private Selector selector;
    /**
     * Bytes received but not yet parsed into a whole frame. send resets it, which drops any
     * partial reply still pending.
     */
    private byte[] remainData;
    private static final int CONNECT_FAIL = 0x01;
    private static final int SEND_FAIL = 0x02;
    private static final int RECEIVE = 0x03;
    private static final int TIMEOUT = 0x04;
    private static final int CONNECT_SUCCESS = 0x05;
    private static final int CONNECT_CLOSE = 0x06;
    private OnTcpClientListener onTcpClientListeners;
    /**
     * Posts from the reader and pool threads are handled on the main thread by handleMessage
     * below.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    private ThreadPoolExecutor threadPool;

    private ApTcpClient() {

    }

    /**
     * Returns null if encryption fails. Example: 100 encrypted bytes give len 142, and header
     * bytes 2 and 3 become 0x00 and 0x8E. Only the low 16 bits of the length are written, so the
     * total must stay below 65536.
     */
    public static byte[] getSendMessage(String text, String protocolType) {
        byte[] jsonBytes = new byte[0];
        try {
            jsonBytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] mBytes = ApUtil.encrypt(jsonBytes);
        if (mBytes == null) {
            Log.e(TAG, "getCommand()-jsonBytes is empty after encrypt.");
            return null;
        }
        // The CRC covers the encrypted bytes, not the JSON, matching the check in receiveData.
        String crc32 = ApUtil.getCrc32(mBytes);
        int len = mBytes.length + HEAD_LENGTH;
        byte[] head = getHead(len, protocolType, crc32, null);
        byte[] sendData = new byte[len];
        System.arraycopy(head, 0, sendData, 0, HEAD_LENGTH);
        System.arraycopy(mBytes, 0, sendData, HEAD_LENGTH, mBytes.length);
        return sendData;
    }

    private static byte[] getHead(int totalLength, String protocolType, String crc32, 
                                  String identity) {
        byte[] command = new byte[HEAD_LENGTH];
        char[] head = HEAD.toCharArray();
        command[0] = (byte) head[0];
        command[1] = (byte) head[1];
        command[2] = (byte) ((totalLength >> 8) & 0xff);
        command[3] = (byte) (totalLength);
        char[] type = protocolType.toCharArray();
        command[4] = (byte) type[0];
        command[5] = (byte) type[1];
        // The CRC string always has eight hex digits, so this fills exactly bytes 6 to 9.
        byte[] crc = ApUtil.hexStringToBytes(crc32);
        System.arraycopy(crc, 0, command, 6, crc.length);
        // A null or empty identity becomes 32 spaces, filling bytes 10 to 41. An identity longer
        // than 32 UTF-8 bytes would make the copy below throw.
        if (TextUtils.isEmpty(identity)) {
            identity = "";
            for (int i = 0; i < 32; i++) {
                identity += " ";
            }
        }
        byte[] identityBytes = new byte[0];
        try {
            identityBytes = identity.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.arraycopy(identityBytes, 0, command, 10, identityBytes.length);
        return command;
    }

    public static ApTcpClient getInstance() {
        if (apTcpClient == null) {
            apTcpClient = new ApTcpClient();
        }
        return apTcpClient;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CONNECT_FAIL:
                if (onTcpClientListeners != null) {
                    onTcpClientListeners.onConnectFail();
                }
                break;

            case SEND_FAIL:
                if (onTcpClientListeners != null) {
                    onTcpClientListeners.onSendFail();
                }
                break;

            case RECEIVE:
                if (msg.obj != null) {
                    mergeData((byte[]) msg.obj);
                }
                break;

            case TIMEOUT:
                if (onTcpClientListeners != null) {
                    onTcpClientListeners.onTimeout();
                }
                break;

            case CONNECT_SUCCESS:
                if (onTcpClientListeners != null) {
                    onTcpClientListeners.onConnectSuccess();
                }
                break;

            case CONNECT_CLOSE:
                if (onTcpClientListeners != null) {
                    onTcpClientListeners.onConnectClose();
                }
                break;
        }
        return true;
    }

    /**
     * Blocks until the TCP handshake completes, so it must be called off the main thread. Any
     * failure during setup posts CONNECT_FAIL and returns false.
     */
    public boolean connect(String ip, int port) {

        try {
            socketChannel = SocketChannel.open(new InetSocketAddress(ip, port));
            Log.d(TAG, "connect()-ip:" + ip);
            socketChannel.socket().setKeepAlive(true);
            // A channel must be non-blocking before it can be registered with a selector.
            socketChannel.configureBlocking(false);
            selector = Selector.open();
            socketChannel.register(selector, SelectionKey.OP_READ);
            isConnected = true;
            if (threadPool == null) {
                threadPool = new ThreadPoolExecutor(2, 4, 3, TimeUnit.SECONDS,
                        new ArrayBlockingQueue<Runnable>(3),
                        new ThreadPoolExecutor.DiscardOldestPolicy());
            }
            threadPool.execute(new ReadThread());
            // Success is posted only after the reader has been handed to the pool.
            handler.sendEmptyMessage(CONNECT_SUCCESS);
        } catch (AssertionError assertionError) {
            assertionError.printStackTrace();
            // Errors and exceptions take the same failure path.
            this.connectFail();
        } catch (Exception e) {
            e.printStackTrace();
            this.connectFail();
        }
        return isConnected;

    }

    private void connectFail() {
        isConnected = false;
        handler.sendEmptyMessage(CONNECT_FAIL);
    }

    /**
     * Runs on a pool thread of the caller. A write exception or an unconnected state posts
     * SEND_FAIL.
     */
    public void send(byte[] sendData) {
        if (isConnected) {
            try {
                remainData = new byte[0];
                socketChannel.write(ByteBuffer.wrap(sendData));
                Log.d(TAG, "send()-sendData:" + ApUtil.bytesToHexString(sendData));
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(SEND_FAIL);
            }
        } else {
            handler.sendEmptyMessage(SEND_FAIL);
        }
    }

    private void disconnect() {
        try {
            if (socketChannel != null)
                socketChannel.close();
            if (selector != null)
                selector.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the socket and selector, drops the singleton, posts the close event, then interrupts
     * the reader by shutting down the pool.
     */
    public void close() {
        disconnect();
        apTcpClient = null;
        handler.sendEmptyMessage(CONNECT_CLOSE);
        if (threadPool != null) {
            threadPool.shutdownNow();
            threadPool = null;
        }
    }

    /**
     * Appends the chunk, then reads the 16-bit length at offset 2 once at least 4 bytes are
     * present. Example: 50 bytes buffered with length 142 waits; adding 100 bytes makes 150, so
     * one 142-byte frame is taken out and 8 bytes stay buffered.
     */
    private void mergeData(byte[] data) {
        try {
            if (data != null) {
                if (remainData != null) {
                    byte[] mergeDatas = new byte[remainData.length + data.length];
                    System.arraycopy(remainData, 0, mergeDatas, 0,
                            remainData.length);
                    System.arraycopy(data, 0, mergeDatas, remainData.length,
                            data.length);
                    remainData = mergeDatas;
                } else {
                    remainData = data;
                }
            }

            if (remainData != null && remainData.length >= 4) {
                int length = ApUtil.bytesToInt(remainData, 2);
                // A length below the header size cannot be valid, so everything buffered is
                // discarded.
                if (length < HEAD_LENGTH) {
                    Log.e(TAG, "mergeData()-invalid packet length:" + length);
                    remainData = new byte[0];
                    return;
                }
                if (remainData.length >= length) {
                    // 取出一个完整的数据包
                    byte[] result = Arrays.copyOfRange(remainData, 0, length);
                    receiveData(result);
                    remainData = Arrays.copyOfRange(remainData, length,
                            remainData.length);
                    // Called again with no new data to take further frames from the same chunk.
                    // The recursion depth equals the number of frames completed.
                    mergeData(null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void receiveData(byte[] receiveData) {
        // Header bytes 6 to 9 hold the CRC. A mismatch or a failed decrypt drops the frame with
        // only a log line.
        String receiveCrc32 = ApUtil.bytesToHexString(receiveData, 6, 4);
        byte[] dataBytes = Arrays.copyOfRange(receiveData, HEAD_LENGTH,
                receiveData.length);
        String crc = ApUtil.getCrc32(dataBytes);
        if (receiveCrc32 == null || !receiveCrc32.equalsIgnoreCase(crc)) {
            Log.e(TAG, "receiveData()-receiveCrc isn't equal crc:" + crc
                    + ", receiveCrc:" + receiveCrc32);
            return;
        }
        byte[] jsonBytes = ApUtil.decrypt(dataBytes);
        if (jsonBytes == null) {
            Log.e(TAG, "receiveData()-jsonBytes is null after decrypt.");
            return;
        }
        String json = null;
        try {
            json = new String(jsonBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (json != null) {
            Log.d(TAG, "receiveData()-after decrypt json"+ json.trim());
        }

        // If UTF-8 decoding failed, the listener receives null.
        if (onTcpClientListeners != null) {
            onTcpClientListeners.onReceive(json);
        }
    }

    /**
     * 接收软网关tcp回调监听
     *
     * @param onTcpClientListeners
     */
    public void setOnReceiveMessageListener(
            OnTcpClientListener onTcpClientListeners) {
        this.onTcpClientListeners = onTcpClientListeners;
    }

    public void removeOnReceiveMessageListener(OnTcpClientListener listener) {
        this.onTcpClientListeners = null;
    }

    /**
     * Every method is called on the main thread through handleMessage.
     */
    public interface OnTcpClientListener {

        /**
         * 接收到软网关设备返回的数据
         *
         * @param result
         */
        void onReceive(String result);

        /**
         * 与软网关设备连接成功
         */
        void onConnectSuccess();

        /**
         * 与软网关设备连接失败
         */
        void onConnectFail();

        /**
         * 连接被关闭
         */
        void onConnectClose();

        /**
         * 发送数据失败
         */
        void onSendFail();

        /**
         * 读取数据出错，连接已关闭
         */
        void onTimeout();

    }

    /**
     * Waits on the selector and posts the bytes read from each readable key as one RECEIVE
     * message. It ends through close followed by TIMEOUT when the device closes the socket or any
     * exception occurs.
     */
    public class ReadThread implements Runnable {

        @Override
        public void run() {
            try {
                while (selector.select() > 0) {
                    // 遍历每个有可用IO操作Channel对应的SelectionKey
                    for (SelectionKey sk : selector.selectedKeys()) {
                        // 如果该SelectionKey对应的Channel中有可读的数据
                        if (sk.isReadable()) {
                            // 使用NIO读取Channel中的数据
                            SocketChannel sc = (SocketChannel) sk.channel();
                            sc.socket().setSoTimeout(0);
                            ByteBuffer buffer = ByteBuffer.allocate(32 * 1024);
                            int count = 0;
                            int read;
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            while ((read = sc.read(buffer)) > 0) {
                                ((Buffer) buffer).flip();
                                byte[] result = new byte[read];
                                count += read;
                                buffer.get(result);
                                os.write(result);
                            }

                            if (count > 0) {
                                byte[] readData = os.toByteArray();
                                Log.d(TAG, "ReadThread-readData:" + ApUtil.bytesToHexString(readData));
                                Message message = new Message();
                                message.what = RECEIVE;
                                message.obj = readData;
                                handler.sendMessage(message);
                            }
                            // Both events go to the same handler, so the listener sees
                            // onConnectClose before onTimeout.
                            if (read < 0) {
                                // 设备关闭了连接
                                close();
                                handler.sendEmptyMessage(TIMEOUT);
                                return;
                            }
                            // 为下一次读取作准备
                            sk.interestOps(SelectionKey.OP_READ);
                        }
                        // 删除正在处理的SelectionKey
                        selector.selectedKeys().remove(sk);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                close();
                handler.sendEmptyMessage(TIMEOUT);
            }
        }
    }

}
