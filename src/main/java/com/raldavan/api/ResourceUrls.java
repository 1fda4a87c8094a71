/*
 * Builds cover, page, directory and epub URLs for an issue from its IssueInfo fields. Each private
 * template has its server placeholder replaced once, when the class is initialized, and each
 * method then fills the remaining brace placeholders with String.replace. Page, directory and epub
 * file names carry a hash from ResHashUtils.generateHash over issue id, resource id, a page number
 * and a fixed salt string. The hasHtml, hasWebp and hasPdf checks tell callers which format
 * exists, and coverUrl picks its template from the resource type.
 */
package com.raldavan.api;

import androidx.annotation.NonNull;

import com.raldavan.apputils.resHash.ResHashUtils;
import com.raldavan.model.IssueInfo;
import com.raldavan.utils.TimeUtils;

/**
 * 资源/地址用途工具，使用IssueInfo获取所需要的URL。
 */
public final class ResourceUrls {
    /**
     * 图片服务器地址
     */
    private static final String imageServer = "http://img1-qn.readhub.example";
    /**
     * Epub地址
     */
    private static final String epubServer = "http://epub.readhub.example";
    /**
     * Paper源地址
     */
    private static final String paperServer = "http://paper.readhub.example";
    /**
     * logo 地址
     */
    private static final String logoBaseUrl = "http://bizcache7n.readhub.example/logo/";
    /**
     * The server placeholder is replaced when the class loads; {magazineid} appears twice, and
     * String.replace later fills both occurrences.
     */
    private static final String coverUrlTemplate = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.jpg".replace("{pageServer}", imageServer);
    /**
     * Epub封面图片地址
     */
    private static final String epubCoverTemplate = "{epubServer}/epub{html}/{magzineid}/{magzineid}-{issueid}/cover_small.jpg".replace("{epubServer}", epubServer);
    /**
     * The epub templates spell the placeholder {magzineid}, and the methods that use them replace
     * that exact spelling, so the two must stay in step.
     */
    private static final String epubDirectoriesTemplate = "{epubServer}/epub{html}/{magzineid}/{magzineid}-{issueid}/{issueid}_{key}/directories.json".replace("{epubServer}", epubServer);
    /**
     * 来自paper源的纯文本JPG，输入需要输出资源编号(电子期刊库用)、期数packageName、第n页
     */
    private static final String paperTxtPageTemplate = "{paperServer}/dbtxt/{txt}/{resourceCode}/{issueNo}/JPG/pages_{n}.jpg".replace("{paperServer}", paperServer);
    /**
     * 图片模板
     */
    private static final String pageImageTemplate = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/pic{n}_{key}.jpg".replace("{pageServer}", imageServer);
    /**
     * 来自paper源的原始PDF页面，输入需要输出资源编号(电子期刊库用)、期数packageName、第n页
     */
    private static final String paperPdfPageTemplate = "{paperServer}/dbpdf/{pdf}/{resourceCode}/{issueNo}/pdf/pages_{n}.pdf".replace("{paperServer}", paperServer);
    /**
     * 电子刊Epub文档真实地址，输入需要输出全文电子刊ID、期刊ID、期刊issueid
     */
    private static final String epubTemplate = "{epubServer}/epub{html}/{resourceId}/{resourceId}-{issueid}/{issueid}_{hash}.epub".replace("{epubServer}", epubServer);
    /**
     * Paper电子刊Epub文档真实地址，输入需要输出全文电子刊ID、期刊ID、期刊issueid
     */
    private static final String paperEpubTemplate = "{epubServer}/paper{html}/epub/{resourceId}/{resourceId}-{issueid}/{issueid}_{hash}.epub".replace("{epubServer}", epubServer);

    /**
     * 关于我们地址
     */
    public static String aboutUrl() {
        return "https://bizcache7n.readhub.example/url/html/about/about_-1.html";
    }


    /**
     * 有问必答地址
     */
    public static String answerUrl() {
        return "https://wk5.readhub.example/?id={instanceId}&theme={color}!#/answer";
    }

    /**
     * 获得期刊页面
     *
     * @param issueInfo 期信息
     * @param n         页数，从1开始。
     */
    public static String pageImageUrl(IssueInfo issueInfo, int n) {
        // Hash over the issue and resource ids as strings, the 1-based page number and a fixed
        // salt; it is the only page-specific part of the URL.
        String p = ResHashUtils.generateHash(String.valueOf(issueInfo.getIssueId()),
                String.valueOf(issueInfo.getResourceId()), n, "HASH_SALT");
        // {path} becomes jpage plus the jpg field, so jpg "3" gives jpage3; the hash then replaces
        // the whole pic{n} token, not just {n}, so the file is named hash_big.jpg.
        return pageImageTemplate.replace("{path}", String.format("jpage%s", issueInfo.getJpg()))
                .replace("{magazineid}", String.valueOf(issueInfo.getResourceId()))
                .replace("{issueid}", String.valueOf(issueInfo.getIssueId()))
                .replace("pic{n}", p)
                .replace("{key}", "big");
    }

    /**
     * 获得某一期全部页面
     *
     * @param issueInfo 期信息
     */
    public static String[] pageImageUrls(IssueInfo issueInfo) {
        // Pages are 1-based, so slot i-1 holds page i; a count of 0 gives an empty array, and a
        // negative count makes new String[] throw NegativeArraySizeException.
        int itemCount = issueInfo.getCount();
        String[] output = new String[itemCount];
        for (int i = 1; i < itemCount + 1; i++) {
            output[i - 1] = pageImageUrl(issueInfo, i);
        }
        return output;
    }

    /**
     * 获得期刊封面
     */
    public static String coverUrl(IssueInfo issueInfo) {
        // Types 5, 10 and 19 return the jpg field itself as the cover URL; because the checks run
        // in this order, a type-2 issue gets the paper text page even when hasHtml is true.
        if (issueInfo.getResourceType() == 5 || issueInfo.getResourceType() == 10 || issueInfo.getResourceType() == 19) {
            return issueInfo.getJpg();
        } else if (issueInfo.getResourceType() == 2) {
            // A paper cover is page 1 of the text JPG series.
            return paperTxtPageTemplate.replace("{txt}", issueInfo.getTxt())
                    .replace("{resourceCode}", issueInfo.getResourceCode())
                    .replace("{issueNo}", issueInfo.getIssueNo())
                    .replace("{n}", String.valueOf(1));
        } else if (hasHtml(issueInfo)) {
            return epubCoverTemplate.replace("{html}", issueInfo.getHtml())
                    .replace("{magzineid}", String.valueOf(issueInfo.getResourceId()))
                    .replace("{issueid}", String.valueOf(issueInfo.getIssueId()));
        } else {
            return coverUrlTemplate.replace("{path}", String.format("jpage%s", issueInfo.getJpg()))
                    .replace("{magazineid}", String.valueOf(issueInfo.getResourceId()))
                    .replace("{issueid}", String.valueOf(issueInfo.getIssueId()));
        }
    }

    /**
     * 获得epub目录文件地址
     */
    public static String directoriesUrl(IssueInfo issueInfo) {
        // Without html this returns an empty string, whereas epubUrl returns null for the same
        // case.
        if (!hasHtml(issueInfo)) {
            return "";
        }
        // The key uses page argument 0 with the same ids and salt as the page hashes.
        String key = ResHashUtils.generateHash(issueInfo.getIssueId(),
                issueInfo.getResourceId(), 0, "HASH_SALT");
        return epubDirectoriesTemplate.replace("{html}", issueInfo.getHtml())
                .replace("{magzineid}", String.valueOf(issueInfo.getResourceId()))
                .replace("{issueid}", String.valueOf(issueInfo.getIssueId()))
                .replace("{key}", key);
    }

    /**
     * 获得Epub具体地址
     */
    public static String epubUrl(IssueInfo issueInfo) {
        if (!hasHtml(issueInfo)) {
            return null;
        }
        String hash = ResHashUtils.generateHash(issueInfo.getIssueId(),
                issueInfo.getResourceId(), 0, "HASH_SALT");

        String template = epubTemplate;
        // Type 2 swaps in the paper epub path; the same hash and placeholders fill either
        // template.
        if (issueInfo.getResourceType() == 2) {
            template = paperEpubTemplate;
        }

        return template.replace("{html}", issueInfo.getHtml())
                .replace("{resourceId}", String.valueOf(issueInfo.getResourceId()))
                .replace("{issueid}", String.valueOf(issueInfo.getIssueId()))
                .replace("{hash}", hash);
    }

    /**
     * 获得应用分享地址(实时)
     */
    public static String timestampedShareUrl() {
        // Only the timestamp is filled here; {instanceId} and {color} are left for the caller.
        return "https://wk5.readhub.example/?id={instanceId}&theme={color}&t=" + TimeUtils.getTimestamp();
    }

    /**
     * 模块地址：图书馆
     */
    public static String libraryUrlTemplate() {
        return "https://wk5.readhub.example/?id={instanceId}&theme={color}!#/{libraryName}/{libraryModelId}";
    }

    /**
     * 应用小LOGO
     */
    public static String logoUrl(@NonNull String instanceId) {
        // The logo file name is the instance id followed by .png.
        return ResourceUrls.logoBaseUrl + instanceId + ".png";
    }

    /**
     * Takes a 0-based page index: n = 0 gives pages_1.pdf. paperPageUrl below uses n unchanged, so
     * the two differ by one page for the same n.
     */
    public static String pdfPageUrl(IssueInfo issueInfo, int n) {
        return paperPdfPageTemplate.replace("{pdf}", issueInfo.getPdf())
                .replace("{resourceCode}", issueInfo.getResourceCode())
                .replace("{issueNo}", issueInfo.getIssueNo())
                .replace("{n}", String.valueOf(n + 1));
    }

    public static String paperPageUrl(IssueInfo issueInfo, int n) {
        return paperTxtPageTemplate.replace("{txt}", issueInfo.getTxt())
                .replace("{resourceCode}", issueInfo.getResourceCode())
                .replace("{issueNo}", issueInfo.getIssueNo())
                .replace("{n}", String.valueOf(n));
    }

    /**
     * 获得阅读器地址，既图片阅读方式时的地址
     *
     * @param issueInfo 期刊信息
     * @param n         页数
     */
    public static String readerPageUrl(IssueInfo issueInfo, int n) {
        String p = ResHashUtils.generateHash(String.valueOf(issueInfo.getIssueId()),
                String.valueOf(issueInfo.getResourceId()), n, "HASH_SALT");
        // The path has fixed 0/0 segments, and the page hash follows #page@ in the fragment.
        return "http://wk.readhub.example/wei/readhub/imageReader/" + "0/0" + "/" +
                issueInfo.getResourceId() + "/" + issueInfo.getIssueId() + "#page@" + p;
    }

    /**
     * 听书中心的听书部分地址，输入资源id
     */
    public static String listenUrlTemplate() {
        return "https://wk5.readhub.example/?id={instanceId}&theme={color}&share=1!#/listen/{id}";
    }

    /**
     * 判断是否有HTML
     */
    public static boolean hasHtml(IssueInfo issueInfo) {
        // String compareTo is lexicographic: "0" gives false, while "1" and "00" give true, and
        // null gives false without a call.
        return issueInfo.getHtml() != null && issueInfo.getHtml().compareTo("0") > 0;
    }

    /**
     * 判断是否有WEBP
     */
    public static boolean hasWebp(IssueInfo issueInfo) {
        // Requires both the webp and jpg fields to pass the same test as hasHtml.
        return issueInfo.getWebp() != null && issueInfo.getWebp().compareTo("0") > 0 && issueInfo.getJpg() != null && issueInfo.getJpg().compareTo("0") > 0;
    }

    /**
     * 判断是否有PDF
     */
    public static boolean hasPdf(IssueInfo issueInfo) {
        return issueInfo.getPdf() != null && issueInfo.getPdf().compareTo("0") > 0;
    }

    /**
     * 判断是否只有EPUB格式
     */
    public static boolean htmlOnly(IssueInfo issueInfo) {
        // True when html passes and hasWebp fails, which also covers webp set but jpg not.
        return hasHtml(issueInfo) && (!hasWebp(issueInfo));
    }

}
