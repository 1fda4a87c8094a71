/*
 * Rewrites an HTML string with plain string and regex operations, not a parser. The public inject
 * methods first put a viewport meta tag and a stylesheet link right after the opening head tag,
 * and a stylesheet and script just before the closing head tag. They then add the properties map
 * to the opening html tag, either as attributes in compat mode or as CSS declarations inside its
 * style attribute. If no opening head tag or no closing head tag follows it, the input comes back
 * unchanged. The private builders only format strings, and getHtmlFont and getHtmlStyle are not
 * called by inject.
 */
package html

/**
 * 用于往指定HTML中注入额外内容的工具类
 */
class HtmlInjector {

    /**
     * 构建要注入的属性字符串，使用属性形式
     * @param map 要注入的属性集合
     */
    private fun buildPropertiesAsAttributesString(map: Map<String, String>): String {
        var s = ""
        for (entry in map) {
            // Keys starting with "--BKR" lose their first two characters, so "--BKR-color" becomes
            // the attribute "BKR-color"; other keys stay as they are.
            val key = if (entry.key.startsWith("--BKR"))
                entry.key.substring(2)
            else
                entry.key
            s += " ${key}=\"${entry.value}\""
        }
        return s
    }

    /**
     * 构建要注入的属性字符串，使用样式形式，即CSS变量的形式
     * @param map 要注入的样式集合
     */
    private fun buildPropertiesAsStyleString(map: Map<String, String>): String {
        var s = ""
        for ((key, value) in map) {
            // Each entry becomes " key:value;", so {"--bg": "#fff"} gives " --bg:#fff;".
            s += " ${key}:${value};"
        }
        return s
    }

    /**
     * 完整模板语法：
     * <style type="text/css">
     *     @font-face {
     *         font-family: '字体名称'; src:url('字体文件路径');
     *     }
     *     p{font-family: '字体名称' !important;}
     * </style>
     */
    private fun getHtmlFont(fontFamily: String, url: String): String {
        return String.format(
            "<style type=\"text/css\"> @font-face { font-family: '%s'; src:url('%s');} p{ font-family: '%s' !important;}</style>\n",
            fontFamily,
            url,
            fontFamily
        )
    }

    /**
     * 生成CSS链接标签
     */
    private fun getHtmlLink(href: String): String {
        return String.format("<link rel=\"stylesheet\" type=\"text/css\" href=\"%s\"/>\n", href)
    }

    private fun getHtmlMeta(name: String, content: String): String {
        return String.format("<meta name=\"%s\" content=\"%s\"/>\n", name, content)
    }

    private fun getHtmlScript(src: String): String {
        return String.format("<script type=\"text/javascript\" src=\"%s\"></script>\n", src)
    }

    /**
     * 生成CSS样式标签
     */
    private fun getHtmlStyle(stylesheet: String): String {
        return String.format("<style type=\"text/css\"> %s </style>\n", stylesheet)
    }

    /**
     * 用于匹配HTML标签的正则表达式
     * @param tagName 标签名，不带括号
     */
    private fun matchHtmlTagRegex(tagName: String) = "<${tagName}.*?>".toRegex(setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))

    /**
     * 往指定的 HTML 文档中注入属性，规则参考 [inject]
     * @param originHtml 待处理的 HTML 内容
     * @param properties 要注入的属性集合
     */
    fun inject(originHtml: String, properties: Map<String, String>): String = inject(originHtml, properties, false)

    /**
     * 往指定的 HTML 文档的根节点中，用 “样式属性”（`style`） 的形式注入属性。
     * 由于注入属性的过程不涉及到代码的解析，而是使用正则表达式来替换指定内容，如果目标 HTML 的代码存在
     * 非标准内容，比如 HTML 标签中缺少空格，连续的乱码字符等，可能出现无法预想的结果。
     * @param originHtml 待处理的 HTML 内容。
     * @param properties 要注入的属性集合。
     * @param compat 是否使用兼容模式，即有些 HTML 页面的解析器不支持 CSS 变量（一些低版本浏览器内核），
     * 此情况下需要由软件进行注入。如果开发者可以控制 HTML 页面内容的生成，可以直接使用 `--BKR-*` 的格式来
     * 书写自己所需要的注入内容。这些将由该方法自动处理，并在 `compat` 参数为 `false` 的情况下，被视为原始变量。
     * @return 已经注入属性的 HTML 内容。
     */
    fun inject(originHtml: String, properties: Map<String, String>, compat: Boolean): String {
        var html = originHtml
        val head = matchHtmlTagRegex("head").find(html, 0) ?: return html
        // Points just past the '>' of the first opening head tag.
        var headStart = head.range.last + 1
        // The search is case-insensitive and starts after the opening tag.
        var headEnd = html.indexOf("</head>", headStart, true)
        if (headEnd < 0)
            return html
        val headTags = ArrayList<String>()
        val epubTags = ArrayList<String>()
        headTags.add(getHtmlMeta("viewport", "width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no"))
        headTags.add(getHtmlLink("/assets/bkr_reader.css"))
        epubTags.add(getHtmlLink("/assets/epub/epub_read_style.css"))
        epubTags.add(getHtmlScript("/assets/epub/epub_reader.js"))
        // Each insert shifts later text right, so both offsets move by the tag length to keep
        // pointing at the same places and to keep the tags in list order.
        for (tag: String in headTags) {
            html = StringBuilder(html)
                .insert(headStart, tag)
                .toString()
            headStart += tag.length
            headEnd += tag.length
        }
        // These tags go just before the closing head tag, and headEnd moves so the next tag lands
        // after the previous one.
        for (tag: String in epubTags) {
            html = StringBuilder(html)
                .insert(headEnd, tag)
                .toString()
            headEnd += tag.length
        }
        // The search runs after the head insertions, because the earlier offsets no longer hold.
        val htmlMatcher = matchHtmlTagRegex("html").find(html, 0)
        return if (compat) {
            if (htmlMatcher != null) {
                // Adding 5, the length of "<html", puts the text right after the tag name.
                val k = html.indexOf("<html", 0, true) + 5
                html = StringBuilder(html)
                    .insert(k, " " + buildPropertiesAsAttributesString(properties))
                    .toString()
            } else {
                val k = html.indexOf("<html", 0, true) + 5
                // If indexOf returns -1, k is 4, so this check skips the insert when no "<html"
                // exists.
                if (k >= 5) {
                    html = StringBuilder(html)
                        .insert(k, " " + buildPropertiesAsAttributesString(properties))
                        .toString()
                }
            }
            html
        } else {
            if (htmlMatcher != null) {
                // Only the matched html tag is searched, for a double- or single-quoted style
                // value followed by a space or '>'.
                val styleMatcher = Regex("(style=(\"([^\"]*)\"[ >]))|(style='([^']*)'[ >])").find(htmlMatcher.value, 0)
                if (styleMatcher != null) {
                    // 跳过 `style="` 或 `style='`，把属性放到已有样式的开头
                    val k = styleMatcher.range.first + 7
                    val tag = StringBuilder(htmlMatcher.value)
                        .insert(k, buildPropertiesAsStyleString(properties))
                        .toString()
                    // Every html-tag match in the document is replaced with the rebuilt tag, and
                    // escapeReplacement keeps any '$' or '\' in the values literal.
                    html = matchHtmlTagRegex("html").replace(StringBuilder(html), Regex.escapeReplacement(tag))
                } else {
                    // With no style attribute, a new one holding the declarations is added right
                    // after "<html".
                    val k = html.indexOf("<html", 0, true) + 5
                    html = StringBuilder(html)
                        .insert(k, " style=\"" + buildPropertiesAsStyleString(properties) + "\"")
                        .toString()
                }
            } else {
                val k = html.indexOf("<html", 0, true) + 5
                if (k >= 5) {
                    html = StringBuilder(html)
                        .insert(k, " style=\"" + buildPropertiesAsStyleString(properties) + "\"")
                        .toString()
                }
            }
            html
        }
    }
}
