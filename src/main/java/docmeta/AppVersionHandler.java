/*
 * Handles attributes of a version element. setAttribute switches on the attribute name, and each
 * recognized name reads the metadata entry or its version info. Numeric names also pass their
 * value through MathUtils.parseVersionNumber. getType reports ElementType.Version and getNode
 * returns null. The metadata field must be set before any recognized attribute arrives, because
 * every such branch dereferences it.
 */
package docmeta;

import metadata.BannerAdEntry;

import node.ContentNode;

import util.MathUtils;

import handler.ElementHandler;
import handler.ElementType;

import render.latex.LayoutMetrics;

import versioning.VersionInfo;

public final class AppVersionHandler extends ElementHandler {
    public BannerAdEntry metadata;

    @Override
    public final ElementType getType() {
        return ElementType.Version;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void setAttribute(String str, String str2) {
        VersionInfo versionInfo;
        // A null name throws NullPointerException here, before the switch on strings is reached.
        str.getClass();
        switch (str) {
            case "appVersion":
                this.metadata.getClass();
                return;
            case "application":
                this.metadata.getClass();
                return;
            case "buildNumber":
                versionInfo = this.metadata.version;
                MathUtils.parseVersionNumber(str2);
                versionInfo.getClass();
                return;
            case "major":
                versionInfo = this.metadata.version;
                MathUtils.parseVersionNumber(str2);
                versionInfo.getClass();
                return;
            case "micro":
                versionInfo = this.metadata.version;
                MathUtils.parseVersionNumber(str2);
                versionInfo.getClass();
                return;
            case "minor":
                versionInfo = this.metadata.version;
                MathUtils.parseVersionNumber(str2);
                versionInfo.getClass();
                return;
            case "os":
                this.metadata.getClass();
                return;
            case "tagetApplication":
                BannerAdEntry bannerAdEntry2 = this.metadata;
                // A null value skips the lookup and goes straight to the dereference of the
                // metadata entry.
                if (str2 != null) {
                    // Upper-casing makes the match case-insensitive: "presentation" becomes
                    // "PRESENTATION" and stops the loop at ordinal 2.
                    String toUpperCase = str2.toUpperCase();
                    for (int ordinal : LayoutMetrics.values(3)) {
                        String str3;
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal != 3) {
                                    // Any ordinal other than 1, 2 or 3 ends here, since throwing
                                    // null raises a NullPointerException.
                                    throw null;
                                }
                                str3 = "SPREADSHEET";
                            } else {
                                str3 = "PRESENTATION";
                            }
                        } else {
                            str3 = "WORDPROCESSOR";
                        }
                        if (str3.equals(toUpperCase)) {
                            break;
                        }
                    }
                }
                bannerAdEntry2.getClass();
                return;
            // Unrecognized attribute names are ignored.
            default:
                return;
        }
    }
}
