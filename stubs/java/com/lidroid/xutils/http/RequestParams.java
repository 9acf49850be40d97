// Stand-in for xUtils 2's RequestParams (not served): the form fields and files of a request;
// HttpUtils sends them as a url-encoded or multipart body (POST) or as the query string (GET).
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<NameValuePair> bodyParams = new ArrayList<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }
}
