package app.odf.encryption;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import manifest.EncryptionDataInfo;
import manifest.FileEntryData;

import org.xml.sax.Attributes;

import util.MathUtils;

public final class FileEntryElement extends ElementHandler {
    public FileEntryData fileEntry;

    @Override public final ElementType getType() {
        return ElementType.FileEntry;
    }

    @Override public final void onStartElement(String qName, Attributes attributes) {
        switch (qName) {
            case "odf:encryption-data":
                fileEntry.getClass();
                fileEntry.encryptionData = new EncryptionDataInfo();
                ((EncryptionDataElement) parser.getHandler(ElementType.EncryptionData)).encryptionData = fileEntry.encryptionData;
                parser.startElement(null, null, qName, attributes);
                break;
        }
    }

    @Override public final HWPXObject createChild(String name, Attributes attrs) {
        switch (name) {
            case "odf:encryption-data":
                EncryptionDataInfo encryptionDataInfo = new EncryptionDataInfo();
                ((EncryptionDataElement) parser.getHandler(
                        ElementType.EncryptionData)).encryptionData = encryptionDataInfo;
                parser.startElement(null, null, name, attrs);
                return encryptionDataInfo;
        }

        return null;
    }

    @Override public final void setAttribute(String key, String value) {
        switch (key) {
            case "media-type":
                fileEntry.getClass();
                break;

            case "full-path":
                fileEntry.getClass();
                break;

            case "size":
                MathUtils.parseLong(value);
                fileEntry.getClass();
                break;
        }
    }

    @Override public final ContentNode getNode() {
        return fileEntry;
    }
}
