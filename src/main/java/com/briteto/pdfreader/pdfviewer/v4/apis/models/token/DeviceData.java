package com.briteto.pdfreader.pdfviewer.v4.apis.models.token;

import com.briteto.pdfreader.pdfviewer.convert.token.Data;

/** The device part of the token payload: the same fields as the converter's Data. */
public final class DeviceData extends Data {
}
