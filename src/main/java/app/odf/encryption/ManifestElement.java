package app.odf.encryption;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import manifest.FileEntryData;
import manifest.ManifestData;

import org.xml.sax.Attributes;

public final class ManifestElement extends ElementHandler {
    public ManifestData manifest;

    @Override
    public final ElementType getType() {
        return ElementType.Manifest;
    }

    @Override
    public final void onStartElement(final String qName, final Attributes attributes) {
        switch (qName) {
            case "odf:file-entry":
                manifest.getClass();
                FileEntryData fileEntryData = new FileEntryData();
                manifest.fileList.add(fileEntryData);

                ((FileEntryElement) parser.getHandler(ElementType.FileEntry)).fileEntry = fileEntryData;
                parser.startElement(null, null, qName, attributes);
                break;
        }
    }

    @Override
    public final HWPXObject createChild(final String name, final Attributes attrs) {
        switch (name) {
            case "odf:file-entry":
                FileEntryData fileEntryData = new FileEntryData();
                ((FileEntryElement) parser.getHandler(ElementType.FileEntry)).fileEntry = fileEntryData;
                parser.startElement(null, null, name, attrs);
                return fileEntryData;
        }
        return null;
    }

    @Override
    public final ContentNode getNode() {
        return manifest;
    }
}
