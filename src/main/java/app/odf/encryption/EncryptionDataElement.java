package app.odf.encryption;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import manifest.AlgorithmData;
import manifest.EncryptionDataInfo;
import manifest.KeyDerivationData;
import manifest.StartKeyGenerationData;

import org.xml.sax.Attributes;

public final class EncryptionDataElement extends ElementHandler {
    public EncryptionDataInfo encryptionData;

    @Override
    public final ElementType getType() {
        return ElementType.EncryptionData;
    }

    @Override
    public final void onStartElement(final String qName, final Attributes attributes) {
        switch (qName) {
            case "odf:start-key-generation":
                encryptionData.getClass();
                encryptionData.startKeyGeneration = new StartKeyGenerationData();

                ((StartKeyGenerationElement) parser.getHandler(ElementType.StartKeyGeneration)).startKeyGeneration = encryptionData.startKeyGeneration;
                parser.startElement(null, null, qName, attributes);
                break;

            case "odf:key-derivation":
                encryptionData.getClass();
                encryptionData.keyDerivation = new KeyDerivationData();

                ((KeyDerivationElement) parser.getHandler(ElementType.KeyDerivation)).keyDerivation = encryptionData.keyDerivation;
                parser.startElement(null, null, qName, attributes);
                break;

            case "odf:algorithm":
                encryptionData.getClass();
                encryptionData.algorithm = new AlgorithmData();

                ((AlgorithmElement) parser.getHandler(ElementType.Algorithm)).algorithmData = encryptionData.algorithm;
                parser.startElement(null, null, qName, attributes);
                break;
        }
    }

    @Override
    public final HWPXObject createChild(final String name, final Attributes attrs) {
        switch (name) {
            case "odf:start-key-generation":
                StartKeyGenerationData startKeyGenerationData = new StartKeyGenerationData();
                ((StartKeyGenerationElement) parser.getHandler(ElementType.StartKeyGeneration)).startKeyGeneration = startKeyGenerationData;
                parser.startElement(null, null, name, attrs);
                return startKeyGenerationData;

            case "odf:key-derivation":
                KeyDerivationData keyDerivationData = new KeyDerivationData();
                ((KeyDerivationElement) parser.getHandler(ElementType.KeyDerivation)).keyDerivation = keyDerivationData;
                parser.startElement(null, null, name, attrs);
                return keyDerivationData;

            case "odf:algorithm":
                AlgorithmData algorithmData = new AlgorithmData();
                ((AlgorithmElement) parser.getHandler(ElementType.Algorithm)).algorithmData = algorithmData;
                parser.startElement(null, null, name, attrs);
                return algorithmData;
        }

        return null;
    }

    @Override
    public final void setAttribute(final String key, final String value) {
        switch (key) {
            case "checksum-type":
                encryptionData.getClass();
                break;

            case "checksum":
                encryptionData.getClass();
                break;
        }
    }

    @Override
    public final ContentNode getNode() {
        return encryptionData;
    }
}
