/* Compat build of epub_reader.js for WebViews older than Chrome 50: settings become plain CSS rules. */
window.BKR_COMPAT = true;
/*
 * EPUB chapter script of the reader. HtmlInjector links it into every chapter's <head>; the page
 * is then driven from EPubWebView through evaluateJavascript, and reports to the Java bridge
 * window.Android (getViewportWidth, log, loge, onTap, onDecorationActivated, onSelectionChange,
 * onPageDOMLoaded, onPageRendered).
 *
 * Text positions travel as Locator.Text JSON: {self, start, end}, each {text, sentenceId, offset}.
 * self is the text itself, sentenceId the id of the block that holds it and offset its start in
 * that block's whitespace-collapsed text; start and end carry the text just before and after.
 * Blocks without an id get a stable one ("bkr-s-<n>", in document order) when the DOM is ready.
 *
 * Coordinates handed to Java (click x/y, rects) are device pixels relative to the page view.
 * Pages are CSS columns one viewport wide, so page n starts at n * innerWidth.
 */
(function () {
    'use strict';

    var COMPAT = !!window.BKR_COMPAT;
    var PROPERTY_PREFIX = '--BKR__';
    var BLOCK_SELECTOR = 'p,h1,h2,h3,h4,h5,h6,li,blockquote,pre,dt,dd,figcaption,caption,td,th,div,section,article,aside';
    var CONTEXT_LENGTH = 30;
    var SNIPPET_LENGTH = 100;

    var android = window.Android;
    var templates = {};
    var groups = {};
    var container = null;
    var blocksCache = null;
    var compatValues = {};
    var lastSelectionState = null;

    function log(msg) {
        if (android && android.log) android.log(String(msg));
    }

    function loge(msg) {
        if (android && android.loge) android.loge(String(msg));
    }

    function dpr() {
        return window.devicePixelRatio || 1;
    }

    function pageWidth() {
        var w = window.innerWidth;
        if (!w && android && android.getViewportWidth) {
            w = android.getViewportWidth() / dpr();
        }
        return w || 1;
    }

    function isSpace(ch) {
        return ch === ' ' || ch === '\n' || ch === '\r' || ch === '\t' || ch === '\f' || ch === '\u00a0';
    }

    function collapse(s) {
        if (!s) return '';
        var out = '';
        var lastSpace = false;
        for (var i = 0; i < s.length; i++) {
            var ch = s.charAt(i);
            if (isSpace(ch)) {
                if (!lastSpace) out += ' ';
                lastSpace = true;
            } else {
                out += ch;
                lastSpace = false;
            }
        }
        return out;
    }

    function trim(s) {
        return (s || '').replace(/^\s+|\s+$/g, '');
    }

    function rectJSON(r, scale) {
        return {left: r.left * scale, top: r.top * scale, right: r.right * scale, bottom: r.bottom * scale};
    }

    function emptyContext() {
        return {text: '', sentenceId: '', offset: 0};
    }

    /* ---------------------------------------------------------------- text index */

    function skipNode(node) {
        for (var n = node.parentNode; n && n !== document; n = n.parentNode) {
            if (n === container) return true;
            var name = n.nodeName;
            if (name === 'SCRIPT' || name === 'STYLE' || name === 'NOSCRIPT' || name === 'TEMPLATE') return true;
        }
        return false;
    }

    var BLOCK_TAGS = {
        P: 1, DIV: 1, H1: 1, H2: 1, H3: 1, H4: 1, H5: 1, H6: 1, LI: 1, UL: 1, OL: 1, DL: 1, DT: 1, DD: 1,
        BLOCKQUOTE: 1, PRE: 1, FIGURE: 1, FIGCAPTION: 1, CAPTION: 1, TABLE: 1, TR: 1, TD: 1, TH: 1,
        SECTION: 1, ARTICLE: 1, ASIDE: 1, HEADER: 1, FOOTER: 1, NAV: 1, ADDRESS: 1, BODY: 1
    };

    function blockOf(node) {
        for (var n = node.parentNode; n && n !== document; n = n.parentNode) {
            if (n.nodeType === 1 && BLOCK_TAGS[n.nodeName.toUpperCase()]) return n;
        }
        return document.body;
    }

    /**
     * Collapsed text of root with a map from each collapsed position to a (text node, offset)
     * pair. Block boundaries count as a space, so "<p>a</p><p>b</p>" reads "a b".
     */
    function textIndex(root) {
        var text = '';
        var map = [];
        var lastSpace = true;
        var lastBlock = null;
        if (!root) return {text: text, map: map};
        var walker = document.createTreeWalker(root, NodeFilter.SHOW_TEXT, null, false);
        var node;
        while ((node = walker.nextNode())) {
            if (skipNode(node)) continue;
            var data = node.data;
            if (!data) continue;
            var block = blockOf(node);
            if (lastBlock !== null && block !== lastBlock && !lastSpace) {
                text += ' ';
                map.push({node: node, offset: 0});
                lastSpace = true;
            }
            lastBlock = block;
            for (var i = 0; i < data.length; i++) {
                var ch = data.charAt(i);
                if (isSpace(ch)) {
                    if (lastSpace) continue;
                    ch = ' ';
                    lastSpace = true;
                } else {
                    lastSpace = false;
                }
                text += ch;
                map.push({node: node, offset: i});
            }
        }
        // Leading and trailing spaces are dropped, as the collapsed text of a block starts and
        // ends with its first and last visible characters.
        while (text.length && text.charAt(text.length - 1) === ' ') {
            text = text.substring(0, text.length - 1);
            map.pop();
        }
        return {text: text, map: map};
    }

    function rangeFromIndex(index, start, end) {
        if (start < 0 || end > index.text.length || start >= end) return null;
        var from = index.map[start];
        var to = index.map[end - 1];
        var range = document.createRange();
        range.setStart(from.node, from.offset);
        range.setEnd(to.node, to.offset + 1);
        return range;
    }

    /**
     * Finds the DOM range of a Locator.Text: inside its sentenceId block when there is one, else
     * in the whole body with the before/after context, else by its text alone.
     */
    function findTextRange(loc) {
        if (!loc) return null;
        var self = loc.self || {};
        var text = collapse(trim(self.text));
        var before = collapse((loc.start || {}).text || '');
        var after = collapse((loc.end || {}).text || '');
        var element = self.sentenceId ? document.getElementById(self.sentenceId) : null;
        var index, pos;
        if (element) {
            if (!text) {
                var whole = document.createRange();
                whole.selectNodeContents(element);
                return whole;
            }
            index = textIndex(element);
            pos = index.text.indexOf(text, Math.max(0, (self.offset || 0) - 2));
            if (pos < 0) pos = index.text.indexOf(text);
            if (pos >= 0) return rangeFromIndex(index, pos, pos + text.length);
        }
        if (!text) return null;
        index = textIndex(document.body);
        pos = -1;
        if (before || after) {
            pos = index.text.indexOf(before + text + after);
            if (pos >= 0) pos += before.length;
        }
        if (pos < 0 && before) {
            pos = index.text.indexOf(before + text);
            if (pos >= 0) pos += before.length;
        }
        if (pos < 0) pos = index.text.indexOf(text);
        if (pos < 0) return null;
        return rangeFromIndex(index, pos, pos + text.length);
    }

    function visibleRects(range) {
        var list = range.getClientRects();
        var result = [];
        for (var i = 0; i < list.length; i++) {
            var r = list[i];
            if (r.width <= 0 || r.height <= 0) continue;
            result.push(r);
        }
        return result;
    }

    function pageOfRect(r) {
        var x = r.left + window.pageXOffset;
        return Math.max(0, Math.floor((x + 1) / pageWidth()));
    }

    function isOnCurrentPage(r) {
        return r.right > 0 && r.left < pageWidth() && r.bottom > 0 && r.top < window.innerHeight;
    }

    /* ---------------------------------------------------------------- blocks */

    /** Blocks holding text that contain no other such block, in document order. */
    function textBlocks() {
        if (blocksCache) return blocksCache;
        var all = document.body ? document.body.querySelectorAll(BLOCK_SELECTOR) : [];
        var result = [];
        for (var i = 0; i < all.length; i++) {
            var el = all[i];
            if (el === container || (container && container.contains(el))) continue;
            if (!trim(el.textContent)) continue;
            if (el.querySelector(BLOCK_SELECTOR)) {
                // A block with its own direct text still counts, e.g. <div>text<p>..</p></div>.
                var direct = false;
                for (var c = el.firstChild; c; c = c.nextSibling) {
                    if (c.nodeType === 3 && trim(c.data)) {
                        direct = true;
                        break;
                    }
                }
                if (!direct) continue;
            }
            result.push(el);
        }
        blocksCache = result;
        return result;
    }

    function assignBlockIds() {
        var blocks = textBlocks();
        var n = 0;
        for (var i = 0; i < blocks.length; i++) {
            if (!blocks[i].id) {
                blocks[i].id = 'bkr-s-' + n;
            }
            n++;
        }
    }

    function blockContaining(node) {
        var blocks = textBlocks();
        for (var n = node; n && n !== document; n = n.parentNode) {
            if (n.nodeType === 1 && blocks.indexOf(n) >= 0) return n;
        }
        for (var i = 0; i < blocks.length; i++) {
            if (blocks[i].contains(node)) return blocks[i];
        }
        return null;
    }

    function blockForLocator(loc) {
        var self = (loc && loc.self) || {};
        if (self.sentenceId) {
            var el = document.getElementById(self.sentenceId);
            if (el) {
                var block = blockContaining(el);
                if (block) return block;
                // An element holding several blocks stands for its last one.
                var blocks = textBlocks();
                for (var i = blocks.length - 1; i >= 0; i--) {
                    if (el.contains(blocks[i])) return blocks[i];
                }
            }
        }
        var range = findTextRange(loc);
        return range ? blockContaining(range.startContainer) : null;
    }

    function firstVisibleBlock() {
        var blocks = textBlocks();
        for (var i = 0; i < blocks.length; i++) {
            var rects = blocks[i].getClientRects();
            for (var j = 0; j < rects.length; j++) {
                if (rects[j].width > 0 && rects[j].height > 0 && isOnCurrentPage(rects[j])) return blocks[i];
            }
        }
        return null;
    }

    function contextOf(blockText, start, end) {
        return {
            start: {text: blockText.substring(Math.max(0, start - CONTEXT_LENGTH), start), sentenceId: '', offset: 0},
            end: {text: blockText.substring(end, Math.min(blockText.length, end + CONTEXT_LENGTH)), sentenceId: '', offset: 0}
        };
    }

    function locatorText(block, index, start, end) {
        var ctx = contextOf(index.text, start, end);
        return {
            self: {text: index.text.substring(start, end), sentenceId: block.id || '', offset: start},
            start: ctx.start,
            end: ctx.end
        };
    }

    function sentencesOf(text) {
        var result = [];
        var re = /[^。！？!?；;…]+[。！？!?；;…]*[”’」』"')）]*\s*/g;
        var m;
        while ((m = re.exec(text)) !== null) {
            if (!m[0]) break;
            var s = trim(m[0]);
            if (s) result.push({start: m.index, end: m.index + s.length});
        }
        if (!result.length && text) result.push({start: 0, end: text.length});
        return result;
    }

    /* ---------------------------------------------------------------- decorations */

    function ensureContainer() {
        if (container && container.parentNode) return container;
        container = document.createElement('div');
        container.id = 'bkr-decorations';
        container.setAttribute('style', 'position:absolute;left:0;top:0;width:0;height:0;margin:0;padding:0;border:0;pointer-events:none;z-index:2147483647;');
        document.documentElement.appendChild(container);
        return container;
    }

    function templateElement(html) {
        var holder = document.createElement('div');
        holder.innerHTML = html || '<div></div>';
        return holder.firstElementChild || document.createElement('div');
    }

    function mergeRects(rects) {
        var result = [];
        for (var i = 0; i < rects.length; i++) {
            var r = rects[i];
            var merged = false;
            for (var j = 0; j < result.length; j++) {
                var m = result[j];
                if (Math.abs(m.top - r.top) < 1 && Math.abs(m.bottom - r.bottom) < 1 && r.left <= m.right + 1 && r.right >= m.left - 1) {
                    m.left = Math.min(m.left, r.left);
                    m.right = Math.max(m.right, r.right);
                    merged = true;
                    break;
                }
            }
            if (!merged) result.push({left: r.left, top: r.top, right: r.right, bottom: r.bottom});
        }
        return result;
    }

    function layoutItem(groupName, item) {
        if (item.element && item.element.parentNode) item.element.parentNode.removeChild(item.element);
        item.element = null;
        item.rects = [];
        var decoration = item.decoration;
        var range = findTextRange(decoration.locator && decoration.locator.text);
        if (!range) return;
        var rects = mergeRects(visibleRects(range));
        if (!rects.length) return;
        var template = templates[decoration.style] || {};
        if (template.layout === 'bounds') {
            var b = {left: rects[0].left, top: rects[0].top, right: rects[0].right, bottom: rects[0].bottom};
            for (var k = 1; k < rects.length; k++) {
                b.left = Math.min(b.left, rects[k].left);
                b.top = Math.min(b.top, rects[k].top);
                b.right = Math.max(b.right, rects[k].right);
                b.bottom = Math.max(b.bottom, rects[k].bottom);
            }
            rects = [b];
        }
        var host = ensureContainer();
        var origin = host.getBoundingClientRect();
        var element = document.createElement('div');
        element.className = 'bkr-decoration';
        element.setAttribute('data-group', groupName);
        element.setAttribute('data-id', String(decoration.id));
        for (var i = 0; i < rects.length; i++) {
            var r = rects[i];
            var left = r.left, right = r.right;
            if (template.width === 'viewport' || template.width === 'page') {
                var page = pageOfRect(r);
                left = page * pageWidth() - window.pageXOffset;
                right = left + pageWidth();
            }
            var box = templateElement(decoration.element);
            box.style.position = 'absolute';
            box.style.left = (left - origin.left) + 'px';
            box.style.top = (r.top - origin.top) + 'px';
            box.style.width = (right - left) + 'px';
            box.style.height = (r.bottom - r.top) + 'px';
            box.style.pointerEvents = 'none';
            element.appendChild(box);
            // Stored in document coordinates, so hit tests work at any scroll position.
            item.rects.push({
                left: left + window.pageXOffset, top: r.top + window.pageYOffset,
                right: right + window.pageXOffset, bottom: r.bottom + window.pageYOffset
            });
        }
        host.appendChild(element);
        item.element = element;
    }

    function DecorationGroup(name) {
        this.name = name;
        this.items = [];
    }

    DecorationGroup.prototype.indexOf = function (id) {
        for (var i = 0; i < this.items.length; i++) {
            if (String(this.items[i].decoration.id) === String(id)) return i;
        }
        return -1;
    };

    DecorationGroup.prototype.add = function (decoration) {
        if (!decoration) return;
        this.remove(decoration.id);
        var item = {decoration: decoration, element: null, rects: []};
        this.items.push(item);
        layoutItem(this.name, item);
    };

    DecorationGroup.prototype.update = function (decoration) {
        this.add(decoration);
    };

    DecorationGroup.prototype.remove = function (id) {
        var i = this.indexOf(id);
        if (i < 0) return;
        var item = this.items[i];
        if (item.element && item.element.parentNode) item.element.parentNode.removeChild(item.element);
        this.items.splice(i, 1);
    };

    DecorationGroup.prototype.clear = function () {
        for (var i = 0; i < this.items.length; i++) {
            var el = this.items[i].element;
            if (el && el.parentNode) el.parentNode.removeChild(el);
        }
        this.items = [];
    };

    DecorationGroup.prototype.relayout = function () {
        for (var i = 0; i < this.items.length; i++) layoutItem(this.name, this.items[i]);
    };

    DecorationGroup.prototype.hit = function (docX, docY) {
        for (var i = this.items.length - 1; i >= 0; i--) {
            var item = this.items[i];
            for (var j = 0; j < item.rects.length; j++) {
                var r = item.rects[j];
                if (docX >= r.left && docX <= r.right && docY >= r.top && docY <= r.bottom) return item;
            }
        }
        return null;
    };

    function relayoutAll() {
        for (var name in groups) {
            if (groups.hasOwnProperty(name)) groups[name].relayout();
        }
    }

    function itemBounds(item) {
        var b = null;
        for (var i = 0; i < item.rects.length; i++) {
            var r = item.rects[i];
            if (!b) {
                b = {left: r.left, top: r.top, right: r.right, bottom: r.bottom};
            } else {
                b.left = Math.min(b.left, r.left);
                b.top = Math.min(b.top, r.top);
                b.right = Math.max(b.right, r.right);
                b.bottom = Math.max(b.bottom, r.bottom);
            }
        }
        b = b || {left: 0, top: 0, right: 0, bottom: 0};
        return {
            left: b.left - window.pageXOffset, top: b.top - window.pageYOffset,
            right: b.right - window.pageXOffset, bottom: b.bottom - window.pageYOffset
        };
    }

    /* ---------------------------------------------------------------- properties */

    function attributeName(key) {
        return key.substring(2).toLowerCase();
    }

    function compatCss() {
        var v = compatValues;
        var css = '';
        if (v.bkr__fontsize) css += 'html{font-size:' + v.bkr__fontsize + ' !important;}\n';
        if (v.bkr__textcolor) css += 'body,body *{color:' + v.bkr__textcolor + ' !important;}\n';
        if (v.bkr__lineheight) css += 'body,body *{line-height:' + v.bkr__lineheight + ' !important;}\n';
        if (v.bkr__letterspacing) css += 'body,body *{letter-spacing:' + v.bkr__letterspacing + ' !important;}\n';
        if (v.bkr__wordspacing) css += 'body,body *{word-spacing:' + v.bkr__wordspacing + ' !important;}\n';
        if (v.bkr__fontfamily) css += 'body,body *{font-family:' + v.bkr__fontfamily + ' !important;}\n';
        if (v.bkr__fontvariant) css += 'body{font-variant-east-asian:' + v.bkr__fontvariant + ' !important;}\n';
        if (v.bkr__colcount) css += 'html{-webkit-column-count:' + v.bkr__colcount + ' !important;column-count:' + v.bkr__colcount + ' !important;}\n';
        if (v.bkr__pagegutter) {
            var g = parseFloat(v.bkr__pagegutter);
            var unit = String(v.bkr__pagegutter).replace(/^[-0-9.]+/, '') || 'px';
            if (!isNaN(g)) {
                css += 'html{padding-left:' + g + unit + ' !important;padding-right:' + g + unit + ' !important;' +
                    '-webkit-column-gap:' + (2 * g) + unit + ' !important;column-gap:' + (2 * g) + unit + ' !important;}\n';
            }
        }
        if (v.bkr__selectiontextcolor) css += '::selection{color:' + v.bkr__selectiontextcolor + ' !important;}\n';
        if (v.bkr__selectionbackgroundcolor) css += '::selection{background-color:' + v.bkr__selectionbackgroundcolor + ' !important;}\n';
        var style = document.getElementById('bkr-compat-style');
        if (!style) {
            style = document.createElement('style');
            style.id = 'bkr-compat-style';
            (document.head || document.documentElement).appendChild(style);
        }
        style.textContent = css;
    }

    function applyProperty(key, value) {
        var root = document.documentElement;
        var attr = attributeName(key);
        if (value === null || value === undefined) {
            root.style.removeProperty(key);
            root.removeAttribute(attr);
            delete compatValues[attr];
        } else {
            root.style.setProperty(key, String(value));
            // The attribute tells the stylesheets that the reader has set this property.
            root.setAttribute(attr, String(value));
            compatValues[attr] = String(value);
        }
    }

    function afterPropertyChange() {
        blocksCache = null;
        if (COMPAT) compatCss();
        window.requestAnimationFrame(function () {
            relayoutAll();
        });
    }

    /** Mirrors the properties HtmlInjector put on <html> (style or compat attributes). */
    function readInjectedProperties() {
        var root = document.documentElement;
        var i;
        for (i = 0; i < root.style.length; i++) {
            var name = root.style[i];
            if (name.indexOf(PROPERTY_PREFIX) === 0) {
                applyProperty(name, trim(root.style.getPropertyValue(name)));
            }
        }
        for (i = 0; i < root.attributes.length; i++) {
            var attr = root.attributes[i];
            if (attr.name.indexOf('bkr__') === 0) compatValues[attr.name] = attr.value;
        }
        if (COMPAT) compatCss();
    }

    /* ---------------------------------------------------------------- events */

    var INTERACTIVE = {A: 1, IMG: 1, AUDIO: 1, VIDEO: 1, BUTTON: 1, INPUT: 1, SELECT: 1, TEXTAREA: 1, LABEL: 1, SUMMARY: 1, IFRAME: 1};

    function interactiveElementOf(target) {
        for (var n = target; n && n !== document.body && n !== document; n = n.parentNode) {
            if (n.nodeType !== 1) continue;
            if (INTERACTIVE[n.nodeName.toUpperCase()]) {
                if (n.nodeName.toUpperCase() === 'A' && !n.hasAttribute('href')) continue;
                return n;
            }
            if (n.hasAttribute('onclick') || n.getAttribute('contenteditable') === 'true') return n;
        }
        return null;
    }

    function clickEvent(e) {
        var scale = dpr();
        var target = e.target && e.target.nodeType === 1 ? e.target : (e.target && e.target.parentNode);
        var interactive = target ? interactiveElementOf(target) : null;
        var bound = target ? target.getBoundingClientRect() : {left: 0, top: 0, right: 0, bottom: 0};
        return {
            defaultPrevented: !!e.defaultPrevented,
            x: e.clientX * scale,
            y: e.clientY * scale,
            targetElement: target ? target.outerHTML : null,
            interactiveElement: interactive ? interactive.outerHTML : null,
            bound: rectJSON(bound, scale)
        };
    }

    function onClick(e) {
        if (!android) return;
        var click;
        try {
            click = clickEvent(e);
        } catch (err) {
            loge('click: ' + err);
            return;
        }
        var docX = e.clientX + window.pageXOffset;
        var docY = e.clientY + window.pageYOffset;
        for (var name in groups) {
            if (!groups.hasOwnProperty(name)) continue;
            var item = groups[name].hit(docX, docY);
            if (item) {
                var payload = {
                    id: String(item.decoration.id),
                    group: name,
                    rect: rectJSON(itemBounds(item), dpr()),
                    click: click
                };
                if (android.onDecorationActivated(JSON.stringify(payload))) {
                    e.preventDefault();
                    e.stopPropagation();
                    return;
                }
            }
        }
        if (android.onTap(JSON.stringify(click))) {
            e.preventDefault();
            e.stopPropagation();
        }
    }

    function onSelectionChange() {
        if (!android || !android.onSelectionChange) return;
        var sel = window.getSelection();
        var active = !!(sel && sel.rangeCount > 0 && !sel.isCollapsed);
        if (!active && lastSelectionState === false) return;
        lastSelectionState = active;
        android.onSelectionChange(active);
    }

    /* ---------------------------------------------------------------- API called from Java */

    window.registerTemplates = function (newTemplates) {
        templates = newTemplates || {};
        var css = '';
        for (var name in templates) {
            if (templates.hasOwnProperty(name) && templates[name].stylesheet) {
                css += templates[name].stylesheet + '\n';
            }
        }
        var style = document.getElementById('bkr-decoration-styles');
        if (!style) {
            style = document.createElement('style');
            style.id = 'bkr-decoration-styles';
            (document.head || document.documentElement).appendChild(style);
        }
        style.textContent = css;
        return true;
    };

    window.getDecorations = function (name) {
        var group = groups[name];
        if (!group) {
            group = new DecorationGroup(name);
            groups[name] = group;
        }
        return group;
    };

    window.setProperty = function (key, value) {
        applyProperty(key, value);
        afterPropertyChange();
        return true;
    };

    window.setProperties = function (properties) {
        for (var key in properties) {
            if (properties.hasOwnProperty(key)) applyProperty(key, properties[key]);
        }
        afterPropertyChange();
        return true;
    };

    window.removeProperty = function (key) {
        applyProperty(key, null);
        afterPropertyChange();
        return true;
    };

    window.removeProperties = function (keys) {
        for (var i = 0; keys && i < keys.length; i++) applyProperty(keys[i], null);
        afterPropertyChange();
        return true;
    };

    window.clearSelection = function () {
        var sel = window.getSelection();
        if (sel) sel.removeAllRanges();
        return true;
    };

    window.getCurrentSelection = function () {
        var sel = window.getSelection();
        if (!sel || sel.rangeCount === 0 || sel.isCollapsed) return null;
        var range = sel.getRangeAt(0);
        var text = collapse(trim(range.toString()));
        if (!text) return null;
        var block = blockContaining(range.startContainer);
        var loc;
        if (block) {
            var prefix = document.createRange();
            prefix.setStart(block, 0);
            prefix.setEnd(range.startContainer, range.startOffset);
            var offset = collapse(prefix.toString().replace(/^\s+/, '')).length;
            var index = textIndex(block);
            var pos = index.text.indexOf(text, Math.max(0, offset - 2));
            if (pos < 0) pos = index.text.indexOf(text);
            if (pos >= 0) {
                loc = locatorText(block, index, pos, pos + text.length);
            } else {
                // The selection runs past its first block.
                var ctx = contextOf(index.text, Math.min(offset, index.text.length), index.text.length);
                loc = {self: {text: text, sentenceId: block.id || '', offset: offset}, start: ctx.start, end: emptyContext()};
            }
        } else {
            loc = {self: {text: text, sentenceId: '', offset: 0}, start: emptyContext(), end: emptyContext()};
        }
        return {text: loc, rect: rectJSON(range.getBoundingClientRect(), dpr())};
    };

    window.getCurrentViewportLocatorText = function () {
        var block = firstVisibleBlock();
        if (!block) return null;
        var index = textIndex(block);
        var start = 0;
        var rects = visibleRects(rangeFromIndex(index, 0, Math.min(1, index.text.length)) || document.createRange());
        if (!rects.length || !isOnCurrentPage(rects[0])) {
            // The block begins on an earlier page: find its first character on this one.
            for (var i = 0; i < index.text.length; i++) {
                var r = rangeFromIndex(index, i, i + 1);
                var rs = r ? visibleRects(r) : [];
                if (rs.length && isOnCurrentPage(rs[0])) {
                    start = i;
                    break;
                }
            }
        }
        var end = Math.min(index.text.length, start + SNIPPET_LENGTH);
        return locatorText(block, index, start, end);
    };

    window.getTextAtPageByLocator = function (loc) {
        var range = findTextRange(loc);
        if (!range) return -1;
        var rects = visibleRects(range);
        if (!rects.length) return -1;
        return pageOfRect(rects[0]);
    };

    window.getElementAtPageById = function (id) {
        var el = document.getElementById(id);
        if (!el) {
            var named = document.getElementsByName(id);
            el = named.length ? named[0] : null;
        }
        if (!el) return -1;
        var rects = el.getClientRects();
        var r = null;
        for (var i = 0; i < rects.length; i++) {
            if (rects[i].width > 0 || rects[i].height > 0) {
                r = rects[i];
                break;
            }
        }
        r = r || el.getBoundingClientRect();
        return pageOfRect(r);
    };

    window.getElementBoundingById = function (id) {
        var el = document.getElementById(id);
        if (!el) return null;
        var r = el.getBoundingClientRect();
        return (r.left + window.pageXOffset) * dpr();
    };

    window.getElementOuterHTMLById = function (id) {
        var el = document.getElementById(id);
        return el ? el.outerHTML : null;
    };

    window.getNextParagraphText = function (loc) {
        var blocks = textBlocks();
        var block;
        if (loc) {
            var current = blockForLocator(loc);
            var at = current ? blocks.indexOf(current) : -1;
            block = at >= 0 && at + 1 < blocks.length ? blocks[at + 1] : null;
        } else {
            block = firstVisibleBlock();
        }
        if (!block) return null;
        var index = textIndex(block);
        return locatorText(block, index, 0, index.text.length);
    };

    window.getNextSentenceText = function (loc) {
        var blocks = textBlocks();
        var block, index, sentences, i;
        if (loc) {
            block = blockForLocator(loc);
            if (block) {
                index = textIndex(block);
                sentences = sentencesOf(index.text);
                var offset = ((loc.self || {}).offset || 0);
                for (i = 0; i < sentences.length; i++) {
                    if (sentences[i].start > offset) {
                        return locatorText(block, index, sentences[i].start, sentences[i].end);
                    }
                }
                var at = blocks.indexOf(block);
                block = at >= 0 && at + 1 < blocks.length ? blocks[at + 1] : null;
            }
        } else {
            block = firstVisibleBlock();
        }
        if (!block) return null;
        index = textIndex(block);
        sentences = sentencesOf(index.text);
        return locatorText(block, index, sentences[0].start, sentences[0].end);
    };

    /* ---------------------------------------------------------------- start-up */

    readInjectedProperties();

    document.addEventListener('DOMContentLoaded', function () {
        try {
            assignBlockIds();
        } catch (err) {
            loge('assignBlockIds: ' + err);
        }
        if (android && android.onPageDOMLoaded) android.onPageDOMLoaded();
    });

    window.addEventListener('load', function () {
        if (android && android.onPageRendered) android.onPageRendered();
    });

    window.addEventListener('resize', function () {
        window.requestAnimationFrame(relayoutAll);
    });

    document.addEventListener('click', onClick, false);
    document.addEventListener('selectionchange', onSelectionChange, false);

    window.onerror = function (message, source, line) {
        loge(message + ' @' + source + ':' + line);
    };

    log('epub_reader ready' + (COMPAT ? ' (compat)' : ''));
})();
