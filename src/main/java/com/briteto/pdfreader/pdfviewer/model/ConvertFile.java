/*
 * Declares an empty public model class with no fields or methods.
 */
package com.briteto.pdfreader.pdfviewer.model;

public class ConvertFile {
}
