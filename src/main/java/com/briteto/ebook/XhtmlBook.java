package com.briteto.ebook;

import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * An EPUB's spine chapters, or an FB2's sections, put into one simple XHTML document and laid out
 * by openhtmltopdf into PDF pages, which the reader then shows like a PDF's.
 */
final class XhtmlBook {
    private static final String STYLE = "@page { size: 105mm 148mm; margin: 10mm }"
            + " body { font-family: serif; font-size: 11pt } .chapter + .chapter { page-break-before: always }"
            + " h1, h2, h3 { font-family: sans-serif }";

    private XhtmlBook() {
    }

    /** Whether the file is a book that this class lays out (by its extension). */
    static boolean handles(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".epub") || name.endsWith(".fb2");
    }

    /** The book laid out as a PDF. */
    static byte[] toPdf(File file) throws IOException {
        try {
            Document html = newDocument();
            Element body = html.createElement("body");
            if (file.getName().toLowerCase(Locale.ROOT).endsWith(".epub")) {
                epub(file, body);
            } else {
                fb2(parser().parse(file).getDocumentElement(), body, html);
            }
            Element root = html.createElement("html");
            Element head = html.createElement("head");
            Element style = html.createElement("style");
            style.setTextContent(STYLE);
            head.appendChild(style);
            root.appendChild(head);
            root.appendChild(body);
            html.appendChild(root);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PdfRendererBuilder builder = new PdfRendererBuilder();
            builder.withW3cDocument(html, file.toURI().toString());
            builder.toStream(out);
            builder.run();
            return out.toByteArray();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Each chapter of the spine, in order: its body's content in a div that starts a page. */
    private static void epub(File file, Element body) throws Exception {
        try (ZipFile zip = new ZipFile(file)) {
            Element rootFile = (Element) parse(zip, "META-INF/container.xml").getElementsByTagNameNS("*", "rootfile").item(0);
            String opfPath = rootFile.getAttribute("full-path");
            Document opf = parse(zip, opfPath);
            Map<String, String> hrefs = new HashMap<>();
            NodeList items = opf.getElementsByTagNameNS("*", "item");
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                hrefs.put(item.getAttribute("id"), item.getAttribute("href"));
            }
            URI base = URI.create("/" + opfPath);
            NodeList spine = opf.getElementsByTagNameNS("*", "itemref");
            for (int i = 0; i < spine.getLength(); i++) {
                String href = hrefs.get(((Element) spine.item(i)).getAttribute("idref"));
                if (href == null) {
                    continue;
                }
                URI chapterUri = base.resolve(href);
                Node chapterBody = parse(zip, chapterUri.getPath().substring(1)).getElementsByTagNameNS("*", "body").item(0);
                if (chapterBody == null) {
                    continue;
                }
                Element chapter = body.getOwnerDocument().createElement("div");
                chapter.setAttribute("class", "chapter");
                for (Node child = chapterBody.getFirstChild(); child != null; child = child.getNextSibling()) {
                    chapter.appendChild(body.getOwnerDocument().importNode(child, true));
                }
                // A picture named relative to its chapter is read from that entry of the archive.
                NodeList images = chapter.getElementsByTagNameNS("*", "img");
                for (int j = 0; j < images.getLength(); j++) {
                    Element image = (Element) images.item(j);
                    URI src = chapterUri.resolve(image.getAttribute("src"));
                    if (src.getScheme() == null) {
                        image.setAttribute("src", "jar:" + file.toURI() + "!" + src.getRawPath());
                    }
                }
                body.appendChild(chapter);
            }
        }
    }

    /** FB2 to XHTML: sections start pages, titles become headings, paragraphs and verses paragraphs. */
    private static void fb2(Node node, Element out, Document html) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE) {
                out.appendChild(html.createTextNode(child.getNodeValue()));
                continue;
            }
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            String name = child.getLocalName();
            String tag = null;
            switch (name) {
                case "description":
                    Node title = ((Element) child).getElementsByTagNameNS("*", "book-title").item(0);
                    if (title != null) {
                        Element h1 = html.createElement("h1");
                        h1.setTextContent(title.getTextContent());
                        out.appendChild(h1);
                    }
                    continue;
                case "binary":
                    continue;
                case "section":
                    tag = "div";
                    break;
                case "title":
                    tag = "h2";
                    break;
                case "subtitle":
                    tag = "h3";
                    break;
                case "p":
                case "v":
                case "text-author":
                    tag = "p";
                    break;
                case "empty-line":
                    tag = "br";
                    break;
                case "emphasis":
                    tag = "em";
                    break;
                case "strong":
                    tag = "strong";
                    break;
                default:
                    break;
            }
            if (tag == null) {
                // body, poem, stanza, epigraph, cite and the like: their content goes on in place
                fb2(child, out, html);
                continue;
            }
            Element element = html.createElement(tag);
            if ("section".equals(name) && "body".equals(node.getLocalName())) {
                element.setAttribute("class", "chapter");
            }
            // Inside a title the paragraphs are lines of the heading.
            fb2(child, element, html);
            out.appendChild(element);
        }
    }

    private static Document parse(ZipFile zip, String path) throws Exception {
        ZipEntry entry = zip.getEntry(path);
        if (entry == null) {
            throw new IOException("No " + path + " in the book");
        }
        try (InputStream in = zip.getInputStream(entry)) {
            return parser().parse(in);
        }
    }

    private static DocumentBuilder parser() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // A chapter's DOCTYPE names the XHTML DTD on the web: it is not fetched.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return factory.newDocumentBuilder();
    }

    private static Document newDocument() throws Exception {
        return parser().newDocument();
    }
}
