package com.briteto.pdfreader.pdfviewer.v4.database

/** A saved signature of the signature tool: the path of its image file (SignatureDao rows). */
class Signature {
    var path: String = ""
}
