// Stands in for the SMS verification server that org.mbte.norririx.sms.DmaVerificationBySmsProvider calls:
// POST /otp/request {phone} makes a random code with an expiry (at most MAX_REQUESTS per number, else error 1) and
// "sends" the SMS to an outbox; POST /otp/confirm {phone, code} answers a token, or error 35 (wrong) / 36 (expired).
// GET /outbox lists the SMS sent; deliverPdu() gives an SMS as the device's radio delivers it.
// Run: java stubs.VerificationServer [port] (default 8089).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class VerificationServer {
    public static final int MAX_REQUESTS = 3;
    public long codeLifetimeMillis = 120_000;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> expiries = new HashMap<>();
    private final Map<String, Integer> requests = new HashMap<>();
    private final JSONArray outbox = new JSONArray();

    public VerificationServer(int port) throws IOException {
        server = StubServer.serve(port, this::handle);
    }

    /** The base URL for the DMA_VERIFICATION_URL setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The text of the last SMS sent to phone, or null. */
    public synchronized String lastSms(String phone) throws Exception {
        for (int i = outbox.length() - 1; i >= 0; i--) {
            if (outbox.getJSONObject(i).getString("phone").equals(phone)) {
                return outbox.getJSONObject(i).getString("text");
            }
        }
        return null;
    }

    private synchronized JSONObject answer(String path, JSONObject in) throws Exception {
        String phone = in.optString("phone");
        if (path.equals("/otp/request")) {
            int count = requests.merge(phone, 1, Integer::sum);
            if (count > MAX_REQUESTS) {
                return new JSONObject().put("error", 1).put("message", "too many SMS requests");
            }
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(phone, code);
            expiries.put(phone, System.currentTimeMillis() + codeLifetimeMillis);
            outbox.put(new JSONObject().put("phone", phone).put("text", "Your verification code is " + code));
            return new JSONObject().put("status", "sent");
        }
        if (path.equals("/otp/confirm")) {
            if (!codes.containsKey(phone) || System.currentTimeMillis() > expiries.get(phone)) {
                return new JSONObject().put("error", 36).put("message", "code expired");
            }
            if (!codes.get(phone).equals(in.optString("code"))) {
                return new JSONObject().put("error", 35).put("message", "incorrect code");
            }
            codes.remove(phone);
            requests.remove(phone);
            return new JSONObject().put("token", UUID.randomUUID().toString());
        }
        return new JSONObject().put("messages", outbox);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject out;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            out = answer(exchange.getRequestURI().getPath(), text.isEmpty() ? new JSONObject() : new JSONObject(text));
            status = out.has("error") ? 400 : 200;
        } catch (Exception e) {
            status = 500;
            out = new JSONObject();
        }
        StubServer.sendJson(exchange, status, out);
    }

    /** A 3GPP SMS-DELIVER PDU (UCS-2 text), as the "pdus" extra of an SMS_RECEIVED broadcast carries it. */
    public static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        pdu.write(0);
        pdu.write(0x04);
        pdu.write(digits.length());
        pdu.write(from.startsWith("+") ? 0x91 : 0x81);
        String padded = digits.length() % 2 == 1 ? digits + "F" : digits;
        for (int i = 0; i < padded.length(); i += 2) {
            pdu.write(Character.digit(padded.charAt(i + 1), 16) << 4 | Character.digit(padded.charAt(i), 16));
        }
        pdu.write(0);
        pdu.write(0x08);
        pdu.writeBytes(new byte[]{0x52, 0x10, 0x61, 0x21, 0x43, 0x00, 0x00});
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        VerificationServer s = new VerificationServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("verification server at " + s.url());
    }
}
