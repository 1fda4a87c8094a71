// Stand-in server for the app's remote hosts: the EPUB file host (a small book made for each catalogue
// issue that has html) and the cloud voice host (speech/sonification, answering a WAV of silence).
package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The EPUB of an issue lies where the app builds its address (ResourceUrls.epubUrl:
 * epub{html}/{rid}/{rid}-{iid}/{iid}_{md5}.epub): three chapters with headings, an NCX table of
 * contents and one image, titled with the issue's name. The voice host answers 8 kHz 8-bit mono
 * silence, 200 ms a character of the text at speed 5 (faster speeds shorten it), and keeps each
 * request's parameters in {@link Store#speeches}.
 */
final class EpubRoutes {
    private static final String API = "server_api";
    /**
     * Every issue's book gets these same three chapters and the same image. Only the title in the
     * OPF and NCX and the identifier differ from one issue to another.
     */
    static final String[][] CHAPTERS = {
            {"第一章 河边的早晨", "天刚亮，河面上飘着一层薄雾。渔船一条接一条地离开码头。岸边的柳树把影子投进水里。"},
            {"第二章 集市", "集市上人来人往。卖菜的老人把青菜摆得整整齐齐。孩子们围着糖人摊不肯离开。"},
            {"第三章 回家的路", "傍晚起了风，路灯一盏盏亮起来。我沿着河堤慢慢走回家，心里很安静。"}};
    private final Store store;

    EpubRoutes(Store store) {
        this.store = store;
    }

    void register(StubServer s) {
        for (JsonObject issue : store.issues) {
            if (issue.has("html")) {
                String rid = Json.str(issue, "resourceId");
                String iid = Json.str(issue, "issueId");
                String name = Json.str(issue, "resourceName");
                s.route(API, (Json.num(issue, "resourceType", 0) == 2 ? "paper" + Json.str(issue, "html") + "/epub/" : "epub" + Json.str(issue, "html") + "/")
                        + rid + "/" + rid + "-" + iid + "/" + iid + "_" + ReaderRoutes.md5(iid + "_" + rid + "_0_HASH_SALT") + ".epub",
                        r -> new StubServer.Bytes("application/epub+zip", epub(iid, name)));
            }
        }
        s.route(API, "speech/sonification", this::sonification);
    }

    /** The book as an EPUB 2 zip: mimetype stored first, container, OPF, NCX, chapters, image. */
    static byte[] epub(String id, String title) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry first = new ZipEntry("mimetype");
            first.setMethod(ZipEntry.STORED);
            first.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            first.setCrc(crc.getValue());
            zip.putNextEntry(first);
            zip.write(mimetype);
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                    + "<rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            StringBuilder manifest = new StringBuilder();
            StringBuilder spine = new StringBuilder();
            StringBuilder nav = new StringBuilder();
            for (int i = 1; i <= CHAPTERS.length; i++) {
                manifest.append("<item id=\"chapter").append(i).append("\" href=\"chapter").append(i)
                        .append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
                spine.append("<itemref idref=\"chapter").append(i).append("\"/>");
                nav.append("<navPoint id=\"nav").append(i).append("\" playOrder=\"").append(i).append("\"><navLabel><text>")
                        .append(CHAPTERS[i - 1][0]).append("</text></navLabel><content src=\"chapter").append(i).append(".xhtml\"/></navPoint>");
                put(zip, "OEBPS/chapter" + i + ".xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                        + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + CHAPTERS[i - 1][0] + "</title></head><body>"
                        + "<h1>" + CHAPTERS[i - 1][0] + "</h1>" + (i == 1 ? "<p><img src=\"images/river.png\" alt=\"河\"/></p>" : "")
                        + "<p>" + CHAPTERS[i - 1][1] + "</p></body></html>");
            }
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"bookid\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + title + "</dc:title>"
                    + "<dc:identifier id=\"bookid\">" + id + "</dc:identifier><dc:language>zh</dc:language>"
                    + "<dc:subject>文学</dc:subject><dc:subject>散文</dc:subject></metadata>"
                    + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>" + manifest
                    + "<item id=\"river\" href=\"images/river.png\" media-type=\"image/png\"/></manifest>"
                    + "<spine toc=\"ncx\">" + spine + "</spine></package>");
            put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><head><meta name=\"dtb:uid\" content=\"" + id + "\"/></head>"
                    + "<docTitle><text>" + title + "</text></docTitle><navMap>" + nav + "</navMap></ncx>");
            zip.putNextEntry(new ZipEntry("OEBPS/images/river.png"));
            zip.write(image());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A blue river band across a green field. */
    private static byte[] image() throws IOException {
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x4c9a4c));
        g.fillRect(0, 0, 120, 80);
        g.setColor(new Color(0x3b6fd1));
        g.fillRect(0, 30, 120, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A WAV of silence whose length follows the text and the speed (spd, 5 by default). */
    private Object sonification(Req r) {
        String text = r.need("text");
        JsonObject request = new JsonObject();
        for (String name : new String[]{"text", "per", "provider", "vol", "spd", "instanceId"}) {
            request.addProperty(name, r.str(name));
        }
        store.speeches.add(request);
        // At spd 5, each character gives 200 ms at 8000 one-byte samples a second, which is 1600
        // samples. For example, 10 characters at spd 10 give 8 * (10 * 200 * 5 / 10) = 8000
        // samples, or one second. An spd of 0 or below counts as 1.
        int samples = 8 * (text.length() * 200 * 5 / Math.max(1, r.num("spd", 5)));
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        // 0x80 is the midpoint of unsigned 8-bit PCM, so every sample after the 44-byte header is
        // silence rather than speech.
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        // the app keeps only answers it takes for its cloud voice's format
        return new StubServer.Bytes("audio/mpeg", wav.array());
    }
}
