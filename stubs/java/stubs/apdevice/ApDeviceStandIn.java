/*
 * Stand-in for a HomeMate AP device (the Wi-Fi gateway that SyleDexHelper's ApTcpClient talks to), not the vendor's code:
 * listens on 127.0.0.1:<port>, reads ApTcpClient's frames ("hd", total length, "pk", CRC32, 32-byte identity, encrypted
 * JSON), checks the CRC, decrypts with the same Security stand-in (ApUtil.decrypt) and answers each command with a frame made
 * by ApTcpClient.getSendMessage: 0x4f get-device -> the device info, 0x50 scan-wifi -> one frame per network it sees,
 * 0x51 set-wifi -> a status. Test hooks: received, setNetworks, dropConnections, closeConnections.
 */
package stubs.apdevice;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import syledex.orvibo.com.config.ap.ApConstant;
import syledex.orvibo.com.config.ap.ApTcpClient;
import syledex.orvibo.com.config.ap.ApUtil;

public class ApDeviceStandIn {

    public static final String UID = "ap-standin-0001";
    private static final int[] CHANNELS = {1, 6, 11, 3, 9, 13};
    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    /** Decrypted commands (JSON) in the order they came. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private volatile String[] networks = {"HomeNet", "Office-5G", "Guest", "Cafe", "Neighbour"};

    private ApDeviceStandIn(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "ap-device-accept");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the device on 127.0.0.1:port (0 = any free port; the app itself uses ApConstant.SOCKET_PORT). */
    public static ApDeviceStandIn start(int port) {
        try {
            return new ApDeviceStandIn(port);
        } catch (IOException e) {
            throw new RuntimeException("ApDeviceStandIn: cannot listen on " + port, e);
        }
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The SSIDs a scan reports, one reply frame each. */
    public void setNetworks(String... ssids) {
        networks = ssids;
    }

    /** Resets every open connection (the device going away: the phone sees "connection reset"). */
    public void dropConnections() {
        for (Socket s : clients) {
            try {
                s.setSoLinger(true, 0);
                s.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
    }

    /** Closes every open connection the ordinary way (the device hanging up: the phone reads end of stream). */
    public void closeConnections() {
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void stop() {
        dropConnections();
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(s);
                    }
                }, "ap-device-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] head = new byte[ApTcpClient.HEAD_LENGTH];
            while (true) {
                in.readFully(head);
                int len = ApUtil.bytesToInt(head, 2);
                if (head[0] != 'h' || head[1] != 'd' || len < ApTcpClient.HEAD_LENGTH) {
                    break;   // not a frame: the stream is out of step
                }
                byte[] body = new byte[len - ApTcpClient.HEAD_LENGTH];
                in.readFully(body);
                byte[] json = ApUtil.getCrc32(body).equalsIgnoreCase(ApUtil.bytesToHexString(head, 6, 4))
                        ? ApUtil.decrypt(body) : null;
                if (json == null) {
                    continue;   // bad CRC or cipher text: dropped, as the phone does
                }
                String command = new String(json, StandardCharsets.UTF_8);
                received.add(command);
                for (String reply : answer(JsonParser.parseString(command).getAsJsonObject())) {
                    out.write(ApTcpClient.getSendMessage(reply, ApConstant.PROTOCOL_TYPE_PK));
                    out.flush();
                }
            }
        } catch (IOException | RuntimeException e) {
            // connection gone
        } finally {
            clients.remove(s);
        }
    }

    private String[] answer(JsonObject cmd) {
        int c = cmd.get(ApConstant.CMD).getAsInt();
        JsonObject r = new JsonObject();
        r.addProperty(ApConstant.CMD, c);
        r.addProperty("status", 0);
        if (c == ApConstant.CMD_GET_DEVICE) {
            r.addProperty("uid", UID);
            r.addProperty("model", "HomeMate AP stand-in");
            r.addProperty("version", ApConstant.SDK_VERSION);
        } else if (c == ApConstant.CMD_SCAN_WIFI) {
            int only = cmd.has(ApConstant.SCAN_CHANNEL) ? cmd.get(ApConstant.SCAN_CHANNEL).getAsInt() : 0;
            String[] list = networks;
            List<String> frames = new ArrayList<>();
            for (int i = 0; i < list.length; i++) {
                int channel = CHANNELS[i % CHANNELS.length];
                if (only != 0 && only != channel) {
                    continue;
                }
                JsonObject w = new JsonObject();
                w.addProperty(ApConstant.CMD, c);
                w.addProperty("status", 0);
                w.addProperty(ApConstant.SSID, list[i]);
                w.addProperty("rssi", -40 - 7 * i);
                w.addProperty("channel", channel);
                w.addProperty("auth", i == 2 ? "OPEN" : "WPA2PSK");
                frames.add(w.toString());
            }
            return frames.toArray(new String[0]);
        } else if (c == ApConstant.CMD_SET_WIFI) {
            r.addProperty("status", cmd.has(ApConstant.SSID) ? 0 : 1);
        } else {
            r.addProperty("status", 1);   // unknown command
        }
        return new String[]{r.toString()};
    }
}
