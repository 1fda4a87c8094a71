/*
 * Runs after the call proceeds and matches the response's URL path, with its leading slash cut,
 * against a fixed list; on a match the body is read whole as text, edited and rebuilt with the
 * same content type, and other responses are returned as they are.
 */
package app.interceptor;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 将指定接口返回的空对象 "data":{} 替换为空数组 "data":[]
 */
public class EmptyDataFixInterceptor implements Interceptor {
    /**
     * Checked with contains, so an entry must equal the whole path; encodedPath has no query
     * string, and "uc/messageList" matches /uc/messageList but not /api/uc/messageList.
     */
    private final static ArrayList<String> emptyDataPaths = new ArrayList<>();

    static {
        emptyDataPaths.add("resource/resourceTag");
        emptyDataPaths.add("org/thirdPartyList");

        emptyDataPaths.add("uc/dataListMap");
        emptyDataPaths.add("uc/messageList");

        emptyDataPaths.add("resource/categoryList");
        emptyDataPaths.add("ThirdResource.xuekeMagazineList");
        emptyDataPaths.add("ThirdResource.xuekeMagazineIssueList");
        emptyDataPaths.add("resource/categoryIssues");
        emptyDataPaths.add("resource/pastYearList");
        emptyDataPaths.add("resource/yearList");

        emptyDataPaths.add("resource/catalogInfo");
        emptyDataPaths.add("resource/pageContent");

        emptyDataPaths.add("searchByType");

        emptyDataPaths.add("scan/analyze");
        emptyDataPaths.add("common/getDepartListSign");

        emptyDataPaths.add("org/personalRecommend");
        emptyDataPaths.add("org/productList");

        emptyDataPaths.add("uc/orgUserAuthList");

        emptyDataPaths.add("recommend/flow");
        emptyDataPaths.add("recommend/relationOnlyResource");

        emptyDataPaths.add("voice/album/multi_info");
        emptyDataPaths.add("uc/getcktag");
        emptyDataPaths.add("voice/magazine_tags");

        emptyDataPaths.add("resource/issueInfoList");
        emptyDataPaths.add("bigdata/searchKeyworkRank");

        emptyDataPaths.add("uc/readPositionRecord2");

        emptyDataPaths.add("uc/resourceUserNote");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        String path = response.request().url().encodedPath();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        ResponseBody body = null;
        if (emptyDataPaths.contains(path)) {
            ResponseBody originBody = response.body();
            if (originBody != null) {
                // string() reads the whole body into memory and closes it, so the original can't
                // be read again and must be replaced.
                String oldString = originBody.string();
                // Plain text replace of the exact spelling only: "data": {} with a space is kept,
                // while every exact occurrence, nested ones too, changes.
                String newString = oldString.replace("\"data\":{}", "\"data\":[]");

                body = ResponseBody.create(originBody.contentType(), newString);
            }
        }

        // body stays null when the path isn't listed or there is no body, and the untouched
        // response is returned.
        return body == null
                ? response
                : response.newBuilder().body(body).build();
    }
}
