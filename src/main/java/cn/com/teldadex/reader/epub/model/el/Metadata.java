/*
 * Binds the Dublin Core and meta children of an OPF metadata element through Simple XML, with the
 * dc and opf namespace prefixes declared on the class. Repeated elements such as creator,
 * identifier and meta are kept whole as collections. Language, subject and title are also bound as
 * lists, but they are read and written as a single value: the getter returns the first entry and
 * the setter replaces the list with one entry. getMetas creates an empty set on first call, so
 * callers can add metas even when none were parsed.
 */
package cn.com.teldadex.reader.epub.model.el;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;

/**
 * Metadata representation in OPF as defined in EPUB 3 standard.
 */
@NamespaceList(value = {
        @Namespace(prefix = "dc", reference = "http://purl.org/dc/elements/1.1/"),
        @Namespace(prefix = "opf", reference = "http://www.idpf.org/2007/opf")
})
public class Metadata {

    @Element(name = "contributor", required = false)
    private DCLabel         contributor;                    // 贡献者
    @Element(name = "coverage", required = false)
    private DCLabel         coverage;                       // 覆盖范围
    // Creators, identifiers, languages, metas, subjects and titles are bound as inline lists of
    // repeated elements; the language, subject and title getters return the first. Every other
    // field holds a single element. All fields are optional, so any of them may stay null after
    // binding.
    @ElementList(entry = "creator", inline = true, required = false)
    private Set<DCLabel>    creators;                       // 创作者
    @Element(name = "date", required = false)
    private DCLabel         date;                           // 出版日期
    @Element(name = "description", required = false)
    private DCLabel         description;                    // 描述
    @Element(name = "format", required = false)
    private DCLabel         format;                         // 电子出版物格式
    @ElementList(entry = "identifier", inline = true, required = false)
    private Set<DCLabel>    identifiers;                    // 出版物标识
    // Kept as a List, unlike creators and identifiers, so element order is preserved and
    // getLanguage can take the first entry by index.
    @ElementList(entry = "language", inline = true, required = false)
    private List<DCLabel>   language;                       // 语言
    // Stays null when no meta elements exist until getMetas is called.
    @ElementList(entry = "meta", inline = true, required = false)
    private Set<Meta>       metas;                          // meta值
    @Element(name = "publisher", required = false)
    private DCLabel         publisher;                      // 出版商
    @Element(name = "relation", required = false)
    private DCLabel         relation;                       // 相关作品
    @Element(name = "rights", required = false)
    private DCLabel         rights;                         // 版权声明
    @Element(name = "source", required = false)
    private DCLabel         source;                         // 来源
    @ElementList(entry = "subject", inline = true, required = false)
    private List<DCLabel>   subject;                        // 主题
    @ElementList(entry = "title", inline = true, required = false)
    private List<DCLabel>   title;                          // 标题
    @Element(name = "type", required = false)
    private DCLabel         type;                           // 出版物类型

    public DCLabel getContributor(){
        return contributor;
    }

    public DCLabel getCoverage(){
        return coverage;
    }

    // Returns the stored set itself, or null when no creator was bound, so callers must check for
    // null and their edits change this object.
    public Set<DCLabel> getCreators(){
        return creators;
    }

    public DCLabel getDate(){
        return date;
    }

    public DCLabel getDescription(){
        return description;
    }

    public DCLabel getFormat(){
        return format;
    }

    public Set<DCLabel> getIdentifiers(){
        return identifiers;
    }

    public DCLabel getLanguage(){
        // Only the first language is exposed; with two language elements, say "en" then "zh", this
        // returns "en".
        return language == null ? null : language.get(0);
    }

    public Set<Meta> getMetas(){
        // Lazy creation makes the result never null, and the new set is stored, so later additions
        // by the caller persist in this Metadata.
        if (metas == null){
            metas = new HashSet<>();
        }
        return metas;
    }

    public DCLabel getPublisher(){
        return publisher;
    }

    public DCLabel getRelation(){
        return relation;
    }

    public DCLabel getRights(){
        return rights;
    }

    public DCLabel getSource(){
        return source;
    }

    public DCLabel getSubject(){
        return subject == null ? null : subject.get(0);
    }

    public DCLabel getTitle(){
        return title == null ? null : title.get(0);
    }

    public DCLabel getType(){
        return type;
    }

    public void setContributor(DCLabel contributor){
        this.contributor = contributor;
    }

    public void setCoverage(DCLabel coverage){
        this.coverage = coverage;
    }

    public void setCreators(Set<DCLabel> creators){
        this.creators = creators;
    }

    public void setDate(DCLabel date){
        this.date = date;
    }

    public void setDescription(DCLabel description){
        this.description = description;
    }

    public void setFormat(DCLabel format){
        this.format = format;
    }

    public void setIdentifiers(Set<DCLabel> identifiers){
        this.identifiers = identifiers;
    }

    public void setLanguage(DCLabel language){
        // Wraps the label in Collections.singletonList, which is immutable; any further parsed
        // languages are dropped, and null clears the field so getLanguage returns null.
        this.language = language == null ? null : Collections.singletonList(language);
    }

    public void setMetas(Set<Meta> metas){
        this.metas = metas;
    }

    public void setPublisher(DCLabel publisher){
        this.publisher = publisher;
    }

    public void setRelation(DCLabel relation){
        this.relation = relation;
    }

    public void setRights(DCLabel rights){
        this.rights = rights;
    }

    public void setSource(DCLabel source){
        this.source = source;
    }

    public void setSubject(DCLabel subject){
        // Same rule as setLanguage: one immutable entry replaces all parsed subjects, and null
        // clears them.
        this.subject = subject == null ? null : Collections.singletonList(subject);
    }

    public void setTitle(DCLabel title){
        // Same rule as setLanguage: one immutable entry replaces all parsed titles, and null
        // clears them.
        this.title = title == null ? null : Collections.singletonList(title);
    }

    public void setType(DCLabel type){
        this.type = type;
    }
}
