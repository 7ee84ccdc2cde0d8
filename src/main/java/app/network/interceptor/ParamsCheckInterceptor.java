/*
 * Checks JSON POST bodies against a table of required keys before the request is passed down the
 * chain. The constructor fills requiredParams with one entry per endpoint path. intercept buffers
 * each non-form POST body as UTF-8 text and hands it to validateParams, which parses it as a JSON
 * object and, when a registered path matches, requires each listed key to be present and
 * non-empty. A failed check returns a locally built JSON error response in place of the server's
 * reply. Every other outcome proceeds with the original request, including a body that is not a
 * JSON object.
 */
package app.network.interceptor;

import android.text.TextUtils;

import com.zaltatro.network.util.KGNetworkLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.FormBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数拦截器
 */
public class ParamsCheckInterceptor implements Interceptor {
    private static final String TAG = "ParamsCheckInterceptor";

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    /**
     * Maps each endpoint path to the body keys it requires; it is filled only by the constructor,
     * and registering the same path again would replace the earlier list.
     */
    private final HashMap<String, List<String>> requiredParams = new HashMap<>();

    /**
     * Each call passes one string whose key names are joined by the ideographic comma 、, which
     * registerRequiredParams splits; for example "page、size、album_id" becomes page, size and
     * album_id.
     */
    public ParamsCheckInterceptor() {
        registerRequiredParams("/v2/asset/purchased/albums", "page、size");
        registerRequiredParams("/v2/asset/purchased/songs", "page、size");
        registerRequiredParams("/v2/album/info", "page、size、album_id");
        registerRequiredParams("/v2/awesome/newsong", "page、size、top_id");
        registerRequiredParams("/v2/favorite/song", "page、size、playlist_id");
        registerRequiredParams("/v2/favorite/oper/playlist", "cmd、playlist_id、playlist_extra_id");
        registerRequiredParams("/v2/favorite/oper/song", "cmd、playlist_id、song_id、song_extra_id");
        registerRequiredParams("/v2/playlist/awesome", "page、size");
        registerRequiredParams("/v2/playlist/song", "page、size、playlist_id");
        registerRequiredParams("/v2/radio/song", "radio_id");
        registerRequiredParams("/v2/singer/list", "page、size、area、type");
        registerRequiredParams("/v2/singer/info", "singer_id");
        registerRequiredParams("/v2/singer/song", "page、size、singer_id");
        registerRequiredParams("/v2/singer/album", "page、size、singer_id、sort");
        registerRequiredParams("/v2/singer/image", "singer_id");
        registerRequiredParams("/v2/song/infos", "songs_id");
        registerRequiredParams("/v2/song/url", "song_id");
        registerRequiredParams("/v2/song/lyric", "song_id");
        registerRequiredParams("/v2/song/krc", "song_id、quality");
        registerRequiredParams("/v2/song/trialv2", "song_id");
        registerRequiredParams("/v2/song/accompany", "song_id");
        registerRequiredParams("/v2/song/tolisten", "accompany_id");
        registerRequiredParams("/v2/top/song", "page、size、top_id");
        registerRequiredParams("/v2/search/tips", "keyword");
        registerRequiredParams("/v2/search/song", "page、size、keyword");
        registerRequiredParams("/v2/search/voice", "query、slots");
        registerRequiredParams("/v2/accompany/url", "accompany_id");
        registerRequiredParams("/v2/accompany/hq/url", "accompany_id");
        registerRequiredParams("/v2/accompany/info", "accompany_id");
        registerRequiredParams("/v2/accompany/lyric", "accompany_id");
        registerRequiredParams("/v2/accompany/songpitch", "accompany_id");
        registerRequiredParams("/v2/accompany/mv", "accompany_id");
        registerRequiredParams("/v2/accompany/category/info", "category_id");
        registerRequiredParams("/v2/accompany/category/song", "page、size、category_id");
        registerRequiredParams("/v2/accompany/awesome/top", "page、size、type");
        registerRequiredParams("/v2/accompany/awesome/personal", "page、size");
        registerRequiredParams("/v2/accompany/search/song", "page、size、keyword");
        registerRequiredParams("/v2/accompany/newsearch/song", "keyword");
        registerRequiredParams("/v2/accompany/search/tips", "keyword");
        registerRequiredParams("/v2/accompany/singer/list", "area、type");
        registerRequiredParams("/v2/accompany/singer/song", "page、size、singer_id");
        registerRequiredParams("/v2/accompany/theme/list", "page、size");
        registerRequiredParams("/v2/accompany/theme/song", "page、size、theme_id");
        registerRequiredParams("/v2/accompany/top/song", "page、size、group_id");
        registerRequiredParams("/v2/accompany/opus/list", "page、size");
        registerRequiredParams("/v2/accompany/opus/url", "opus_id");
        registerRequiredParams("/v2/accompany/opus/upload", "opus_name、opus_hash、opus_desc、accompany_id、duration、krc_id、score、average_score、grade");
        registerRequiredParams("/v2/accompany/opus/del", "opus_id");
        registerRequiredParams("/v2/accompany/favorite/list", "page、size");
        registerRequiredParams("/v2/mv/url", "mv_id");
        registerRequiredParams("/v2/mv/category/mv", "page、size、category_id、sort");
        registerRequiredParams("/v2/mv/live/tme", "page、size、live_type、sort");
        registerRequiredParams("/v2/mv/trialv2", "mv_id");
        registerRequiredParams("/v2/mv/search", "page、size、keyword");
        registerRequiredParams("/v2/mv/info", "mv_id");
        registerRequiredParams("/v2/mv/infos", "mvs_id");
        registerRequiredParams("/v2/accompany/free/url", "accompany_id、free_token");
        registerRequiredParams("/v2/accompany/free/song/url", "accompany_id");
        registerRequiredParams("/v2/accompany/free/top/song", "group_id、top_id");
        registerRequiredParams("/v2/live/room/url", "room_id");
        registerRequiredParams("/v2/child/resource", "page、size、resource_type、resource_id");
        registerRequiredParams("/v2/longaudio/resource", "page、size、tag_id");
        registerRequiredParams("/v2/rigion/home", "id");
        registerRequiredParams("/v2/playlist/info", "playlist_id");
        registerRequiredParams("/v2/playlist/classify", "page、size、category_id");
        registerRequiredParams("/v2/playlist/common", "page、size");
        registerRequiredParams("/v2/playlist/personality", "page、size、client_playlist");
        registerRequiredParams("/v2/mv/top", "page、size");
        registerRequiredParams("/v2/rigion/diyhome", "id");
        registerRequiredParams("/v2/region/vip_music_list", "sort_id、page、size");
        registerRequiredParams("/v2/device/renewuse", "operation_type");
        registerRequiredParams("/v2/awesome/similar", "song_id");
    }

    /**
     * The body is parsed only after a registered path matches, so requests to unregistered paths
     * are passed on even when the body is not JSON. Matching uses endsWith, so a path with extra
     * leading segments before /v2/ still matches.
     */
    private Response validateParams(String urlPath, String jsonBodyString, Interceptor.Chain chain) throws IOException {
        try {
            for (Map.Entry<String, List<String>> entry : requiredParams.entrySet()) {
                if (urlPath.endsWith(entry.getKey())) {
                    List<String> keys = entry.getValue();
                    // A body that is not a JSON object throws JSONException here, and the catch
                    // below then passes the request on unchecked.
                    JSONObject json = new JSONObject(jsonBodyString);
                    for (String key : keys) {
                        // A key fails when absent or when its value's text is empty: "" fails,
                        // while 0, false and JSON null pass because their text is "0", "false" and
                        // "null". Example: for /v2/song/krc, the body {"song_id":"1","quality":""}
                        // stops at quality.
                        if (!json.has(key) || TextUtils.isEmpty(json.get(key).toString())) {
                            String result = "参数:" + key + "不能为空";
                            KGNetworkLog.d("ktv-api-log", "参数:" + key + "不能为空");
                            // Returns at the first failing key, so later keys are not checked and
                            // the request never reaches chain.proceed.
                            return buildErrorResponse(result, chain);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure is only printed; the request goes on as if it had passed.
            return chain.proceed(chain.request());
        }
        // Reached when no registered path matches or when all required keys are present.
        return chain.proceed(chain.request());
    }

    /**
     * Gives HTTP status 200, so callers that read only the status see success and must check
     * error_code 200001 in the body. OkHttp's Response.Builder rejects a response without a
     * request, protocol, code and message, so all four are set here. errMsg is inserted into the
     * JSON text as-is.
     */
    private Response buildErrorResponse(String errMsg, Interceptor.Chain chain) {
        return new Response.Builder()
                .code(200)
                .message("")
                .request(chain.request())
                .protocol(Protocol.HTTP_1_0)
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"error_code\":\"200001\",\"error_msg\":\"" + errMsg + "\"}"))
                .addHeader("content-type", "application/json;charset=utf-8")
                .build();
    }

    /**
     * A single argument is split on 、 and several arguments are taken as separate keys. A null
     * array yields an empty list, so every body passes for that path. The lists come from
     * Arrays.asList and are fixed-size.
     */
    private void registerRequiredParams(String path, String... params) {
        List<String> keys;
        if (params == null) {
            keys = new ArrayList<>();
        } else {
            List<String> paramList = Arrays.asList(params);
            if (paramList.size() == 1) {
                String joinParams = paramList.get(0);
                keys = Arrays.asList(joinParams.split("、"));
            } else {
                keys = Arrays.asList(params);
            }
        }
        requiredParams.put(path, keys);
    }


    /**
     * Boolean form of the same check. It matches when the path contains a registered path rather
     * than ends with it, and it returns true when nothing fails or the body is not a JSON object.
     * Because of contains, /v2/mv/infos also matches the /v2/mv/info entry and would need mv_id as
     * well.
     */
    private boolean checkRequiredParams(String path, String body) {
        try {
            for (Map.Entry<String, List<String>> entry : requiredParams.entrySet()) {
                String pathKey = entry.getKey();
                if (path.contains(pathKey)) {
                    //是否包含
                    List<String> keys = entry.getValue();
                    JSONObject json = new JSONObject(body);
                    for (String key : keys) {
                        if (!json.has(key) || TextUtils.isEmpty(json.get(key).toString())) {
                            KGNetworkLog.d("ktv-api-log", "接口：" + pathKey + "，参数:" + key + "不能为空");
                            return false;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Only POST bodies are read; GET and all other methods proceed untouched.
        Request originalRequest = chain.request();
        //POST请求才去读取内容
        if (METHOD_POST.equals(originalRequest.method())) {
            RequestBody requestBody = originalRequest.body();
            // Form bodies are encoded as key=value pairs rather than JSON, so they skip the check.
            if (!(requestBody instanceof FormBody)) {
                Buffer buffer = new Buffer();
                // Copies the body into an in-memory buffer to read it as text. The unchanged
                // original request is what validateParams later passes on.
                requestBody.writeTo(buffer);
                String jsonBodyString = buffer.readUtf8();
                // getPath gives the decoded path without host or query, which is what the
                // registered paths are matched against.
                String urlPath = originalRequest.url().uri().getPath();
                return validateParams(urlPath, jsonBodyString, chain);
            }
        }
        return chain.proceed(originalRequest);
    }
}
