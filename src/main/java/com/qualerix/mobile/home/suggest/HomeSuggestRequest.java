/*
 * Works as a ResponseHandler in the HTTP layer: parseBody turns the raw body into a
 * SuggestResponse, and deliver passes that object on to the request's callback. Parsing picks the
 * generic type from the JSON's shape, and delivery reports failure with code "-1" when either the
 * response or its category list is null. It returns null for query params, headers and form
 * fields.
 */
package com.qualerix.mobile.home.suggest;

import android.net.Uri;

import com.google.gson.internal.$Gson$Types;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.handler.ResponseHandler;
import com.qualerix.mobile.lib.base.http.request.HttpRequest;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.home.SuggestResponse;
import com.qualerix.mobile.lib.entity.bean.home.SuggestSpeakCategories;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Response handler for the home suggestion request: parses the body into a SuggestResponse and
 * hands it to the callback once it holds a category list.
 */
public class HomeSuggestRequest extends ResponseHandler {

    @Override
    public void deliver(HttpRequest request, Object result, HttpCallback callback) throws IOException {
        // The cast holds because parseBody always produces a SuggestResponse.
        deliverSuggestResponse(request, (SuggestResponse) result, callback);
    }

    @Override
    public Object parseBody(HttpRequest request, ResponseBody body) throws IOException {
        return parseSuggestResponse(request, body);
    }

    @Override
    public List<String> getFieldNames() {
        // Returns a new list holding only "suggest" on each call.
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("suggest");
        return fieldNames;
    }

    public SuggestResponse parseSuggestResponse(HttpRequest request, ResponseBody body) throws IOException {
        // string() reads the whole body, which cannot be read a second time.
        String bodyJson = body.string();
        LogUtils.debug("RequestTag[" + request.getMethod() + "] - Success: ", bodyJson);
        // When a "data" field is present, the request's response type is used as is; otherwise it
        // is wrapped as a List, so a response type Foo becomes List<Foo>.
        if (JsonUtils.hasField(bodyJson, "data")) {
            return JsonUtils.fromJson(bodyJson, SuggestResponse.class, request.getResponseType());
        } else {
            // A null owner builds a top-level parameterized type.
            Type wrapperType = $Gson$Types.newParameterizedTypeWithOwner(null, List.class, request.getResponseType());
            return JsonUtils.fromJson(bodyJson, SuggestResponse.class, wrapperType);
        }
    }

    public <D> void deliverSuggestResponse(HttpRequest request, SuggestResponse response, HttpCallback<D> callback) throws IOException {

        if (response == null) {
            callback.onFailure("-1", "response is empty");
            return;
        }

        LogUtils.debug("RequestTag[" + request.getMethod() + "] - Data: ", response.toString());

        List<SuggestSpeakCategories> result = response.getSuggestSpeakCategories();
        // Only a null category list fails here; an empty list still reaches onSucceed.
        if (result == null) {
            callback.onFailure("-1", "data is empty");
            return;
        }

        // Unchecked cast: the callback gets the response type its request asked for.
        callback.onSucceed((D) response);

    }

    @Override
    public HashMap<String, String> getQueryParams(Uri uri) {
        return null;
    }

    @Override
    public HashMap<String, String> getHeaders(Uri uri) {
        return null;
    }

    @Override
    public HashMap<String, String> getFormFields(Uri uri) {
        return null;
    }
}
