/*
 * Builds page-image and epub URLs for an IssueInfo from its ids, a ResHashUtil hash and its format
 * fields.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import com.raldavan.apputils.resHash.ResHashUtil

fun IssueInfo.getContentImgUrl(index: Int): String {
    val hashStr = ResHashUtil.hash(index, issueId, resourceId)
    val jpg = jpg
    // This is a string comparison, so "1" passes while "0" and "" fail; jpg is chosen before webp.
    if (jpg != null && jpg.compareTo("0") > 0) {
        return "http://img.files.example/jpage$jpg/$resourceId/$resourceId-$issueId/${hashStr}_big.jpg"
    }
    val webp = webp
    if (webp != null && webp.compareTo("0") > 0) {
        return "http://img.files.example/page$webp/$resourceId/$resourceId-$issueId/${hashStr}_big.webp"
    }
    // Returns an empty string when neither format qualifies.
    return ""
}

fun IssueInfo.getEpubUrl(): String {
    val indexHash = ResHashUtil.hash(0, issueId, resourceId)
    return "http://epub.files.example/epub$html/$resourceId/$resourceId-$issueId/${issueId}_${indexHash}.epub"
}
