/*
 * Sends API requests and recovers once from a small set of server error codes, in two forms: a
 * blocking call that returns the body text or throws i, and a callback form that reports through
 * h. Before any send, c(url) checks the URL against the shared path set a and can stop the call
 * with code 1013. On a non-200 reply the error body is parsed through c.a().a(...). Codes 701 or
 * 702 on the encrypt/exchange or tracks/get_play_info paths run b(request, params) and then one
 * rebuilt retry. Code 206 tries the stored sso code, then either the token-expired callback or a
 * token refresh, and then one rebuilt retry.
 */
package com.ximalaya.ting.android.opensdk.b;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.httputil.h;
import com.ximalaya.ting.android.opensdk.httputil.i;
import com.ximalaya.ting.android.opensdk.httputil.j;
import com.ximalaya.ting.android.opensdk.util.m;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class a_2 {

  /**
   * Either returns the response body of the first 200 reply, or of the single retry, or throws i;
   * it returns null if the retry request cannot be built after a key exchange.
   */
  public static String a(Request request, final Map<String, String> params, String secretKey, String url) throws i {
    // Runs before any network work, so a blocked path costs no request and surfaces as code 1013.
    c(url);
    try {
      Response response = com.ximalaya.ting.android.opensdk.httputil.b.a().a(request);
      com.ximalaya.ting.android.opensdk.httputil.c resp = new com.ximalaya.ting.android.opensdk.httputil.c(response);
      if (response.code() != 200) {
        e errorResult = c.a().a(resp);
        // An error body that yields no message is reported as 1009, with the text of resp as the
        // message.
        if (errorResult == null || TextUtils.isEmpty(errorResult.b())) {
          throw new i(1009, resp.toString());
        }
        // The negation sends only 701/702 on the two gateway paths to the key-exchange branch
        // below; every other code stays here, so 701 on some other path ends at the final throw.
        if (!((errorResult.a() == 701 || errorResult.a() == 702)
            && (request.url().toString().contains("http://api.ximalaya.com/openapi-gateway-app/encrypt/exchange")
            || request.url().toString().contains("http://api.ximalaya.com/openapi-gateway-app/tracks/get_play_info")))) {
          if (errorResult.a() == 206) {
            //token 过期，尝试用 sso code 换取一次
            boolean isSSoSuccess = false;
            try {
              isSSoSuccess = c();
            } catch (IOException e) {
              e.printStackTrace();
            }
            // The fallback runs only when c() did not store a new token.
            // isCallbackConsumedInModuleLevel is true only when a callback exists and its a()
            // returned true.
            if (!isSSoSuccess) {
              boolean isCallbackConsumedInModuleLevel = false; //模块内callback是否消费
              c.b tokenExpiredCallback = c.a().b();
              if (tokenExpiredCallback != null) {
                isCallbackConsumedInModuleLevel = tokenExpiredCallback.a();
              }
              // The client is left to handle the expiry only when the callback did not consume it
              // and the URL is on a path in set a; a matching path such as /profile/user_info
              // calls c() and ends with 1013, with no retry.
              if (tokenExpiredCallback != null && !isCallbackConsumedInModuleLevel && b(url)) {
                //此时拦截在client端，尝试执行模块消费操作
                tokenExpiredCallback.c();
                throw i.getExceptionByCode(1013);
              } else {
                // A consumed callback skips both refresh calls but still falls through to the
                // retry. d() can throw i with 1010 or 1009, which the outer catch rethrows
                // unchanged.
                if (!isCallbackConsumedInModuleLevel) {
                  if (b.h()) {
                    b.j();
                  } else {
                    d();
                  }
                }
              }
            }
            // The retry is built again from url, params and secretKey rather than reusing request.
            // It keeps the HTTP method: POST goes through builder b, every other method through
            // builder a.
            Request newRequest;
            try {
              if ("POST".equals(request.method())) {
                newRequest = com.ximalaya.ting.android.opensdk.httputil.a_2.b(url, c.a(params), secretKey).build();
              } else {
                newRequest = com.ximalaya.ting.android.opensdk.httputil.a_2.a(url, c.a(params), secretKey).build();
              }
            } catch (Exception e) {
              // A build failure with a message becomes 1007, and one without a message becomes
              // 1009.
              if (!TextUtils.isEmpty(e.getMessage())) {
                throw i.getExceptionByCode(1007);
              }
              e.printStackTrace();
              throw i.getExceptionByCode(1009);
            }

            Response newResponse = com.ximalaya.ting.android.opensdk.httputil.b.a().a(newRequest);
            com.ximalaya.ting.android.opensdk.httputil.c newResp = new com.ximalaya.ting.android.opensdk.httputil.c(newResponse);
            // Only one retry is made. A second failure throws the server's new code and message,
            // or 1009 when the body cannot be parsed.
            if (newResp.a() == 200) {
              return newResp.c();
            }
            e newErrorResult = c.a().a(newResp);
            if (newErrorResult != null && !TextUtils.isEmpty(newErrorResult.b())) {
              throw new i(newErrorResult.a(), newErrorResult.b());
            } else {
              throw i.getExceptionByCode(1009);
            }
          }
        } else {
          // Must run before the request is rebuilt: on paths other than get_play_info it adds
          // c_pub_key to params, which the rebuilt request then carries.
          b(request, params);
          Request newRequest;
          try {
            if ("POST".equals(request.method())) {
              newRequest = com.ximalaya.ting.android.opensdk.httputil.a_2.b(url, c.a(params), secretKey).build();
            } else {
              newRequest = com.ximalaya.ting.android.opensdk.httputil.a_2.a(url, c.a(params), secretKey).build();
            }
          } catch (Exception e) {
            // A rebuild failure in this branch returns null to the caller instead of throwing.
            return null;
          }
          Response newResponse;
          try {
            // A failed send is caught here and passed on as a null response, so the error comes
            // from parsing newResp rather than from the send.
            newResponse = com.ximalaya.ting.android.opensdk.httputil.b.a().a(newRequest);
          } catch (Exception e) {
            newResponse = null;
            e.printStackTrace();
          }
          com.ximalaya.ting.android.opensdk.httputil.c newResp = new com.ximalaya.ting.android.opensdk.httputil.c(newResponse);
          if (newResp.a() == 200) {
            return newResp.c();
          }
          e newErrorResult = c.a().a(newResp);
          if (newErrorResult != null && !TextUtils.isEmpty(newErrorResult.b())) {
            throw new i(newErrorResult.a(), newErrorResult.b());
          } else {
            throw i.getExceptionByCode(1009);
          }
        }
        // Reached for any error code other than 206 outside the key-exchange case, such as 500;
        // the server's own code and message are thrown.
        throw new i(errorResult.a(), errorResult.b());
      }
      return response.body().string();
    } catch (i e) {
      // Rethrows i unchanged, so codes such as 1013 or 1010 are not rewrapped as 1011 below.
      throw e;
    } catch (Exception e) {
      // Any other exception, including a failed first send, becomes 1011, carrying the exception
      // message when it has one or the mapped default text when it does not.
      if (!TextUtils.isEmpty(e.getMessage())) {
        throw new i(1011, e.getMessage());
      }
      throw new i(1011, i.ERR_MESSAGE_MAP.get(1011));
    }
  }

  /**
   * Behaves differently by path: for get_play_info it makes a separate key-exchange request and
   * stores the parsed model, while for other paths it only adds a fresh c_pub_key to params.
   */
  private static void b(Request request, Map<String, String> params) {
    j.a().b();
    if (request.url().toString().contains("http://api.ximalaya.com/openapi-gateway-app/tracks/get_play_info")) {
      // Up to three exchange attempts are made. Success sets retry to 0, and any exception,
      // including a non-200 reply, uses up one attempt; after three failures the method returns
      // quietly with nothing stored.
      int retry = 3;
      while (retry > 0) {
        String publicKey;
        try {
          final com.ximalaya.ting.android.opensdk.util.a.a_2 dhKeyPair = com.ximalaya.ting.android.opensdk.util.e.a();
          Request.Builder builder = com.ximalaya.ting.android.opensdk.httputil.a_2.b("http://api.ximalaya.com/openapi-gateway-app/encrypt/exchange",
              c.a(new HashMap<String, String>() {
                {
                  // A new key pair comes from util.e.a() on each attempt, and its public key is
                  // sent as c_pub_key.
                  put("c_pub_key", dhKeyPair.getPublicKey().toString());
                }
              }), c.a().d());
          Response response = com.ximalaya.ting.android.opensdk.httputil.b.a().a(builder.build());
          com.ximalaya.ting.android.opensdk.httputil.c baseResp = new com.ximalaya.ting.android.opensdk.httputil.c(response);
          if (baseResp.a() != 200) {
            throw new Exception();
          }
          publicKey = response.body().string();
          Gson gson = new Gson();
          com.ximalaya.ting.android.opensdk.model.b publicKeyModel;
          // The reply body is parsed with Gson into model.b and handed to j.a().a(...).
          publicKeyModel = gson.fromJson(publicKey, com.ximalaya.ting.android.opensdk.model.b.class);
          j.a().a(publicKeyModel);
          retry = 0;
        } catch (Exception e) {
          retry--;
        }
      }
    } else {
      params.put("c_pub_key", com.ximalaya.ting.android.opensdk.util.e.a().getPublicKey().toString());
    }
  }

  /**
   * Uses the same recovery as the blocking method but reports every outcome through callback. A
   * null callback is tolerated: results are then dropped, and the recovery steps in onResponse are
   * skipped.
   */
  public static void a(final Request request, final h callback, final Map<String, String> params, final String secretKey, final String url) {
    try {
      c(url);
    } catch (i e) {
      e.printStackTrace();
      if (callback != null) {
        callback.onFailure(1014, i.ERR_MESSAGE_MAP.get(1014));
      }
      return;
    }
    // The first request is handed to httputil.b.a().a together with a wrapper h, so that error
    // parsing and retries happen inside onResponse.
    com.ximalaya.ting.android.opensdk.httputil.b.a().a(request, new h() {
      @Override
      public void onFailure(int code, String message) {
        if (callback == null) {
          return;
        }
        callback.onFailure(code, message);
      }

      @Override
      public void onResponse(Response response) {
        if (callback == null) {
          return;
        }
        com.ximalaya.ting.android.opensdk.httputil.c resp = new com.ximalaya.ting.android.opensdk.httputil.c(response);
        if (resp.a() == 200) {
          // A 200 reply passes the raw Response object to the callback, not its body string.
          callback.onResponse(response);
        } else {
          e errorResult = com.ximalaya.ting.android.opensdk.b.c.a().a(resp);
          if (errorResult == null || TextUtils.isEmpty(errorResult.b())) {
            callback.onFailure(1009, i.ERR_MESSAGE_MAP.get(1009));
            return;
          }
          /*--------Activate Key Exchange-------------*/
          if ((errorResult.a() == 701 || errorResult.a() == 702)
              && (request.url().toString().contains("http://api.ximalaya.com/openapi-gateway-app/encrypt/exchange")
              || request.url().toString().contains("http://api.ximalaya.com/openapi-gateway-app/tracks/get_play_info"))) {
            a_2.b(request, params);
            Request newRequest;
            try {
              if ("POST".equals(request.method())) {
                newRequest = com.ximalaya.ting.android.opensdk.httputil.a_2.b(url,
                    com.ximalaya.ting.android.opensdk.b.c.a(params), secretKey).build();
              } else {
                newRequest = com.ximalaya.ting.android.opensdk.httputil.a_2.a(url,
                    com.ximalaya.ting.android.opensdk.b.c.a(params), secretKey).build();
              }
            } catch (Exception e) {
              // Unlike the blocking method, which returns null here, a rebuild failure is reported
              // as 1002.
              callback.onFailure(1002, i.ERR_MESSAGE_MAP.get(1002));
              return;
            }
            Response newResponse;
            try {
              // The retry is sent through the blocking call on the thread that runs onResponse.
              newResponse = com.ximalaya.ting.android.opensdk.httputil.b.a().a(newRequest);
            } catch (Exception e) {
              e.printStackTrace();
              newResponse = null;
            }
            com.ximalaya.ting.android.opensdk.httputil.c newResp = new com.ximalaya.ting.android.opensdk.httputil.c(newResponse);
            if (newResp.a() == 200) {
              callback.onResponse(newResponse);
            } else {
              e newErrorResult = com.ximalaya.ting.android.opensdk.b.c.a().a(newResp);
              if (newErrorResult != null && !TextUtils.isEmpty(newErrorResult.b())) {
                // 如果再失败，直接抛第一次的错误
                callback.onFailure(errorResult.a(), errorResult.b());
              } else {
                callback.onFailure(1009, i.ERR_MESSAGE_MAP.get(1009));
              }
            }
            return;
          }
          if (errorResult.a() == 206) {
            //token 过期，尝试用 sso code 换取一次
            boolean isSSoSuccess = false;
            // The outer try turns an i thrown by d() or by the retry send into its own code and
            // message; any other exception becomes 1011.
            try {
              try {
                isSSoSuccess = a_2.c();
              } catch (IOException e) {
                e.printStackTrace();
              }
              if (!isSSoSuccess) {
                boolean isCallbackConsumedInModuleLevel = false; //模块内callback是否消费
                c.b tokenExpiredCallback = com.ximalaya.ting.android.opensdk.b.c.a().b();
                if (tokenExpiredCallback != null) {
                  isCallbackConsumedInModuleLevel = tokenExpiredCallback.a();
                }
                if (tokenExpiredCallback != null && !isCallbackConsumedInModuleLevel && a_2.b(url)) {
                  //此时拦截在client端，尝试执行模块消费操作
                  tokenExpiredCallback.c();
                  // Ends the call with 1013 after the callback's c() is invoked, the same outcome
                  // the blocking method gets by throwing.
                  callback.onFailure(1013, i.ERR_MESSAGE_MAP.get(1013));
                  return;
                } else {
                  if (!isCallbackConsumedInModuleLevel){
                    if (com.ximalaya.ting.android.opensdk.b.b.h()) {
                      com.ximalaya.ting.android.opensdk.b.b.j();
                    } else {
                      a_2.d();
                    }
                  }
                }
              }
              Request newRequest;
              try {
                if ("POST".equals(request.method())) {
                  newRequest = com.ximalaya.ting.android.opensdk.httputil.a_2.b(url,
                      com.ximalaya.ting.android.opensdk.b.c.a(params), secretKey).build();
                } else {
                  newRequest = com.ximalaya.ting.android.opensdk.httputil.a_2.a(url,
                      com.ximalaya.ting.android.opensdk.b.c.a(params), secretKey).build();
                }
              } catch (Exception e) {
                callback.onFailure(1002, i.ERR_MESSAGE_MAP.get(1002));
                return;
              }
              // A send failure here is not caught locally, so it reaches the 1011 handler below.
              Response newResponse = com.ximalaya.ting.android.opensdk.httputil.b.a().a(newRequest);
              com.ximalaya.ting.android.opensdk.httputil.c newResp = new com.ximalaya.ting.android.opensdk.httputil.c(newResponse);
              if (newResp.a() == 200) {
                callback.onResponse(newResponse);
              } else {
                e newErrorResult = com.ximalaya.ting.android.opensdk.b.c.a().a(newResp);
                if (newErrorResult != null && !TextUtils.isEmpty(newErrorResult.b())) {
                  callback.onFailure(newErrorResult.a(), newErrorResult.b());
                } else {
                  callback.onFailure(1009, i.ERR_MESSAGE_MAP.get(1009));
                }
              }
            } catch (i i){
              callback.onFailure(i.getErrorCode(), i.getErrorMessage());
            } catch (Exception e){
              if (!TextUtils.isEmpty(e.getMessage())){
                callback.onFailure(1011, e.getMessage());
              } else {
                callback.onFailure(1011, i.ERR_MESSAGE_MAP.get(1011));
              }
            }
          } else {
            if (errorResult.a() == 604) {
              // Code 604 is changed on errorResult to 3 before it is reported, so the caller sees
              // 3 rather than 604.
              errorResult.a(3);
            }
            callback.onFailure(errorResult.a(), errorResult.b());
          }
        }
      }
    });
  }

  /**
   * Paths that need a non-empty b.a().e() value. Both b(url) and c(url) match them as substrings
   * of the full URL, so a path matches wherever it appears in the URL.
   */
  public static HashSet<String> a = new HashSet<String>() {
    {
      add("/subscribe/get_albums_by_uid");
      add("/subscribe/add_or_delete");
      add("/subscribe/batch_add");
      add("/play_history/get_by_uid");
      add("/play_history/upload");
      add("/play_history/batch_upload");
      add("/play_history/batch_delete");
      add("/open_pay/client_place_order");
      add("/open_pay/get_bought_albums");
      add("/open_pay/album_bought_status");
      add("/open_pay/track_bought_status");
      add("/profile/user_info");
      add("/profile/persona");
    }
  };

  /**
   * Returns true for the first path in a that appears in url. An empty or null url is never
   * matched.
   */
  private static boolean b(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    for (String path : a) {
      if (url.contains(path)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Stops at the first matching path. The call is blocked only when b.a().e() is empty and
   * c.a().b() is non-null, in which case that object's c() is called and 1013 is thrown; with no
   * callback set, access goes ahead.
   */
  private static void c(String url) throws i {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    Iterator<String> it = a.iterator();
    final boolean hasAccess = !TextUtils.isEmpty(b.a().e());
    while (it.hasNext()) {
      if (url.contains(it.next())) {
        if (!hasAccess && c.a().b() != null) {//打开登录界面
          c.a().b().c();
          throw i.getExceptionByCode(1013);
        } else {
          return;
        }
      }
    }
  }

  /**
   * Returns true only when a stored sso code could be exchanged for a non-empty access_token that
   * is then saved. Each failure path returns false, including a missing entry, an empty reply and
   * any reflection or parse error.
   */
  private static boolean c() throws IOException {
    final m preferencesUtil = m.a(b.a().g());
    if (preferencesUtil.e("simple_sso_code")) {
      final String ssoCodeAndLrseq = preferencesUtil.b("simple_sso_code");
      final String response = c.e(new HashMap<String, String>() {
        {
          put("sso_code", ssoCodeAndLrseq);
          put("redirect_uri", preferencesUtil.b("simple_redirect_uri"));
        }
      });

      if (!TextUtils.isEmpty(response)) {
        try {
          // Utility is looked up by name, so if that class cannot be loaded the exception is
          // caught below and the result is false.
          Class<?> utilityClazz = Class.forName("com.ximalaya.ting.android.opensdk.auth.utils.Utility");
          Method parseUrlMethod = utilityClazz.getDeclaredMethod("parseUrl", String.class);
          Bundle values = (Bundle)parseUrlMethod.invoke(null, response);
          if (values != null && values.containsKey("access_token") && !TextUtils.isEmpty(
              a(values, "access_token", ""))) {
            String expiresIn = a(values, "expires_in", "");
            // expires_in is in seconds: "7200" gives the current time plus 7,200,000 ms, while an
            // empty value or "0" stores 0.
            long newExpiresIn = !TextUtils.isEmpty(expiresIn) && !expiresIn.equals("0") ? System.currentTimeMillis() + Long
                .parseLong(expiresIn) * 1000L : 0L;
            // Only the part before the first '&' of the stored value is saved; for example "abc&7"
            // stores "abc".
            b.a().a(a(values, "access_token", ""), newExpiresIn, ssoCodeAndLrseq.split("&")[0]);
            return true;
          }
          return false;
        } catch (Exception e) {
          e.printStackTrace();
          return false;
        }
      }
    }
    return false;
  }

  /**
   * Returns defaultValue both for a null bundle and for a key whose value is missing.
   */
  private static String a(Bundle bundle, String key, String defaultValue) {
    if (bundle != null) {
      String string = bundle.getString(key);
      return string == null ? defaultValue : string;
    } else {
      return defaultValue;
    }
  }

  /**
   * Refreshes the token by posting the parameters from b.a().b() to the secure_access_token
   * endpoint. A build failure, a failed send, a null response or a non-200 reply each throw 1010,
   * and an unreadable body throws 1009.
   */
  private static void d() throws i {
    Request.Builder builder;
    try {
      Map<String, String> newParams = b.a().b();
      builder = com.ximalaya.ting.android.opensdk.httputil.a_2.b("https://api.ximalaya.com/oauth2/secure_access_token", newParams);
    } catch (Exception e) {
      throw i.getExceptionByCode(1010);
    }
    Response newResponse;
    try {
      newResponse = com.ximalaya.ting.android.opensdk.httputil.b.a().a(builder.build());
    } catch (Exception e) {
      e.printStackTrace();
      newResponse = null;
    }
    if (newResponse == null) {
      throw i.getExceptionByCode(1010);
    }
    com.ximalaya.ting.android.opensdk.httputil.c resp = new com.ximalaya.ting.android.opensdk.httputil.c(newResponse);
    if (resp.a() != 200) {
      throw i.getExceptionByCode(1010);
    }

    try {
      String responseStr = newResponse.body().string();
      JSONObject json = new JSONObject(responseStr);
      // optString and optLong do not throw on missing keys; they yield an empty string and 0, and
      // those values are stored as they are.
      b.a().a(json.optString("access_token"), json.optLong("expires_in"));
    } catch (Exception e) {
      throw i.getExceptionByCode(1009);
    }
  }
}
