// Stand-in for xUtils 2's PreferencesCookieStore (not served): an Apache CookieStore kept in
// SharedPreferences (name, value, domain, path, expiry, secure, version as JSON), so that the
// session cookie survives a restart of the app.
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps cookies in memory, keyed by name and domain, and mirrors each one into a private
 * SharedPreferences file as a JSON string. The constructor loads each stored entry that parses and
 * then drops the expired ones. Adding an expired cookie deletes its key instead of storing it. The
 * public methods are synchronized on the store and write their changes with apply(), so the file
 * is updated asynchronously after the map.
 */
public class PreferencesCookieStore implements CookieStore {

    private static final String PREFS_NAME = "CookiePrefsFile";

    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PreferencesCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
        clearExpired(new Date());
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        String key = cookie.getName() + "@" + cookie.getDomain();
        if (cookie.isExpired(new Date())) {
            cookies.remove(key);
            prefs.edit().remove(key).apply();
        } else {
            cookies.put(key, cookie);
            prefs.edit().putString(key, encode(cookie)).apply();
        }
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        return new ArrayList<>(cookies.values());
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        SharedPreferences.Editor editor = prefs.edit();
        boolean removed = false;
        for (Map.Entry<String, Cookie> entry : new ArrayList<>(cookies.entrySet())) {
            if (entry.getValue().isExpired(date)) {
                cookies.remove(entry.getKey());
                editor.remove(entry.getKey());
                removed = true;
            }
        }
        editor.apply();
        return removed;
    }

    @Override
    public synchronized void clear() {
        cookies.clear();
        prefs.edit().clear().apply();
    }

    private static String encode(Cookie cookie) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            if (cookie.getExpiryDate() != null) {
                json.put("expiry", cookie.getExpiryDate().getTime());
            }
            json.put("secure", cookie.isSecure());
            json.put("version", cookie.getVersion());
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cookie decode(String text) {
        try {
            JSONObject json = new JSONObject(text);
            BasicClientCookie cookie = new BasicClientCookie(json.getString("name"), json.optString("value", null));
            cookie.setDomain(json.optString("domain", null));
            cookie.setAttribute(ClientCookie.DOMAIN_ATTR, cookie.getDomain()); // matched as the server set it
            cookie.setPath(json.optString("path", null));
            if (json.has("expiry")) {
                cookie.setExpiryDate(new Date(json.getLong("expiry")));
            }
            cookie.setSecure(json.optBoolean("secure"));
            cookie.setVersion(json.optInt("version"));
            return cookie;
        } catch (JSONException e) {
            return null;
        }
    }
}
