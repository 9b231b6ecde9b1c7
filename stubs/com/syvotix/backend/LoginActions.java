package com.syvotix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend stand-in: the login module's actions. Users (backend.json "users": area code, phone,
 * password, ids) and the SMS codes sent stay in the data tree; a code is "sent" by keeping it under
 * "smsOutbox" ("{purpose} {areaCode} {phone}") and logging it. Each user keeps one token (as "UserToken"). Phone and
 * password arrive AES-encrypted by DesUtil.
 */
final class LoginActions {
    private final JsonObject data;
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private LoginActions(JsonObject data) {
        this.data = data;
        data.add("smsOutbox", new JsonObject());
    }

    static void register(Backend backend) {
        LoginActions actions = new LoginActions(backend.data());
        backend.on("PrimarySchool", "SuperApp_Login", actions::loginPw);
        backend.on("UserBase", "UserBase_SendSms", request -> actions.sendSms("login", request));
        backend.on("UserBase", "UserBase_QuickLogin", actions::loginCode);
        backend.on("Common", "SendSmsMessageCode", request -> actions.sendSms("reset", request));
        backend.on("PrimarySchool", "PrimarySchool_ResetPwd", actions::resetPw);
        backend.on("Common", "GetCurrentUserAPPUID", request -> actions.signedIn(request).get("appUid"));
        backend.on("Common", "GetCurrentUserUID", request -> actions.signedIn(request).get("uid"));
    }

    private synchronized Object loginPw(Backend.Request request) throws Backend.Refusal {
        JsonObject user = user(area(request), Backend.decrypt(request.params.get("UserAccount")));
        if (user == null) throw new Backend.Refusal(2001, "账号不存在");
        if (!Backend.decrypt(request.params.get("UserPwd")).equals(user.get("password").getAsString())) {
            throw new Backend.Refusal(2002, "密码错误");
        }
        return signIn(user);
    }

    private synchronized Object sendSms(String purpose, Backend.Request request) throws Backend.Refusal {
        String area = area(request);
        String phone = Backend.decrypt(request.params.get("Phone"));
        if (purpose.equals("reset") && user(area, phone) == null) throw new Backend.Refusal(2001, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        data.getAsJsonObject("smsOutbox").addProperty(purpose + " " + area + " " + phone, code);
        System.out.println("backend: SMS to +" + area + " " + phone + ": " + code);
        return null;
    }

    private synchronized Object loginCode(Backend.Request request) throws Backend.Refusal {
        String area = area(request);
        String phone = Backend.decrypt(request.params.get("Phone"));
        if (!takeCode("login", area, phone, request.params.get("Code"))) throw new Backend.Refusal(2003, "验证码错误");
        JsonObject user = user(area, phone);
        if (user == null) {
            // An unknown phone gets its account on its first login, with no password yet.
            JsonArray users = data.getAsJsonArray("users");
            user = new JsonObject();
            user.addProperty("areaCode", area);
            user.addProperty("phone", phone);
            user.addProperty("password", "");
            user.addProperty("uid", 1001 + users.size());
            user.addProperty("appUid", 5001 + users.size());
            users.add(user);
        }
        return signIn(user);
    }

    private synchronized Object resetPw(Backend.Request request) throws Backend.Refusal {
        String area = area(request);
        String phone = Backend.decrypt(request.params.get("Phone"));
        JsonObject answer = new JsonObject();
        JsonObject user = user(area, phone);
        if (user == null) {
            answer.addProperty("code", "1");
            answer.addProperty("msg", "该手机号未注册");
        } else if (!takeCode("reset", area, phone, request.params.get("Code"))) {
            answer.addProperty("code", "1");
            answer.addProperty("msg", "验证码错误");
        } else {
            user.addProperty("password", Backend.decrypt(request.params.get("Pwd")));
            answer.addProperty("code", "0");
            answer.addProperty("msg", "密码已更新");
        }
        return answer;
    }

    private JsonObject signedIn(Backend.Request request) throws Backend.Refusal {
        JsonObject user = request.token == null ? null : tokens.get(request.token);
        if (user == null) throw new Backend.Refusal(2004, "请先登录");
        return user;
    }

    private JsonObject signIn(JsonObject user) {
        // One token per user, kept on the user, so the state other actions keep by token lasts
        // from one login to the next.
        if (!user.has("UserToken")) user.addProperty("UserToken", UUID.randomUUID().toString().replace("-", ""));
        String token = user.get("UserToken").getAsString();
        tokens.put(token, user);
        JsonObject bean = new JsonObject();
        bean.add("UID", user.get("uid"));
        bean.add("UserName", user.get("phone"));
        bean.addProperty("UserToken", token);
        return bean;
    }

    /** A code counts once, and only for the phone and purpose it was sent for. */
    private boolean takeCode(String purpose, String area, String phone, String code) {
        JsonObject outbox = data.getAsJsonObject("smsOutbox");
        String key = purpose + " " + area + " " + phone;
        if (code == null || !outbox.has(key) || !outbox.get(key).getAsString().equals(code)) return false;
        outbox.remove(key);
        return true;
    }

    private JsonObject user(String area, String phone) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("areaCode").getAsString().equals(area) && user.get("phone").getAsString().equals(phone)) return user;
        }
        return null;
    }

    private static String area(Backend.Request request) {
        String area = request.params.get("AreaCode");
        return area == null || area.isEmpty() ? "86" : area;
    }
}
